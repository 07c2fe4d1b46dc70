/*
 * Wires SkuNewFragment's layout to its fields and click handlers at runtime, as ButterKnife's
 * binder for that fragment. bind takes a Finder and a source, looks up each required view by its
 * resource id, casts it to the field's declared type and stores it on the target. The two buttons
 * also get debounced click listeners that forward to the target's handler methods. unbind sets the
 * same fields back to null, so it belongs after bind, and the target must not touch those views
 * afterwards.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;
import com.dalvolia.core.ViewHelper.NoScrollGridView;

/**
 * The type bound on T lets the binder write the package-private fields and call the handler
 * methods of SkuNewFragment, or of any subclass, directly.
 */
public class SkuNewFragment$$ViewBinder<T extends SkuNewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this description when the id is absent from
        // the layout, so every id bound here must exist in the inflated layout or binding stops at
        // the first missing one.
        view = (View) finder.findRequiredView(source, R.id.btnNext, "field \'btnNext\' and method \'nextStep\'");
        // castView checks the found view against TextView and reports the field description if the
        // layout holds a different widget type.
        target.btnNext = (TextView) finder.castView(view, R.id.btnNext, "field \'btnNext\'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap on Next reaches nextStep once; nextStep also has its own
        // fast-click guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.nextStep(v);
            }
        });
        // Same pattern as btnNext: the view is both stored and given a debounced listener that
        // calls setCategory, which decides whether the category popup may open.
        view = (View) finder.findRequiredView(source, R.id.btnCategory, "field \'btnCategory\' and method \'setCategory\'");
        target.btnCategory = (TextView) finder.castView(view, R.id.btnCategory, "field \'btnCategory\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.setCategory(v);
            }
        });
        // From here on each field is looked up and cast in one expression, and none gets a
        // listener here; the fragment attaches its own listeners to the kind chips and the grid.
        target.edtName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtName, "field \'edtName\'"), R.id.edtName, "field \'edtName\'");
        target.edtSpecs = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtSpecs, "field \'edtSpecs\'"), R.id.edtSpecs, "field \'edtSpecs\'");
        target.edtFactory = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtFactory, "field \'edtFactory\'"), R.id.edtFactory, "field \'edtFactory\'");
        target.edtDosage = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtDosage, "field \'edtDosage\'"), R.id.edtDosage, "field \'edtDosage\'");
        target.edtPatent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtPatent, "field \'edtPatent\'"), R.id.edtPatent, "field \'edtPatent\'");
        target.edtChargeCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtChargeCode, "field \'edtChargeCode\'"), R.id.edtChargeCode, "field \'edtChargeCode\'");
        target.edtSup = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtSup, "field \'edtSup\'"), R.id.edtSup, "field \'edtSup\'");
        target.llPatent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPatent, "field \'llPatent\'"), R.id.llPatent, "field \'llPatent\'");
        // The divider views are stored as plain View, so only the lookup runs and no cast is
        // needed.
        target.viewPatent = (View) finder.findRequiredView(source, R.id.viewPatent, "field \'viewPatent\'");
        target.llChargeCode = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llChargeCode, "field \'llChargeCode\'"), R.id.llChargeCode, "field \'llChargeCode\'");
        target.viewChargeCode = (View) finder.findRequiredView(source, R.id.viewChargeCode, "field \'viewChargeCode\'");
        target.llSpecs = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llSpecs, "field \'llSpecs\'"), R.id.llSpecs, "field \'llSpecs\'");
        target.viewSpecs = (View) finder.findRequiredView(source, R.id.viewSpecs, "field \'viewSpecs\'");
        target.llDosage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llDosage, "field \'llDosage\'"), R.id.llDosage, "field \'llDosage\'");
        target.viewDosage = (View) finder.findRequiredView(source, R.id.viewDosage, "field \'viewDosage\'");
        target.llApproval = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llApproval, "field \'llApproval\'"), R.id.llApproval, "field \'llApproval\'");
        target.edtApproval = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtApproval, "field \'edtApproval\'"), R.id.edtApproval, "field \'edtApproval\'");
        target.viewApproval = (View) finder.findRequiredView(source, R.id.viewApproval, "field \'viewApproval\'");
        target.llPrice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llPrice, "field \'llPrice\'"), R.id.llPrice, "field \'llPrice\'");
        target.edtPrice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtPrice, "field \'edtPrice\'"), R.id.edtPrice, "field \'edtPrice\'");
        target.viewPrice = (View) finder.findRequiredView(source, R.id.viewPrice, "field \'viewPrice\'");
        target.llBrand = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llBrand, "field \'llBrand\'"), R.id.llBrand, "field \'llBrand\'");
        target.edtBrand = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edtBrand, "field \'edtBrand\'"), R.id.edtBrand, "field \'edtBrand\'");
        target.viewBrand = (View) finder.findRequiredView(source, R.id.viewBrand, "field \'viewBrand\'");
        // gv is the project's NoScrollGridView; the cast fails if the layout declares that id as
        // another class.
        target.gv = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv, "field \'gv\'"), R.id.gv, "field \'gv\'");
        target.llKinds = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llKinds, "field \'llKinds\'"), R.id.llKinds, "field \'llKinds\'");
        target.tvKindFirst = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kind_first, "field \'tvKindFirst\'"), R.id.tv_kind_first, "field \'tvKindFirst\'");
        target.tvKindSecond = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kind_second, "field \'tvKindSecond\'"), R.id.tv_kind_second, "field \'tvKindSecond\'");
        target.tvKindThird = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kind_third, "field \'tvKindThird\'"), R.id.tv_kind_third, "field \'tvKindThird\'");
        // The must* text views are the required-field markers whose visibility the fragment
        // toggles per category.
        target.mustBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mustBrand, "field \'mustBrand\'"), R.id.mustBrand, "field \'mustBrand\'");
        target.mustDosage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mustDosage, "field \'mustDosage\'"), R.id.mustDosage, "field \'mustDosage\'");
        target.mustFactory = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mustFactory, "field \'mustFactory\'"), R.id.mustFactory, "field \'mustFactory\'");
        target.mustPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mustPrice, "field \'mustPrice\'"), R.id.mustPrice, "field \'mustPrice\'");
        target.mustSpecs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mustSpecs, "field \'mustSpecs\'"), R.id.mustSpecs, "field \'mustSpecs\'");
    }

    /**
     * Clears the same set of fields that bind fills. Click listeners set in bind stay attached to
     * the views; only the target's references are dropped. Any field added to bind needs a
     * matching null assignment here.
     */
    @Override
    public void unbind(T target) {
        target.btnNext = null;
        target.btnCategory = null;
        target.edtName = null;
        target.edtSpecs = null;
        target.edtFactory = null;
        target.edtDosage = null;
        target.edtPatent = null;
        target.edtChargeCode = null;
        target.edtSup = null;
        target.llPatent = null;
        target.viewPatent = null;
        target.llChargeCode = null;
        target.viewChargeCode = null;
        target.llSpecs = null;
        target.viewSpecs = null;
        target.llDosage = null;
        target.viewDosage = null;
        target.llApproval = null;
        target.edtApproval = null;
        target.viewApproval = null;
        target.llPrice = null;
        target.edtPrice = null;
        target.viewPrice = null;
        target.llBrand = null;
        target.edtBrand = null;
        target.viewBrand = null;
        target.gv = null;
        target.llKinds = null;
        target.tvKindFirst = null;
        target.tvKindSecond = null;
        target.tvKindThird = null;
        target.mustBrand=null;
        target.mustDosage=null;
        target.mustFactory=null;
        target.mustPrice=null;
        target.mustSpecs=null;
    }
}

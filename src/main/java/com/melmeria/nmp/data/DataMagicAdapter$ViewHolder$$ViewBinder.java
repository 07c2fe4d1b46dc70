/*
 * Fills the nine view fields of a DataMagicAdapter.ViewHolder from a row view: for each id it
 * looks up the required view in the source and stores it, cast to the field's declared type, in
 * the matching field. unbind then sets each of those fields back to null.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DataMagicAdapter$ViewHolder$$ViewBinder<T extends DataMagicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_magic_title, "field 'dataMagicTitle'");
    target.dataMagicTitle = finder.castView(view, R.id.data_magic_title, "field 'dataMagicTitle'");
    // The zhao_shang view is stored in the field tvZhongbiao; id and field name differ, so
    // renaming either one must keep this pairing.
    view = finder.findRequiredView(source, R.id.zhao_shang, "field 'tvZhongbiao'");
    target.tvZhongbiao = finder.castView(view, R.id.zhao_shang, "field 'tvZhongbiao'");
    // The two LinearLayout containers are bound as well as their text children, and castView must
    // yield the type each field declares.
    view = finder.findRequiredView(source, R.id.ll_data_magic_content1, "field 'llDataMagicContent1'");
    target.llDataMagicContent1 = finder.castView(view, R.id.ll_data_magic_content1, "field 'llDataMagicContent1'");
    view = finder.findRequiredView(source, R.id.tv_data_magic_content11, "field 'tvDataMagicContent11'");
    target.tvDataMagicContent11 = finder.castView(view, R.id.tv_data_magic_content11, "field 'tvDataMagicContent11'");
    view = finder.findRequiredView(source, R.id.tv_data_magic_content12, "field 'tvDataMagicContent12'");
    target.tvDataMagicContent12 = finder.castView(view, R.id.tv_data_magic_content12, "field 'tvDataMagicContent12'");
    view = finder.findRequiredView(source, R.id.ll_data_magic_content2, "field 'llDataMagicContent2'");
    target.llDataMagicContent2 = finder.castView(view, R.id.ll_data_magic_content2, "field 'llDataMagicContent2'");
    view = finder.findRequiredView(source, R.id.tv_data_magic_content21, "field 'tvDataMagicContent21'");
    target.tvDataMagicContent21 = finder.castView(view, R.id.tv_data_magic_content21, "field 'tvDataMagicContent21'");
    view = finder.findRequiredView(source, R.id.tv_data_magic_content22, "field 'tvDataMagicContent22'");
    target.tvDataMagicContent22 = finder.castView(view, R.id.tv_data_magic_content22, "field 'tvDataMagicContent22'");
    // Every view is required, so a row layout lacking any one of these ids stops binding at that
    // id.
    view = finder.findRequiredView(source, R.id.tv_data_magic_content3, "field 'tvDataMagicContent3'");
    target.tvDataMagicContent3 = finder.castView(view, R.id.tv_data_magic_content3, "field 'tvDataMagicContent3'");
  }

  /**
   * Clears exactly the fields bind set, so an unbound holder keeps no reference to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.dataMagicTitle = null;
    target.tvZhongbiao = null;
    target.llDataMagicContent1 = null;
    target.tvDataMagicContent11 = null;
    target.tvDataMagicContent12 = null;
    target.llDataMagicContent2 = null;
    target.tvDataMagicContent21 = null;
    target.tvDataMagicContent22 = null;
    target.tvDataMagicContent3 = null;
  }
}

/*
 * Fills the nine tile layouts of ActiveNewActivity from its layout and clears them on unbind. The
 * ids follow a row-by-column naming (one to three by one to three). Each is required and cast to
 * LinearLayout, matching the fields' type.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveNewActivity$$ViewBinder<T extends ActiveNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if its id is absent from the layout. The quoted field name appears only in
    // that failure message.
    view = finder.findRequiredView(source, R.id.pub_one_one, "field 'pubOneOne'");
    target.pubOneOne = finder.castView(view, R.id.pub_one_one, "field 'pubOneOne'");
    view = finder.findRequiredView(source, R.id.pub_one_two, "field 'pubOneTwo'");
    target.pubOneTwo = finder.castView(view, R.id.pub_one_two, "field 'pubOneTwo'");
    view = finder.findRequiredView(source, R.id.pub_one_three, "field 'pubOneThree'");
    target.pubOneThree = finder.castView(view, R.id.pub_one_three, "field 'pubOneThree'");
    view = finder.findRequiredView(source, R.id.pub_two_one, "field 'pubTwoOne'");
    target.pubTwoOne = finder.castView(view, R.id.pub_two_one, "field 'pubTwoOne'");
    view = finder.findRequiredView(source, R.id.pub_two_two, "field 'pubTwoTwo'");
    target.pubTwoTwo = finder.castView(view, R.id.pub_two_two, "field 'pubTwoTwo'");
    view = finder.findRequiredView(source, R.id.pub_two_three, "field 'pubTwoThree'");
    target.pubTwoThree = finder.castView(view, R.id.pub_two_three, "field 'pubTwoThree'");
    view = finder.findRequiredView(source, R.id.pub_three_one, "field 'pubThreeOne'");
    target.pubThreeOne = finder.castView(view, R.id.pub_three_one, "field 'pubThreeOne'");
    view = finder.findRequiredView(source, R.id.pub_three_two, "field 'pubThreeTwo'");
    target.pubThreeTwo = finder.castView(view, R.id.pub_three_two, "field 'pubThreeTwo'");
    view = finder.findRequiredView(source, R.id.pub_three_three, "field 'pubThreeThree'");
    target.pubThreeThree = finder.castView(view, R.id.pub_three_three, "field 'pubThreeThree'");
  }

  /**
   * Nulls all nine tile fields, the same set that bind filled, so none keeps a reference to the
   * destroyed views.
   */
  @Override public void unbind(T target) {
    target.pubOneOne = null;
    target.pubOneTwo = null;
    target.pubOneThree = null;
    target.pubTwoOne = null;
    target.pubTwoTwo = null;
    target.pubTwoThree = null;
    target.pubThreeOne = null;
    target.pubThreeTwo = null;
    target.pubThreeThree = null;
  }
}

package com.melmeria.nmp.sku.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SkuGridView  extends GridView {
  public SkuGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * MAX_VALUE >> 2 fits the spec's 30-bit size field; the top two bits hold the AT_MOST mode.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Let the grid take its full height so it can sit inside a scrolling parent
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}

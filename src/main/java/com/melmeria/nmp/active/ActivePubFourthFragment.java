/*
 * Fourth publishing step. It supplies its layout and name to ActiveBaseFragment, and its onCreate
 * only defers to the superclass.
 */
package com.melmeria.nmp.active;

import android.os.Bundle;

import com.melmeria.nmp.R;

/**
 * Description: 活动发布 --第四步
 */
public class ActivePubFourthFragment extends ActiveBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_pub_fourth;
    }

    @Override
    protected String getFragmentName() {
        return "ActivePubFourthFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Third publishing step. It only supplies its layout id and its name to ActiveBaseFragment.
 */
package com.melmeria.nmp.active;

import com.melmeria.nmp.R;

/**
 * Description: 活动发布 --第三步
 */
public class ActivePubThirdFragment extends ActiveBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_pub_third;
    }

    @Override
    protected String getFragmentName() {
        return "ActivePubThirdFragment";
    }
}

/*
 * Base fragment for pager pages that reacts to visibility changes. Each time it becomes visible to
 * the user, it shows a toast with its class name, passing a duration of 3000, and calls loadData
 * again. It keeps the current state in visible.
 */
package com.dalvolia.core;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;

public abstract class ViewpagerFragment extends BaseFragment
{
    //标识Fragment当前是否对用户可见
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {
            ToastHelper.show(AppContextHolder.getAppContext(),
                    this.getClass().getSimpleName(),
                    R.drawable.toast_notice,
                    3000);

            visible = true;
            onUserVisible();
        } else {
            visible = false;
            onUserInvisible();
        }
    }


    private void onUserVisible() {
        loadData();
    }

    protected abstract void loadData();

    private void onUserInvisible() {
    }
}

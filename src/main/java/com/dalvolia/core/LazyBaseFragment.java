/*
 * Adds visibility callbacks to BaseFragment: each setUserVisibleHint updates visibleToUser and
 * calls onVisible when the fragment is visible, and isMobPage returns false so no page analytics
 * are sent.
 */
package com.dalvolia.core;

public abstract class LazyBaseFragment extends BaseFragment {


    protected boolean visibleToUser;

    protected abstract void onVisible();

    protected abstract void onInvisible();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();

        } else {
            visibleToUser = false;
        }
        onInvisible();
    }

    @Override
    protected boolean isMobPage() {
        return false;
    }


}

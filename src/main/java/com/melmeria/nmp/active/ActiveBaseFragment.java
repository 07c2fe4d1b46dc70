/*
 * Abstract BaseFragment subclass whose onCreate only calls the parent, adding nothing else.
 */
package com.melmeria.nmp.active;

import android.os.Bundle;

import com.dalvolia.core.BaseFragment;

public abstract class ActiveBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Dialog fragment whose whole content is one loading view, kept for the fragment's life.
 */
package com.dalvolia.core.bean;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovik.listview.LoadingView;

public class LoadingFragment extends DialogFragment {

    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created only on the first call; a later call reuses it, first removing it from its old
        // parent because a view can have only one parent.
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
        } else if (loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        return loadingView;
    }
}

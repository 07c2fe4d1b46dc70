/*
 * Shows a static screen by inflating fragment_cancommission, with no state or logic.
 */
package com.melmeria.nmp.purchaseMedicine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeria.nmp.R;

public class CanCommissionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_cancommission, container, false);
    }
}

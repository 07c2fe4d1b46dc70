/*
 * Shows a static screen by inflating fragment_wait_commission, with no state or logic.
 */
package com.melmeria.nmp.purchaseMedicine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeria.nmp.R;

public class WaitCommissionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment host attaches the returned view to
        // container.
        return inflater.inflate(R.layout.fragment_wait_commission, container, false);
    }
}

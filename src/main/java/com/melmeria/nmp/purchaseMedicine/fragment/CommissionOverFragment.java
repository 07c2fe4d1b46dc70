/*
 * Shows a static screen by inflating fragment_commission_over, with no state or logic.
 */
package com.melmeria.nmp.purchaseMedicine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeria.nmp.R;

public class CommissionOverFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container lets the layout's root parameters resolve, while false leaves
        // attaching to the host.
        return inflater.inflate(R.layout.fragment_commission_over, container, false);
    }
}

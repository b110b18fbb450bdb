/*
 * Returns a single text view with the order tab title as the fragment's whole view, ignoring the
 * container and saved state.
 */
package com.rs.dhb.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 订单页
 */
public class OrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setText(R.string.dingdan_tab);
        return title;
    }
}

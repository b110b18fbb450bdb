/*
 * Budget detail screen. newInstance packs the id and type into the argument bundle, and
 * onCreateView reads the id back into a single text view. A PayActionListener can be attached
 * through setListener.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.PayActionListener;

/**
 * 预算明细: id 为预算编号
 */
public class BudgetDetailFragment extends Fragment {

    private PayActionListener listener;

    /**
     * Values go in the argument bundle instead of constructor fields because the system recreates
     * fragments through the no-argument constructor and restores only the arguments.
     */
    public static BudgetDetailFragment newInstance(String id, int type) {
        BudgetDetailFragment fragment = new BudgetDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setBackgroundColor(0xFFFFFFFF);
        // Requires creation through newInstance; a fragment built directly has no arguments, and
        // getArguments returns null here.
        view.setText(getString(R.string.yusuan_mingxi) + " " + getArguments().getString("id"));
        return view;
    }
}

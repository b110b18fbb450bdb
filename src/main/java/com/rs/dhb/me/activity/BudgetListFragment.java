/*
 * Budget list screen built in code as one text view. setListener accepts a PayActionListener, and
 * onRightButtonClick is the hook the host calls for its title bar.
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
 * 预算列表
 */
public class BudgetListFragment extends Fragment {

    private PayActionListener listener;

    public void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    /** 标题栏右侧按钮 */
    public void onRightButtonClick() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getContext is available here because onCreateView runs only while the fragment is
        // attached.
        TextView view = new TextView(getContext());
        view.setBackgroundColor(0xFFFFFFFF);
        view.setText(R.string.yusuan);
        return view;
    }
}

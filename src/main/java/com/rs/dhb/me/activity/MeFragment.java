/*
 * Builds a vertical layout with a title and an empty balance text view. refreshAccountMoney later
 * fills that view from the preference stored under C.accountMoney. The view exists only after
 * onCreateView, so the refresh depends on that order.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.common.PreferenceHelper;

/**
 * 我的：账户余额
 */
public class MeFragment extends Fragment {

    private TextView moneyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(R.string.wode_tab);
        moneyView = new TextView(getContext());
        layout.addView(title);
        layout.addView(moneyView);
        return layout;
    }

    /** 账户余额有变动时显示新的余额 */
    public void refreshAccountMoney() {
        String money = PreferenceHelper.getString(getContext(), C.accountMoney);
        // Both checks turn the call into a no-op: before the view is created, or when no balance
        // has been saved yet.
        if (moneyView != null && money != null) {
            moneyView.setText(getString(R.string.zhanghuyue, money));
        }
    }
}

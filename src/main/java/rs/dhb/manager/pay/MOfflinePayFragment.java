/*
 * Offline bank-transfer fragment created through newInstance, which stores the amount and order
 * number in its arguments. onCreateView reads them back and shows them after the title in a single
 * text view.
 */
package rs.dhb.manager.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 线下转账: 显示订单号与转账金额
 */
public class MOfflinePayFragment extends Fragment {

    public static MOfflinePayFragment newInstance(String amount, String ordersNum) {
        MOfflinePayFragment fragment = new MOfflinePayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("ordersNum", ordersNum);
        // Unlike constructor fields, arguments are restored by the framework when the fragment is
        // recreated, so both values survive.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        // An opaque white background, so the view covers whatever lies behind it.
        view.setBackgroundColor(0xFFFFFFFF);
        // getArguments is set only when the fragment was built through newInstance.
        view.setText(getString(R.string.xianxiazhuanzhang_q79) + " " + getArguments().getString("ordersNum")
                + " " + getArguments().getString("amount"));
        return view;
    }
}

/*
 * Popup list of bank names anchored to a view. Names are built in the same order as banks, so a
 * clicked position maps straight back to its DataBean. That bean is passed to the callback after
 * the popup closes.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.pay.model.CardBinResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行选择: 输入框上方或下方弹出的银行名称列表, 选中后回调该银行(CardBinResult.DataBean)并关闭
 */
public class BankSelectDialog extends PopupWindow {

    private final int listHeight;

    public BankSelectDialog(Context context, final List<CardBinResult.DataBean> banks, final ResultCallback callback) {
        super(context);
        List<String> names = new ArrayList<>();
        for (CardBinResult.DataBean bank : banks) {
            names.add(bank.getBank_name());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                callback.callBack(0, banks.get(position));
            }
        });
        // 200 dp converted to pixels; at density 3.0 that is 600 px. The value is kept for
        // showAbove.
        listHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
        setContentView(listView);
        setHeight(listHeight);
        // Together with setOutsideTouchable, the background lets a touch outside the popup close
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void showBelow(View anchor) {
        // An anchor that has not been measured reports width 0, so the popup falls back to full
        // width.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        showAsDropDown(anchor);
    }

    public void showAbove(View anchor) {
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        // The dropdown's top starts at the anchor's bottom. Shifting up by the anchor height plus
        // the list height puts the popup's bottom at the anchor's top. Example: a 120 px anchor
        // and a 600 px list give an offset of -720.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + listHeight));
    }
}

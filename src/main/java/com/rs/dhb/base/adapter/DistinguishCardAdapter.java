/*
 * ListView adapter for the bank-card list, showing bank name, card number and holder on each row
 * and passing delete taps with the row's position and bean to the page's AdapterEventListener. The
 * page removes a row with removeItem or swaps the list with setData, and both refresh the view. A
 * null list counts as empty.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.pay.model.DistinguishCardListResult.DataBean.ListBean;

import java.util.List;

/**
 * 付款银行卡(白名单)列表: 银行、卡号、持卡人, 删除按钮交给页面处理
 */
public class DistinguishCardAdapter extends BaseAdapter {

    private List<ListBean> data;
    private AdapterEventListener listener;

    public DistinguishCardAdapter(List<ListBean> data) {
        this.data = data;
    }

    public void setAdapterEventListener(AdapterEventListener listener) {
        this.listener = listener;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Changes the list passed in, so the caller's list loses the entry too; position must be in
     * range.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distinguish_card, parent, false);
        }
        final ListBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.card_bank)).setText(item.getBank_name());
        ((TextView) convertView.findViewById(R.id.card_no)).setText(item.getCard_no());
        ((TextView) convertView.findViewById(R.id.card_owner)).setText(item.getCard_owner());
        // The listener is set again on each bind so a recycled row reports the position and item
        // it currently shows.
        convertView.findViewById(R.id.card_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.adapterViewClicked(position, v, item);
                }
            }
        });
        return convertView;
    }
}

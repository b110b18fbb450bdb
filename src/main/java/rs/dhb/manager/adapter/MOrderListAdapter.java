/*
 * Binds order or return rows into a list and sends every tap through one AdapterEventListener
 * call. That call carries the row position, the tapped view and a payload that depends on what was
 * tapped. The parsed unpaid and total amounts decide which action buttons show, and return mode
 * hides the unpaid line and all actions. The caller's list is held, not copied, so edit that list
 * and then call refreshData.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.OrderListModel.OrderList;

/**
 * 订单(退单)列表. 点击行回传订单 id; 付款回传 {ordersNum, orders_id};
 * 收款记录(tag "record")回传 {orders_id, orders_num}; 再次购买回传该订单.
 */
public class MOrderListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderList> data;
    private final AdapterEventListener listener;
    /**
     * When true the rows are return orders, and the unpaid line and the pay, record and buy-again
     * buttons are all hidden.
     */
    private final boolean isReturn;

    public MOrderListAdapter(Context context, List<OrderList> data, AdapterEventListener listener, boolean isReturn,
                             boolean option, String extra, String wholePriceStatus) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.isReturn = isReturn;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows empty until data is supplied.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuse a recycled row when one is given; inflating with attachToRoot false keeps the
        // parent's layout params while the ListView does the attaching.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_m_order, parent, false);
        }
        final OrderList order = data.get(position);
        ((TextView) convertView.findViewById(R.id.m_order_num)).setText(order.getOrders_num());
        ((TextView) convertView.findViewById(R.id.m_order_status)).setText(order.getStatus_name());
        ((TextView) convertView.findViewById(R.id.m_order_client)).setText(order.getClient_name());
        ((TextView) convertView.findViewById(R.id.m_order_date)).setText(order.getCreate_date());
        ((TextView) convertView.findViewById(R.id.m_order_total)).setText(order.getOrders_total());
        // Both amounts are parsed once per bind and drive the visibility rules below.
        double notPaid = NumberFormatUtil.toDouble(order.getAccount_notpaid());
        double total = NumberFormatUtil.toDouble(order.getOrders_total());
        TextView notPaidV = convertView.findViewById(R.id.m_order_notpaid);
        notPaidV.setText(context.getString(R.string.weifu_m_order, order.getAccount_notpaid()));
        notPaidV.setVisibility(!isReturn && notPaid > 0 ? View.VISIBLE : View.GONE);

        View payV = convertView.findViewById(R.id.m_order_pay);
        View recordV = convertView.findViewById(R.id.m_order_record);
        View buyAgainV = convertView.findViewById(R.id.m_order_buy_again);
        // Example: unpaid 30 of total 100 shows both pay and record. Unpaid 0 shows only record.
        // Unpaid 100 of 100 shows pay but hides record, because unpaid is not below total.
        payV.setVisibility(!isReturn && notPaid > 0 ? View.VISIBLE : View.GONE);
        recordV.setVisibility(!isReturn && notPaid < total ? View.VISIBLE : View.GONE);
        buyAgainV.setVisibility(isReturn ? View.GONE : View.VISIBLE);
        // The handler can recognise the record view by this tag rather than by its id.
        recordV.setTag("record");

        // Listeners are set again on every bind because a recycled view still holds the previous
        // row's listeners, which captured that row's position and order.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, order.getOrders_id());
            }
        });
        payV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay sends the key ordersNum while record sends orders_num, so the handler must
                // read the key that matches the tapped view.
                Map<String, String> pay = new HashMap<>();
                pay.put("ordersNum", order.getOrders_num());
                pay.put("orders_id", order.getOrders_id());
                listener.adapterViewClicked(position, v, pay);
            }
        });
        recordV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> record = new HashMap<>();
                record.put("orders_id", order.getOrders_id());
                record.put("orders_num", order.getOrders_num());
                listener.adapterViewClicked(position, v, record);
            }
        });
        buyAgainV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy again hands over the whole OrderList object rather than a map.
                listener.adapterViewClicked(position, v, order);
            }
        });
        return convertView;
    }
}

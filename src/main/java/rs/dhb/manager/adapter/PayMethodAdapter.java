/*
 * Shows one row per payment method with its icon and type name, reading straight from the list
 * passed in at construction. A null list gives zero rows, and rows are recycled through
 * convertView.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.pay.model.PayMethodsResult;

import java.util.List;

/**
 * 支付方式列表: 图标与名称
 */
public class PayMethodAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayMethodsResult.PayMethods> data;

    public PayMethodAdapter(Context context, List<PayMethodsResult.PayMethods> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false keeps the parent's layout params and leaves attaching
        // the row to the list view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false);
        }
        // getImgIcon is passed to setImageResource, so it must be a drawable resource id;
        // getPaytype supplies the label.
        PayMethodsResult.PayMethods method = data.get(position);
        ((ImageView) convertView.findViewById(R.id.pay_method_icon)).setImageResource(method.getImgIcon());
        ((TextView) convertView.findViewById(R.id.pay_method_name)).setText(method.getPaytype());
        return convertView;
    }
}

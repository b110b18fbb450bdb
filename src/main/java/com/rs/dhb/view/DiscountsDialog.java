/*
 * Tells the user how many coupons are available, filling data's count into the youhuiquan_tips
 * string. Its single button dismisses the dialog and calls back 0 with the same data object that
 * was passed in.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.home.model.DiscountsModel;

/**
 * 首页优惠券提示：显示可领取的张数，关闭时回调
 */
public class DiscountsDialog extends Dialog {

    public DiscountsDialog(Context context, DiscountsModel.DataBean data, final ResultCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_discounts);
        ((TextView) findViewById(R.id.discounts_count)).setText(context.getString(R.string.youhuiquan_tips, data.getCount()));
        findViewById(R.id.discounts_ok).setOnClickListener(v -> {
            dismiss();
            callback.callBack(0, data);
        });
    }
}

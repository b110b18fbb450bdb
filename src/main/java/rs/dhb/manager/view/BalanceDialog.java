/*
 * Confirmation dialog with two constructors. The public constructor builds the balance message
 * from the map's balance and crt_price entries and delegates to the protected one. The protected
 * constructor inflates the layout and wires the two buttons. A subclass can reuse the protected
 * constructor with its own message, label, type and result.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import java.util.Map;

/**
 * 预存款支付确认框: 显示余额与本次支付金额, 确认后回调 999 和金额
 */
public class BalanceDialog extends Dialog {

    public BalanceDialog(Context context, int theme, Map<String, String> map, ResultCallback callback) {
        // map is read for balance and crt_price only; crt_price is used both in the message and as
        // the callback result.
        this(context, theme, context.getString(R.string.yue_zhifu_tip, map.get("balance"), map.get("crt_price")),
                context.getString(R.string.queren_zhifu), 999, map.get("crt_price"), callback);
    }

    /** 确定按钮回调 type 和 result */
    protected BalanceDialog(Context context, int theme, String message, String ok, final int type, final Object result,
                            final ResultCallback callback) {
        super(context, theme);
        setContentView(R.layout.dialog_m_balance);
        ((TextView) findViewById(R.id.balance_msg)).setText(message);
        TextView okV = findViewById(R.id.balance_ok);
        okV.setText(ok);
        okV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so the callback decides whether to close it.
                callback.callBack(type, result);
            }
        });
        findViewById(R.id.balance_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAnimationStyle(int style) {
        // getWindow is available once the dialog has been constructed, so this can be called
        // before show.
        getWindow().setWindowAnimations(style);
    }
}

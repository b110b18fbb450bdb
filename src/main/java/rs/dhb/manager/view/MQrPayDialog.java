/*
 * Shows a scan-to-pay dialog whose title, serial-number and amount lines are string resources
 * formatted with method, paySn and amount; the close view only dismisses it.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.Map;

/**
 * 中金扫码支付: 支付渠道、流水号与金额
 */
public class MQrPayDialog extends Dialog {

    public MQrPayDialog(Context context, String clientId, String paySn, String method, String amount, String ordersNum,
                        Map<String, String> params) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_m_qr_pay);
        ((TextView) findViewById(R.id.qr_pay_title)).setText(context.getString(R.string.saoma_zhifu, method));
        ((TextView) findViewById(R.id.qr_pay_sn)).setText(context.getString(R.string.zhifu_liushuihao, paySn));
        ((TextView) findViewById(R.id.qr_pay_amount)).setText(context.getString(R.string.zhifu_jine, amount));
        // Closing just dismisses, with no callback to the caller.
        findViewById(R.id.qr_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * getWindow is non-null here because a Dialog creates its window in its constructor; this sets
     * the enter and exit animation used when the dialog shows or hides.
     */
    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }
}

/*
 * Process-wide singleton that keeps at most one red-packet alert open. Each show call first
 * dismisses the previous dialog, then builds a new one whose OK button simply closes it.
 */
package com.rs.dhb.redpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.rs.dhb.R;

/**
 * 红包领取结果的提示框，同一时间只显示一个
 */
public class RedPackManager {

    private static RedPackManager instance;
    private AlertDialog dialog;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized RedPackManager getInstance() {
        if (instance == null) {
            instance = new RedPackManager();
        }
        return instance;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so repeated calls do nothing further.
        dialog = null;
    }

    /** 没有关注公众号：提示先关注 */
    public void showFollowDialog(Activity activity) {
        show(activity, activity.getString(R.string.guanzhu_hongbao));
    }

    /** 领取成功：领取人与订单号 */
    public void showReceivedDialog(View anchor, Activity activity, String nickname, String orderNumber) {
        // The message string takes the nickname and then the order number as its two format
        // arguments.
        show(activity, activity.getString(R.string.hongbao_lingqu, nickname, orderNumber));
    }

    private void show(Activity activity, String message) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.queding, null)
                .show();
    }
}

/*
 * Keeps at most one progress dialog in a static field: show first dismisses any open one, then
 * builds a spinner layout with an optional message and shows it; dismiss drops the reference
 * before closing the window.
 */
package com.rsung.dhbplugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: 同一时间只显示一个, 内容视图在代码里创建.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        dismiss();
        // A null context or a finishing activity leaves nothing shown, since the old dialog is
        // already gone.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad / 2, 0, 0);
            layout.addView(text);
        }
        Dialog d = new Dialog(context);
        d.setContentView(layout);
        // Back still cancels it; only touches outside are ignored.
        d.setCanceledOnTouchOutside(false);
        try {
            d.show();
            // The field is set only once show succeeded, so dismiss never sees a dialog that
            // failed to open.
            dialog = d;
        } catch (RuntimeException e) {
            // 窗口已不可用(非Activity的Context或Activity已销毁)
            dialog = null;
        }
    }

    public static void dismiss() {
        Dialog d = dialog;
        // Cleared first so a repeated call or a throwing dismiss leaves no stale reference.
        dialog = null;
        if (d == null) {
            return;
        }
        try {
            if (d.isShowing()) {
                d.dismiss();
            }
        } catch (RuntimeException e) {
            // Activity已经销毁, 窗口随之消失
        }
    }
}

/*
 * Simple dialog with a title and a message, an OK button and an optional cancel button. Each
 * button dismisses the dialog first and then reports the choice: 1 for OK and 0 for cancel, with
 * null data.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

/**
 * 标题加提示文字的对话框: 取消回调 callBack(0, null), 确定回调 callBack(1, null), 点击后关闭
 */
public class CommonDialog extends Dialog {

    /** confirmText 为 null 时显示"确定"; showCancel 为 false 时只有确定按钮 */
    public CommonDialog(Context context, int style, final ResultCallback callback, String title, String message,
                        String confirmText, boolean showCancel) {
        super(context, style);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.common_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.common_dialog_message)).setText(message);
        TextView ok = findViewById(R.id.common_dialog_ok);
        TextView cancel = findViewById(R.id.common_dialog_cancel);
        // When confirmText is null, the caption from the layout stays.
        if (confirmText != null) {
            ok.setText(confirmText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.callBack(1, null);
            }
        });
        // GONE removes the cancel button and its space. Its listener is still set, but a GONE view
        // receives no clicks.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.callBack(0, null);
            }
        });
    }
}

/*
 * Factory methods that build a DHBDialog without showing it, so callers call show themselves.
 */
package rs.dhb.manager.util;

import android.content.Context;

import com.rs.dhb.R;

import rs.dhb.manager.view.DHBDialog;

/**
 * 创建确认框与提示框
 */
public class ConfirmDialogs {

    public static DHBDialog createConfirmDialog(Context context, DHBDialog.DialogClickListener listener,
                                                String message, String positive, String negative) {
        return new DHBDialog(context, listener, message, positive, negative);
    }

    /** 只有一个“确定”按钮 */
    public static DHBDialog createTipDialog(Context context, DHBDialog.DialogClickListener listener, String message) {
        // The negative label is null, and the positive label comes from the queding string
        // resource.
        return new DHBDialog(context, listener, message, context.getString(R.string.queding), null);
    }
}

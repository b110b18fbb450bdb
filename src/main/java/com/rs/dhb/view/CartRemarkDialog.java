/*
 * Shows an editable remark for a cart item, prefilled with the old remark, with cancel and confirm
 * buttons whose captions come from the caller. Neither button closes the dialog itself; the
 * listener gets the dialog and decides whether to dismiss it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 购物车商品备注
 */
public class CartRemarkDialog extends Dialog {

    public interface RemarkListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, String remark);
    }

    public CartRemarkDialog(Context context, int theme, String cancel, String ok, String old, final RemarkListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_cart_remark);
        final EditText edit = findViewById(R.id.remark_edit);
        edit.setText(old);
        TextView cancelBtn = findViewById(R.id.remark_cancel);
        TextView okBtn = findViewById(R.id.remark_ok);
        cancelBtn.setText(cancel);
        okBtn.setText(ok);
        cancelBtn.setOnClickListener(v -> listener.onCancel(this));
        // The remark is read when confirm is tapped, so it includes any edits, and it may be
        // empty.
        okBtn.setOnClickListener(v -> listener.onConfirm(this, edit.getText().toString()));
    }
}

/*
 * Builds an update prompt from the info map: version and size fill string templates, content is
 * shown as plain text, and the force flag decides whether the user may skip. Tapping the update
 * button closes the dialog and then reports to the callback; a forced update hides the later
 * button and ignores the back key.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import java.util.Map;

/**
 * 版本更新提示：版本、大小、更新内容；强制更新时不能关闭
 */
public class UpdateDialog extends Dialog {

    /** info 的键：version, size, content, force("T" 为强制更新) */
    public UpdateDialog(Context context, int theme, final ResultCallback callback, Map<String, Object> info) {
        super(context, theme);
        setContentView(R.layout.dialog_update);
        // Only the exact string "T" forces the update; a missing key, null or any other value
        // leaves it optional.
        boolean force = "T".equals(info.get("force"));
        ((TextView) findViewById(R.id.update_version)).setText(context.getString(R.string.faxianxinbanben, info.get("version")));
        ((TextView) findViewById(R.id.update_size)).setText(context.getString(R.string.banbendaxiao, info.get("size")));
        ((TextView) findViewById(R.id.update_content)).setText(String.valueOf(info.get("content")));
        findViewById(R.id.update_now).setOnClickListener(v -> {
            dismiss();
            callback.callBack(0, null);
        });
        View later = findViewById(R.id.update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dismiss());
        setCancelable(!force);
    }

    public void setAnimation(int style) {
        getWindow().setWindowAnimations(style);
    }
}

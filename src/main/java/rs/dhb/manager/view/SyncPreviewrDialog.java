package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rs.dhb.R;

/**
 * 基础商品同步框(同步本身属于离线商品库)
 */
public class SyncPreviewrDialog extends Dialog {

    public SyncPreviewrDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_sync_preview);
        findViewById(R.id.sync_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

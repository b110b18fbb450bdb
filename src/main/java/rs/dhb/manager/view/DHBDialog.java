/*
 * Shows a message with a positive button and, when negative is non-null, a negative one; each
 * click goes to the listener with this dialog, the clicked view and a null argument. Neither
 * button dismisses the dialog, so the listener must do it, and the listener must be non-null since
 * clicks call it directly.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 通用提示框：一段文字，一个或两个按钮
 */
public class DHBDialog extends Dialog {

    public interface DialogClickListener {
        void onPositiveClick(DHBDialog dialog, View view, Object arg);

        void onNegativeClick(DHBDialog dialog, View view, Object arg);
    }

    /** negative 为 null 时只有确定按钮 */
    public DHBDialog(Context context, final DialogClickListener listener, String message, String positive, String negative) {
        super(context, R.style.Translucent_NoTitle);
        setContentView(R.layout.dialog_dhb);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView ok = findViewById(R.id.dialog_positive);
        TextView cancel = findViewById(R.id.dialog_negative);
        ok.setText(positive);
        ok.setOnClickListener(v -> listener.onPositiveClick(this, v, null));
        // A null negative hides the button and attaches no listener, so onNegativeClick can never
        // fire for this dialog.
        if (negative == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(negative);
            cancel.setOnClickListener(v -> listener.onNegativeClick(this, v, null));
        }
    }
}

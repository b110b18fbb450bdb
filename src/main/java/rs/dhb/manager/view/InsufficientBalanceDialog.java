/*
 * Configures BalanceDialog for the insufficient-balance case with two string resources, event code
 * 1, null for the next argument and the caller's callback.
 */
package rs.dhb.manager.view;

import android.content.Context;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

/**
 * 预存款余额不足: 去充值回调 1
 */
public class InsufficientBalanceDialog extends BalanceDialog {

    public InsufficientBalanceDialog(Context context, int theme, final ResultCallback callback) {
        super(context, theme, context.getString(R.string.yue_buzu), context.getString(R.string.qu_chongzhi), 1, null,
                callback);
    }
}

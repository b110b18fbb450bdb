/*
 * Asks the user for a verification code and checks it with the server before letting them
 * continue. The Builder collects the skey and callback and passes them to the private constructor.
 * The confirm button sends the skey and the typed code as JSON in the request's val field, and
 * this dialog receives the network result itself. Success dismisses the dialog and calls back 1
 * with the server result. Cancel dismisses it and calls back 0 with null. A failed check only
 * shows a toast and leaves the dialog open for another try.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司要求验证时输入验证码：验证通过回调 1，退出登录回调 0
 */
public class CodeInputDialog extends Dialog implements NetworkCallback {

    private final String skey;
    private final ResultCallback callback;

    private CodeInputDialog(Context context, String skey, ResultCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.skey = skey;
        this.callback = callback;
        setContentView(R.layout.dialog_code_input);
        // The back key and outside taps cannot close it, so the user must either cancel or pass
        // verification.
        setCancelable(false);
        findViewById(R.id.code_cancel).setOnClickListener(v -> {
            dismiss();
            callback.callBack(0, null);
        });
        findViewById(R.id.code_confirm).setOnClickListener(v -> verify());
    }

    private void verify() {
        Map<String, String> args = new HashMap<>();
        args.put("skey", skey);
        args.put("code", ((EditText) findViewById(R.id.code_input)).getText().toString());
        Map<String, String> body = new HashMap<>();
        body.put("c", "DingHuo");
        body.put("a", "verifyCode");
        body.put("val", JsonUtil.toJson(args));
        // The tag 0 is not checked by the callbacks below, so any successful response counts as a
        // passed check.
        HttpClient.request(getContext(), this, C.BaseUrl, 0, body);
    }

    @Override
    public void networkSuccess(int tag, Object result) {
        dismiss();
        callback.callBack(1, result);
    }

    @Override
    public void networkFailure(int tag, Object result) {
        ToastUtil.show(getContext(), getContext().getString(R.string.yanzhengma_cuowu));
    }

    public static class Builder {
        private final Context context;
        private String skey;
        private ResultCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSkey(String skey) {
            this.skey = skey;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is validated here, so a missing callback only fails when a button or the
         * response tries to call it.
         */
        public CodeInputDialog create() {
            return new CodeInputDialog(context, skey, callback);
        }
    }
}

/*
 * Shows a title built in code. onRegistered returns the account under the "finishReg" key, the
 * same key LoginActivity reads.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 注册页：注册完成后以 "finishReg"（注册的账号）返回给调用者
 */
public class RegistH5Activity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.zhuce_title);
        setContentView(title);
    }

    public void onRegistered(String account) {
        // setResult must come before finish so the caller's onActivityResult receives RESULT_OK
        // together with the account extra.
        setResult(RESULT_OK, new Intent().putExtra("finishReg", account));
        finish();
    }
}

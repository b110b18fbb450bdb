/*
 * Shows a title built in code. When the "finishReg" extra is present, a space and that account are
 * appended; otherwise only the plain title appears.
 */
package com.rs.dhb.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 登录页；"finishReg" 为刚注册的账号
 */
public class LoginActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        String account = getIntent().getStringExtra("finishReg");
        // Example: with account "abc" the text is the login title followed by " abc".
        title.setText(getString(R.string.denglu_title) + (account == null ? "" : " " + account));
        setContentView(title);
    }
}

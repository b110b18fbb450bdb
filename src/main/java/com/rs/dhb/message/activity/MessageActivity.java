/*
 * Shows the message title. When launched with EXTRA_ACCOUNT it appends " - " and that account.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 消息页（IM 通知的入口）
 */
public class MessageActivity extends DHBActivity {

    /** 会话对方的 IM 账号 */
    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.xiaoxi_title);
        // 从会话打开时显示对方账号
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account != null) {
            // Example: account "u1" gives the message title followed by " - u1".
            title.append(" - " + account);
        }
        setContentView(title);
    }
}

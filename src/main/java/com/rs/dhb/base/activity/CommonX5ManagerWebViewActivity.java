package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.utils.StatusBarUtils;

/**
 * Same web page as its parent, but sends the login token as skey and uses a non-light status bar
 * mode.
 */
public class CommonX5ManagerWebViewActivity extends CommonX5ClientWebViewActivity {

    // 打开 H5 页面
    public static void launch(Activity activity, String title, String url, boolean hideStatusBar) {
        // The web activity reads only "url"; "title" and "HIDE_STATUS_BAR" are passed but not read.
        Intent intent = new Intent(activity, CommonX5ManagerWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("HIDE_STATUS_BAR", hideStatusBar);
        activity.startActivity(intent);
    }

    @Override
    public String getSkey() {
        // Returns null after logout, because logout clears loginToken.
        return AppHelper.loginToken;
    }

    @Override
    public void applyStatusBar() {
        StatusBarUtils.setStatusBarMode(this, false);
    }
}

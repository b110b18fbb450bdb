/*
 * Decides at startup from the stored "phone_right_version" preference. A match with
 * PluginConstants.REAL_VERSION goes straight to HomeActivity. Otherwise the splash layout waits
 * for one of two buttons. Agreeing saves the version, runs SdkInitializer.initAll and opens home.
 */
package com.rs.dhb.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.SdkInitializer;
import com.rsung.dhbplugin.common.PluginConstants;
import com.rsung.dhbplugin.common.PreferenceHelper;

/**
 * 启动页：首次启动征得隐私政策同意，同意后初始化 SDK 并进入首页；以后启动直接进入首页。
 */
public class SplashActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is exact equality, so raising REAL_VERSION makes every older stored value miss
        // and shows the consent screen again.
        if (PreferenceHelper.getInt(this, "phone_right_version") == PluginConstants.REAL_VERSION) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.splash_agree).setOnClickListener(v -> {
            // Because the version is saved first, later launches take the early return above and
            // do not reach initAll through this path.
            PreferenceHelper.putInt(this, "phone_right_version", PluginConstants.REAL_VERSION);
            SdkInitializer.initAll();
            openHome();
        });
        // 不同意则退出应用
        findViewById(R.id.splash_disagree).setOnClickListener(v -> finish());
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash from the back stack, so Back from HomeActivity does not
        // return here.
        finish();
    }
}

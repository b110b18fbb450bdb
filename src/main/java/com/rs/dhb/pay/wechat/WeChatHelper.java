/*
 * Registers the WeChat app id and secret with the Umeng share platform, and sets the FileProvider
 * authority it uses when sharing files.
 */
package com.rs.dhb.pay.wechat;

import android.content.Context;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.provider.FileProviderUtils;
import com.umeng.socialize.PlatformConfig;

/**
 * 微信分享前的平台配置
 */
public class WeChatHelper {

    public static void init(Context context) {
        PlatformConfig.setWeixin(DhbApplication.wxAppId, DhbApplication.wxAppSecret);
        PlatformConfig.setWXFileProvider(FileProviderUtils.getAuthority(context));
    }
}

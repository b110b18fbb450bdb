// Stand-in for the Umeng share SDK's ShareAction (vendor cloud service, not served): hands the share to no app or server,
// records it in ShareAction.shared, and reports to the callback that no share client is installed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** 已发起的分享, 按先后顺序 */
    public static final List<ShareAction> shared = new ArrayList<>();

    public final Activity activity;
    public SHARE_MEDIA platform;
    public UMImage image;
    public UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        shared.add(this);
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new Throwable("没有安装分享客户端"));
        }
    }
}

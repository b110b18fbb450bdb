/*
 * Shares a bitmap to WeChat Moments or a WeChat chat through the Umeng ShareAction API.
 * shareToWeChatCircle and shareToWeChat each call WeChatHelper.init with the context and then pass
 * the platform to shareImage. shareImage wraps the bitmap and starts the share with the one static
 * listener, which reports the outcome as a toast. The sharing methods are static, so the lazily
 * created singleton is not needed to share.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.pay.wechat.WeChatHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    /**
     * One listener serves every share call, and its toasts take their context from DhbApplication
     * rather than from the sharing activity.
     */
    private static UMShareListener shareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // When t carries no message, string concatenation shows the word null after 失败.
            Toast.makeText(DhbApplication.getAppContext(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DhbApplication.getAppContext(), "取消了", Toast.LENGTH_LONG).show();
        }

    };


    /**
     * The JVM initialises the holder class on the first getInstance call, so INSTANCE is built
     * once and only when first asked for.
     */
    private static class SingletonHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    private ShareHelper() {
        init();
    }

    public static ShareHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init() {

    }

    /**
     * 分享至微信朋友圈
     */
    public static void shareToWeChatCircle(Context mContext,Bitmap bitmap){
        WeChatHelper.init(mContext);
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, bitmap);
    }

    public static void shareToWeChat(Context mContext,Bitmap bitmap){
        WeChatHelper.init(mContext);
        shareImage(SHARE_MEDIA.WEIXIN, mContext, bitmap);
    }

    public static void shareImage(SHARE_MEDIA platform,Context mContext,Bitmap bitmap){
        UMImage image = new UMImage(mContext, bitmap);//分享图片
        // mContext must be an Activity, because the cast throws ClassCastException for any other
        // kind of context.
        new ShareAction((Activity)mContext).withMedia(image).setPlatform(platform).setCallback(shareListener).share();
    }
}

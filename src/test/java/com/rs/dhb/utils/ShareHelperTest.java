/*
 * Checks that each of ShareHelper's two WeChat share calls records one share in
 * ShareAction.shared, in call order and with the matching platform. It also checks that the same
 * bitmap and activity are handed on, and that the WeChat file provider is set to the app's
 * FileProvider authority.
 */
package com.rs.dhb.utils;

import android.graphics.Bitmap;

import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.provider.FileProviderUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void aBitmapIsHandedToTheShareServiceForEachWeChatTarget() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // shared is a static list, so it is cleared first to count only this test's two shares.
        ShareAction.shared.clear();

        ShareHelper.shareToWeChat(activity, bitmap);
        ShareHelper.shareToWeChatCircle(activity, bitmap);

        assertEquals(2, ShareAction.shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(0).platform);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.shared.get(1).platform);
        // assertSame checks identity: the bitmap and the activity reach the share unchanged.
        assertSame(bitmap, ShareAction.shared.get(1).image.bitmap);
        assertSame(activity, ShareAction.shared.get(1).activity);
        assertEquals(FileProviderUtils.getAuthority(activity), PlatformConfig.weixinFileProvider);
        // 本机没有微信客户端, 分享结果为失败
        assertEquals("失败没有安装分享客户端", ShadowToast.getTextOfLatestToast());
    }
}

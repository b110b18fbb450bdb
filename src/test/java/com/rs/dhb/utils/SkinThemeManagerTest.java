/*
 * Checks that SkinThemeManager.saveTheme followed by loadTheme applies the saved colours and
 * builds the skin drawables. It also checks that a theme pack downloaded from the ServerRule
 * server replaces bundled icons, and is applied again from the unpacked pack on a later load.
 * Finally, a download that finds no pack must leave the recorded pack md5 unchanged.
 */
package com.rs.dhb.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinThemeManagerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void savedColoursReachTheSkinOnLoad() {
        // Theme 0 with two colours: skin_logo takes the first one, while skin_text_black is
        // expected to stay #444444.
        SkinThemeManager.saveTheme(0, "", "#123456", "#654321");

        SkinThemeManager manager = SkinThemeManager.loadTheme("act");

        assertEquals(Color.parseColor("#123456"), manager.getSkinColor(DhbApplication.appContext, R.color.skin_logo));
        assertEquals(Color.parseColor("#444444"), manager.getSkinColor(DhbApplication.appContext, R.color.skin_text_black));
        assertNotNull(manager.drawables.get(SkinThemeManager.KEY_ROUND_RECT_BG));
        assertNotNull(manager.selectDrawables.get(SkinThemeManager.KEY_SKIN_SELECTED_GRAY_ORG));
    }

    /** 主题包的图标和应用自带的大小不同 */
    private static boolean packIconShown() {
        // A pack icon is recognised by a bitmap width that differs from the bundled bar_home.
        Context context = DhbApplication.appContext;
        return ((BitmapDrawable) SkinThemeManager.getInstance().getSkinDrawable(context, R.drawable.bar_home)).getBitmap().getWidth()
                != ((BitmapDrawable) context.getResources().getDrawable(R.drawable.bar_home)).getBitmap().getWidth();
    }

    @Test
    public void aPackAlreadyUnpackedIsAppliedAndAFailedDownloadIsNotRecorded() {
        // Storage permissions are granted because the skin pack is saved to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user theme manager is a singleton, so drawables from earlier loads are cleared first
        // and the icon check reflects only this load.
        skin.support.content.res.SkinCompatUserThemeManager.get().clearDrawables();
        SkinThemeManager.saveTheme(2, "", "#1E88E5", "#1E88E5");
        SkinThemeManager.loadTheme("act");
        ServerRule.await(SkinThemeManagerTest::packIconShown);
        // Once theme 2's pack is applied, its md5 must be stored under cache_skin_md5.
        String md5 = PreferenceHelper.getString(DhbApplication.appContext, "cache_skin_md5");
        assertNotNull(md5);

        // 下次启动时图标覆盖已不在, 同一个包也已解压过
        skin.support.content.res.SkinCompatUserThemeManager.get().clearDrawables();
        SkinThemeManager.loadTheme("act");
        ServerRule.await(SkinThemeManagerTest::packIconShown);

        // 服务器上没有主题 9 的包
        SkinThemeManager.saveTheme(9, "", "#1E88E5", "#1E88E5");
        SkinThemeManager.loadTheme("act");
        // Waits until OkHttp has no running calls, so the failed theme 9 download has ended before
        // the md5 is compared.
        ServerRule.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(md5, PreferenceHelper.getString(DhbApplication.appContext, "cache_skin_md5"));
        // Cleared again so the pack's drawables don't reach later tests through the singleton.
        skin.support.content.res.SkinCompatUserThemeManager.get().clearDrawables();
    }
}

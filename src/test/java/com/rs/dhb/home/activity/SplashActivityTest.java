/*
 * Robolectric tests of the first-launch consent screen. Agreeing records the consent version,
 * starts the SDKs and moves on to HomeActivity. Declining records nothing and finishes. A version
 * that is already stored skips the screen. The preference key phone_right_version links the three
 * tests, because the activity decides from it during setup whether to show the buttons.
 */
package com.rs.dhb.home.activity;

import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.utils.SkinThemeManager;
import com.rsung.dhbplugin.common.PluginConstants;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingStoresConsentInitialisesSdksAndOpensHome() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cleared before the click, so the later check for an empty string shows that the agree
        // path set the value, not an earlier test.
        DhbApplication.wxAppId = null;

        activity.findViewById(R.id.splash_agree).performClick();

        // The stored value must equal PluginConstants.REAL_VERSION, the same value
        // laterStartSkipsTheConsent writes to make the screen skip itself.
        assertEquals(PluginConstants.REAL_VERSION, PreferenceHelper.getInt(activity, "phone_right_version"));
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("", DhbApplication.wxAppId);
        assertNotNull(SkinThemeManager.getInstance().drawables.get(SkinThemeManager.KEY_CORNER_RECT_BG));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.rs.dhb.home.activity.HomeActivity", home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartSkipsTheConsent() {
        // Written before the activity is built, because the check happens during setup. With the
        // version already there, no agree button exists and HomeActivity is started at once.
        PreferenceHelper.putInt(DhbApplication.appContext, "phone_right_version", PluginConstants.REAL_VERSION);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        assertNull(controller.get().findViewById(R.id.splash_agree));
        assertEquals("com.rs.dhb.home.activity.HomeActivity",
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningStoresNothingAndCloses() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        activity.findViewById(R.id.splash_disagree).performClick();

        // Declining must leave the key reading 0 and must start no other activity while the screen
        // finishes.
        assertEquals(0, PreferenceHelper.getInt(activity, "phone_right_version"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

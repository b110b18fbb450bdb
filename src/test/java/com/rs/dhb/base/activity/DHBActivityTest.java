/*
 * Robolectric tests of MessageActivity's camera, location and storage permission helpers, its
 * logout, and AppHelper's slide-in start. Each permission helper gives its callback exactly one
 * Boolean: at once when already granted, after the rationale dialog and system request otherwise,
 * and false with no request when the rationale is declined.
 */
package com.rs.dhb.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.message.activity.MessageActivity;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHBActivityTest {

    @Test
    public void grantedPermissionAnswersAtOnce() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Granting beforehand makes the helper skip both the rationale and the system request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<Boolean> results = new ArrayList<>();

        activity.requestCameraPermission(results::add);

        // The single answer arrives synchronously, with no looper idle needed.
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void permissionRequestReachesItsCallback() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        activity.requestLocationPermission(results::add);
        // Location asks first through an AlertDialog rationale; its positive button leads to the
        // system request once the main looper idles.
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With one of two results denied the callback gets false, so a partial grant counts as
        // refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(1, results.size());
        assertEquals(false, results.get(0));
    }

    @Test
    public void decliningTheRationaleAnswersNo() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        activity.requestStoragePermission(results::add);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining the rationale still answers exactly once, with false.
        assertEquals(1, results.size());
        assertEquals(false, results.get(0));
        // Declining must not reach the system permission request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Seeds stored and in-memory session values that logout must clear.
        PreferenceHelper.putString(activity, "p_skey", "client-key");
        PreferenceHelper.putString(activity, "order_screening", "{}");
        AppHelper.skey = "client-key";
        AppHelper.loginToken = "manager-key";

        activity.logout();

        // Both preference keys read back as null after logout.
        assertNull(PreferenceHelper.getString(activity, "p_skey"));
        assertNull(PreferenceHelper.getString(activity, "order_screening"));
        assertNull(AppHelper.skey);
        assertNull(AppHelper.loginToken);
        // Logout starts LoginActivity from this page and finishes the page.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideInLeftEntersFromTheLeft() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        AppHelper.startActivitySlideInLeft(new Intent(activity, LoginActivity.class), activity);

        // overridePendingTransition records enter in_from_left and exit out_to_right.
        assertEquals(R.anim.in_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.out_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}

/*
 * Checks ConfigHelper's feature flags and login routing against state the tests set directly: the
 * static DhbApplication.appConfigData parsed from JSON, MHomeActivity.managerSystemInfo, a cached
 * preference string, and running Robolectric activities. Each test writes its shared static or
 * preference first and then reads it back through ConfigHelper. Two tests reset their static to
 * null afterwards, so later tests start without it.
 */
package com.rs.dhb.config;

import android.app.Application;
import android.content.Intent;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.message.activity.MessageActivity;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    /**
     * Wraps the given data object in a response envelope with code "0" so it parses as a whole
     * APPConfigResult, then returns only its data part.
     */
    private static APPConfigResult.APPConfigData config(String data) {
        return JsonUtil.fromJson("{\"code\":\"0\",\"data\":" + data + "}", APPConfigResult.class).getData();
    }

    // K5
    @Test
    public void flagsFollowTheLoadedSettings() {
        // Only some sections are supplied; flags whose sections are absent, such as the address
        // and integral ones, are expected to read as false.
        DhbApplication.appConfigData = config("{\"company_id\":\"1001\",\"goods_category_display_type\":\"new\","
                + "\"goods_set\":{\"small_units_price\":\"\"},\"order_set\":{\"plain_invoice\":\"F\",\"added_tax_invoice\":\"T\"},"
                + "\"client_rebate\":{\"finance_rebate_recharge\":\"T\"},\"open_set\":{\"forbidden_alter_login_mobile\":\"T\"}}");

        assertTrue(ConfigHelper.isNewCategory());
        assertTrue(ConfigHelper.showSmallUnitPrice());
        // isInvoice and showInvoice give opposite answers for the same data, where plain_invoice
        // is "F" and added_tax_invoice is "T".
        assertFalse(ConfigHelper.isInvoice());
        assertTrue(ConfigHelper.showInvoice());
        assertTrue(ConfigHelper.getClientRebate());
        assertTrue(ConfigHelper.isHideMobile());
        assertFalse(ConfigHelper.isForbiddenAddAddress());
        assertFalse(ConfigHelper.openIntegral());
        assertEquals("1001", ConfigHelper.getSystemCompanyId());

        // With no loaded settings the helpers still answer, giving false flags and an empty
        // company id rather than an exception.
        DhbApplication.appConfigData = null;
        assertFalse(ConfigHelper.showSmallUnitPrice());
        assertFalse(ConfigHelper.isNewCategory());
        assertEquals("", ConfigHelper.getSystemCompanyId());
    }

    @Test
    public void splitPermissionMissingFromTheManagerInfoIsPortion() {
        // An empty JSON object gives manager info with no split-permission field; the expected
        // fallback is Portion.
        MHomeActivity.managerSystemInfo = JsonUtil.fromJson("{}", ManagerSystemInfoResult.ManagerSystemInfo.class);

        assertEquals(ConfigHelper.PERMISSION_GOODS_SPLIT.Portion, ConfigHelper.getUserGoodsSplitPermission());
        // Cleared so the static manager info does not carry into other tests.
        MHomeActivity.managerSystemInfo = null;
    }

    @Test
    public void loginMethodPolicyIsReadFromTheCachedJson() {
        Application app = RuntimeEnvironment.getApplication();
        // The login policy is stored as a JSON string under this preference key and is parsed
        // again on each check, as the rewrite below shows.
        PreferenceHelper.putString(app, "P_WX_LOGIN_AURGIRUTY",
                "{\"is_open_safe_login\":\"true\",\"forbidden_login_with_account_password\":\"T\",\"forbidden_unbind_wechat\":\"F\"}");

        assertTrue(ConfigHelper.havaCustomizationWxLoginPermission(app));
        assertTrue(ConfigHelper.havaCustomizationAccountLoginPermission(app));
        assertFalse(ConfigHelper.forbiddenUnbindWechatPermission(app));
        // Unparseable JSON makes the check fall back to false instead of throwing.
        PreferenceHelper.putString(app, "P_WX_LOGIN_AURGIRUTY", "not json");
        assertFalse(ConfigHelper.havaCustomizationWxLoginPermission(app));
    }

    @Test
    public void loginFromAnotherScreenGoesThroughTheRunningHome() {
        // Home must already be running: go2Login from another screen is expected to start
        // HomeActivity, which then launches login.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MessageActivity other = Robolectric.buildActivity(MessageActivity.class).setup().get();

        ConfigHelper.go2Login(other);
        Intent viaHome = shadowOf(other).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), viaHome.getComponent().getClassName());
        // Delivering the intent to the running home through onNewIntent makes it start
        // LoginActivity and finish itself.
        home.newIntent(viaHome);

        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());
    }
}

/*
 * Answers feature-switch and permission questions by reading two static configuration snapshots:
 * DhbApplication.appConfigData for the client side and MHomeActivity.managerSystemInfo for the
 * manager side. It also reads a few values stored through PreferenceHelper. Most methods walk a
 * chain of getters and compare a string flag with "T", so a missing snapshot, section or field
 * usually yields false or null. A few methods default the other way, and they are marked where
 * they do. Both snapshots are assigned elsewhere, so answers read before that return the defaults.
 * The visitor helpers show a confirm dialog and route to login depending on which home screen is
 * the current context.
 */
package com.rs.dhb.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.model.LoginMethodSetDataModel;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.json.JsonUtil;

import rs.dhb.manager.util.ConfirmDialogs;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

public class ConfigHelper {

    /**
     * Any value other than "F" turns the small-unit price on, so "T" and "" both give true while
     * "F" gives false. Only a missing config, goods set or field gives false.
     */
    public static boolean showSmallUnitPrice() {
        boolean result = false;
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getGoods_set() != null && DhbApplication.appConfigData.getGoods_set().getSmall_units_price() != null) {
            result = !"F".equals(DhbApplication.appConfigData.getGoods_set().getSmall_units_price());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Builds and shows a confirm dialog with the visitor tip text. The positive button runs
     * go2Login before dismissing, and the negative button only dismisses.
     */
    public static void showVisitor(final Context context) {
        ConfirmDialogs.createConfirmDialog(context,
                new DHBDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object arg) {
                        go2Login(context);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object arg) {
                        dialog.dismiss();
                    }
                }, context.getString(R.string.visitor_tips), context.getString(R.string.queding), context.getString(R.string.quxiao)
        ).show();
    }

    /**
     * 判断是否为游客，"T"游客，"F"不是游客
     */
    public static boolean isVisitor() {
        // Comparing from the literal side means an absent or null preference counts as not a
        // visitor rather than throwing.
        return "T".equals(PreferenceHelper.getString(DhbApplication.appContext, "is_guest"));
    }

    /**
     * The route depends on the runtime type of the context. Either home activity opens
     * LoginActivity and then closes itself, and HomeActivity is closed through its own
     * finishActivity.
     */
    public static void go2Login(Context context) {
        if (context instanceof HomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((HomeActivity) context).finishActivity();
        } else if (context instanceof MHomeActivity) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((MHomeActivity) context).finish();
        } else {
            // Any other context opens HomeActivity instead of LoginActivity, passing the boolean
            // extra "login" set to true.
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("login", true);
            context.startActivity(intent);
        }
    }

//=========================================获取对应子类配置信息===================================================//

    /**
     * 获取开关配置
     */
    public static APPConfigResult.APPOpenSet clientOpenSet() {
        // Each client-section getter returns null when the snapshot or the section is absent, so
        // callers must null-check the result before reading fields.
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getOpen_set() != null) {
            return DhbApplication.appConfigData.getOpen_set();
        }

        return null;
    }

    /**
     * 获取商品设置
     */
    public static APPConfigResult.APPGoodsSet clientGoodsSet() {
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getGoods_set() != null) {
            return DhbApplication.appConfigData.getGoods_set();
        }

        return null;
    }

    /**
     * 获取订单设置
     */
    public static APPConfigResult.APPOrderSet clientOrderSet() {
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getOrder_set() != null) {
            return DhbApplication.appConfigData.getOrder_set();
        }

        return null;
    }

    /**
     * 获取库存设置
     */
    public static APPConfigResult.APPInventorySet clientInventorySet() {
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getInventory_set() != null) {
            return DhbApplication.appConfigData.getInventory_set();
        }

        return null;
    }

    /**
     * 获取im设置
     */
    public static APPConfigResult.IMSet clientImSet() {

        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getIm_set() != null) {
            return DhbApplication.appConfigData.getIm_set();
        }

        return null;
    }

    /**
     * 获取APP设置
     */
    public static APPConfigResult.AppSet clientAppSet() {
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getApp_set() != null) {
            return DhbApplication.appConfigData.getApp_set();
        }
        return null;
    }

    /**
     * 获取企业设置  app配置
     */
    public static APPConfigResult.CompanyFeature clientCompanyFeature() {
        // Unlike its sibling getters, this one never returns null. Without a snapshot it returns a
        // new empty CompanyFeature, so callers can chain getters straight off the result.
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getCompany_feature() != null) {
            return DhbApplication.appConfigData.getCompany_feature();
        } else {
            return new APPConfigResult.CompanyFeature();
        }
    }

    /**
     * 获取企业设置  管理端配置
     */
    public static ManagerSystemInfoResult.CompanyFeature companyFeature() {

        // Manager-side counterpart that reads MHomeActivity.managerSystemInfo and does return null
        // when the info or its feature block is absent.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getCompany_feature() != null) {
            return MHomeActivity.managerSystemInfo.getCompany_feature();
        }

        return null;
    }


    /**
     * 获取新客户推荐返利开关
     *
     * @return true开 false关
     */
    public static boolean getNewClientRebate() {
        // Chains without a null check because clientCompanyFeature always returns an object. Only
        // an exact "T" counts as on.
        return "T".equals(clientCompanyFeature().getEnabled_client_invite_new_client_rebate());
    }


//==================================账户配置信息================================================================//

    /**
     * 账户配置信息
     */
    public static APPConfigResult.APPConfigData clientConfigData() {

        // Returns the static snapshot itself, or null when it has not been loaded.
        if (DhbApplication.appConfigData != null) {
            return DhbApplication.appConfigData;
        }

        return null;
    }

    /**
     * 获取财务开关
     */
    public static boolean getClientRebate() {
        boolean fRecharge = false;
        // Each call to clientConfigData reads the static field again, and a null rebate block
        // leaves the result false.
        if (clientConfigData() != null && clientConfigData().getClient_rebate() != null) {
            fRecharge = "T".equals(clientConfigData().getClient_rebate().getFinance_rebate_recharge());
        }

        return fRecharge;
    }

//==================================订单支付方式配置信息================================================================//

    /**
     * 判断是否开启积分支付
     *
     * @return true：打开积分支付
     */
    public static boolean openIntegral() {
        boolean openPay = false;
        // clientCompanyFeature never returns null, so the outcome rests only on whether the
        // integral-pay field equals "T".
        if (clientCompanyFeature() != null) {
            openPay = "T".equals(clientCompanyFeature().getOrder_integral_pay());
        }
        return openPay;
    }

    public static boolean openRebate() {
        boolean openPay = false;
        // Same rule as openIntegral, applied to the rebate-pay field.
        if (clientCompanyFeature() != null) {
            openPay = "T".equals(clientCompanyFeature().getOrder_rebate_pay());
        }
        return openPay;
    }

//==================================管理端配置信息   接口配置信息==============================================================//

    /**
     * 接口返回的库存配置信息
     */
    public static ManagerSystemInfoResult.InventorySet mInventorySet() {
        // Manager-side getters return null when managerSystemInfo or the requested section is
        // absent.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getInventory_set() != null) {
            return MHomeActivity.managerSystemInfo.getInventory_set();
        }

        return null;
    }

    /**
     * 接口返回的订单配置信息
     */
    public static ManagerSystemInfoResult.OrderSet mOrderSet() {
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
            return MHomeActivity.managerSystemInfo.getOrder_set();
        }

        return null;
    }

    /**
     * 是否开启库存
     */
    public static boolean mInventoryControl() {
        boolean inventoryControl = false;

        ManagerSystemInfoResult.InventorySet inventorySet = mInventorySet();
        // A missing inventory section means inventory control is off.
        if (inventorySet == null) return inventoryControl;
        inventoryControl = "T".equals(inventorySet.getInventory_control());

        return inventoryControl;
    }

    /**
     * 是否开启分仓
     */
    public static boolean needOrderSplit() {
        boolean splitEnabled = false;

        ManagerSystemInfoResult.CompanyFeature companyFeature = companyFeature();
        // Without a manager feature block, warehouse splitting counts as off.
        if (companyFeature == null) return splitEnabled;

        splitEnabled = "T".equals(companyFeature.getIs_enabled_split_type());

        return splitEnabled;
    }

    /**
     * Three levels of goods-split permission, chosen by getUserGoodsSplitPermission.
     */
    public enum PERMISSION_GOODS_SPLIT {
        All,
        None,
        Portion;
    }

    /**
     * Classifies the same raw split_type_permission string that getUserGoodsSplitArray returns
     * unparsed.
     */
    public static PERMISSION_GOODS_SPLIT getUserGoodsSplitPermission() {

        // Callers see All only when the whole info object is absent.
        ManagerSystemInfoResult.ManagerSystemInfo managerInfo = MHomeActivity.managerSystemInfo;
        if (managerInfo != null) {
            // Exact, case-sensitive matches: "-1" means None and "all" means All. Any other value,
            // including an empty string or a missing field, falls through to Portion.
            if ("-1".equals(managerInfo.getSplit_type_permission())) {
                return PERMISSION_GOODS_SPLIT.None;
            } else if ("all".equals(managerInfo.getSplit_type_permission())) {
                return PERMISSION_GOODS_SPLIT.All;
            } else {
                return PERMISSION_GOODS_SPLIT.Portion;
            }
        }

        return PERMISSION_GOODS_SPLIT.All;
    }

    /**
     * When managerSystemInfo is null, the NullPointerException is caught and "" is returned.
     * Otherwise the raw field comes back as it is, which may itself be null.
     */
    public static String getUserGoodsSplitArray() {

        try {
            return MHomeActivity.managerSystemInfo.getSplit_type_permission();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 快捷开单是否需要上架
     */
    public static boolean needOptionPutAway() {
        // This flag defaults to true, unlike most here. With no order set the answer is true,
        // while an order set whose putaway field is "F" or empty gives false.
        boolean needPutAway = true;

        ManagerSystemInfoResult.OrderSet orderSet = mOrderSet();
        if (orderSet == null) return needPutAway;

        needPutAway = "T".equals(orderSet.getOrder_app_putaway());

        return needPutAway;
    }

//================================客户配置信息==============================================================================--//

    /**
     * 客户接口返回的订单配置信息
     */
    public static APPConfigResult.APPOrderSet getClientOrderSet() {

        // Unlike clientOrderSet, this passes through whatever getOrder_set returns, so the result
        // is null both when config is absent and when the section is absent.
        APPConfigResult.APPConfigData configData = clientConfigData();

        if (configData == null) return null;

        return configData.getOrder_set();
    }

    /**
     * 是否有普通发票
     *
     * @return true有，false没有
     */
    public static boolean isInvoice() {
        // Plain invoice is on only for an exact "T". A missing order set or any other value gives
        // false.
        boolean invoice = false;

        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) return invoice;

        invoice = "T".equals(orderSet.getPlain_invoice());

        return invoice;
    }

    /**
     * 是否有增值税发票
     *
     * @return true有，false没有
     */
    public static boolean isTaxInvoice() {
        // Same rule as isInvoice, applied to the added-tax invoice field.
        boolean invoice = false;

        APPConfigResult.APPOrderSet orderSet = getClientOrderSet();
        if (orderSet == null) return invoice;

        invoice = "T".equals(orderSet.getAdded_tax_invoice());

        return invoice;
    }

    /**
     * 是否显示发票
     */
    public static boolean showInvoice() {
        // Both checks read the same client order set. For example, a plain invoice of "F" with an
        // added-tax invoice of "T" gives true.
        return isTaxInvoice() || isInvoice();
    }


    /**
     * 是不是升级了的分类显示
     *
     * @return true 分类显示类型为"new"
     */
    public static boolean isNewCategory() {
        // The match is exact and case-sensitive, so "New" or "" leave the old category layout in
        // place.
        if (DhbApplication.appConfigData != null
                && DhbApplication.appConfigData.getGoods_category_display_type() != null
                && DhbApplication.appConfigData.getGoods_category_display_type().equals("new")) {
            return true;
        }

        return false;
    }

    //============================================account开关=======================================================//
    //===========================================下订单是否显示-=======================================================//

    /**
     * 可以下线下订单
     *
     * @return true:可以下线下订单
     */
    public static boolean checkOrderOffLine() {
        // Offline ordering needs both conditions: place_order_offline equals "T", and either the
        // order right or the returns right is "T".
        boolean offLineOrder = false;
        offLineOrder = orderOffLinePermission1() && orderOffLinePermission2();
        return offLineOrder;
    }

    /**
     * 可以下线上订单
     *
     * @return true:可以下线上订单
     */
    public static boolean checkOrderOnLine() {
        // Online ordering depends only on place_order_online being exactly "T". Any exception
        // while reading it is logged and yields false.
        boolean onLineorder = false;
        try {
            if (MHomeActivity.managerSystemInfo != null
                    && !TextUtils.isEmpty(MHomeActivity.managerSystemInfo.getPlace_order_online())
                    && MHomeActivity.managerSystemInfo.getPlace_order_online().equals("T")) {
                onLineorder = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return onLineorder;
    }

    /**
     * 可以下线下订单
     *
     * @return true:可以下线下订单
     */
    private static boolean orderOffLinePermission1() {
        boolean offLineOrder = false;
        try {
            // The isEmpty test comes before equals, so a null field is rejected instead of
            // throwing.
            if (MHomeActivity.managerSystemInfo != null
                    && !TextUtils.isEmpty(MHomeActivity.managerSystemInfo.getPlace_order_offline())
                    && MHomeActivity.managerSystemInfo.getPlace_order_offline().equals("T")) {
                offLineOrder = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offLineOrder;
    }

    /**
     * 有下单或退货权限
     *
     * @return true:有下单或退货权限
     */
    private static boolean orderOffLinePermission2() {
        boolean hasRights = false;
        try {
            // Having either right is enough. For example, order_rights "F" with returns_rights "T"
            // gives true.
            if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null) {
                hasRights = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_rights())
                        || "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_rights());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasRights;
    }

    /**
     * 显示下线上线的manager订单
     *
     * @param orderConfig       T or F
     * @param isFragmentOrderUI true：线上或线下均可  false：仅线上
     */
    public static boolean openOrderIsShow(String orderConfig, boolean isFragmentOrderUI) {
        // A null, empty or "F" config returns false at once. Any other string, not only "T", goes
        // on to the permission checks.
        boolean canGoOrder = false;

        if (TextUtils.isEmpty(orderConfig) || orderConfig.equals("F")) {
            return canGoOrder;
        }

        // The fragment UI accepts offline or online ordering. For example, offline allowed with
        // online "F" gives true here but false in the other branch, which only checks
        // checkOrderOnLine.
        if (isFragmentOrderUI) {
            canGoOrder = ConfigHelper.checkOrderOffLine() || ConfigHelper.checkOrderOnLine();
        } else {
            canGoOrder = ConfigHelper.checkOrderOnLine();
        }
        return canGoOrder;
    }

    /**
     * 是否设置订单起购量
     */
    public static boolean isNotControlMinOrder() {
        // The order set is null-checked; the field's getter gives "" when the reply has none.
        return MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getOrder_set() != null
                && MHomeActivity.managerSystemInfo.getOrder_set().getApp_manager_allowed_min_order_quantity().equals("T");
    }

    /**
     * 是否开启微信登录的权限
     *
     * @return true：权限开启   false：权限关闭
     */
    public static boolean havaCustomizationWxLoginPermission(Context context) {
        // Unlike most flags in this class, this one compares against the word "true" rather than
        // "T".
        boolean isWxCustomizationPermission = false;
        try {
            // The stored login-method JSON is parsed on every call. An empty value leaves the
            // result false, and a parse exception is caught and logged, also giving false.
            String modelInfo = PreferenceHelper.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(modelInfo)) {
                LoginMethodSetDataModel dataModel = JsonUtil.fromJson(modelInfo, LoginMethodSetDataModel.class);
                if (dataModel != null) {
                    String isOpenSafeLogin = dataModel.getIs_open_safe_login();
                    if (isOpenSafeLogin != null && isOpenSafeLogin.equals("true")) {
                        isWxCustomizationPermission = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWxCustomizationPermission;
    }

    /**
     * 是否禁止用账号密码登录权限
     *
     * @return true：权限开启   false：权限关闭
     */
    public static boolean havaCustomizationAccountLoginPermission(Context context) {
        boolean isAccountCustomizationPermission = false;
        try {
            // Reads the same preference key and model as the method above, but tests the
            // account-password field against "T".
            String modelInfo = PreferenceHelper.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(modelInfo)) {
                LoginMethodSetDataModel dataModel = JsonUtil.fromJson(modelInfo, LoginMethodSetDataModel.class);
                if (dataModel != null) {
                    String isForbiddenPassword = dataModel.getForbidden_login_with_account_password();
                    if (isForbiddenPassword != null && isForbiddenPassword.equals("T")) {
                        isAccountCustomizationPermission = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAccountCustomizationPermission;
    }


    /**
     * 是否禁止解除微信绑定权限
     *
     * @return true：权限开启   false：权限关闭
     */
    public static boolean forbiddenUnbindWechatPermission(Context context) {
        boolean isWxUntieCustomizationPermission = false;
        try {
            // Same stored JSON again, this time testing the unbind-wechat field against "T".
            String modelInfo = PreferenceHelper.getString(context.getApplicationContext(), "P_WX_LOGIN_AURGIRUTY");
            if (!TextUtils.isEmpty(modelInfo)) {
                LoginMethodSetDataModel dataModel = JsonUtil.fromJson(modelInfo, LoginMethodSetDataModel.class);
                if (dataModel != null) {
                    String isForbiddenWechat = dataModel.getForbidden_unbind_wechat();
                    if (isForbiddenWechat != null && isForbiddenWechat.equals("T")) {
                        isWxUntieCustomizationPermission = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWxUntieCustomizationPermission;
    }

    /**
     * 判断是否被禁止更改登录手机号
     */
    public static boolean isHideMobile() {
        // True only when the client open set carries exactly "T". A missing snapshot, open set or
        // value gives false.
        return null != DhbApplication.appConfigData
                && null != DhbApplication.appConfigData.getOpen_set()
                && !TextUtils.isEmpty(DhbApplication.appConfigData.getOpen_set().getForbidden_alter_login_mobile())
                && DhbApplication.appConfigData.getOpen_set().getForbidden_alter_login_mobile().equals("T");
    }

    /**
     * 判断是否被禁止更改收货地址
     */
    public static boolean isForbiddenAddAddress() {
        // Same rule as isHideMobile, applied to the receiving-address field.
        return null != DhbApplication.appConfigData
                && null != DhbApplication.appConfigData.getOpen_set()
                && !TextUtils.isEmpty(DhbApplication.appConfigData.getOpen_set().getForbidden_alter_receiving_address())
                && DhbApplication.appConfigData.getOpen_set().getForbidden_alter_receiving_address().equals("T");
    }

    /**
     * 管理端商品设置中setTypePrice是否开启
     *
     * @return true:开启 false:不开启
     */
    public static boolean setTypePrice() {
        boolean typePrice = false;

        // Stays false unless managerSystemInfo and its goods set both exist and the value equals
        // "T".
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null) {
            // Only goods_set itself is null-checked; the getter gives "T" when the reply has no
            // setTypePrice.
            String isOntry = MHomeActivity.managerSystemInfo.getGoods_set().getSetTypePrice();
            if (isOntry.equals("T")) {
                typePrice = true;
            }
        }
        return typePrice;
    }

    /**
     * 获取系统的company_Id
     */
    public static String getSystemCompanyId() {
        // Falls back to "" rather than null, so callers can use the result as a string without
        // checking it.
        String companyId = "";
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getCompany_id() != null) {
            companyId = DhbApplication.appConfigData.getCompany_id();
        }
        return companyId;
    }

    public static boolean isManngerLogin() {
        // Both conditions must hold: a non-empty value stored under "p_mskey", and
        // AppHelper.isFirstLaunch being false.
        return !TextUtils.isEmpty(PreferenceHelper.getString(DhbApplication.appContext, "p_mskey"))
                && !AppHelper.isFirstLaunch;
    }

    /**
     * 是否显示毛利润
     *
     * @return true 显示 false:不显示
     */
    public static boolean isShowMaoli() {
        // Gross profit is shown only when the client goods set carries exactly "T". Every missing
        // link or other value gives false.
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getGoods_set() != null
                && !TextUtils.isEmpty(DhbApplication.appConfigData.getGoods_set().getGoods_gross_profit_display())
                && DhbApplication.appConfigData.getGoods_set().getGoods_gross_profit_display().equals("T")) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Read-only holder for three login switches. Each switch is kept as a string rather than a
 * boolean, so callers compare the text values themselves and must handle null when a field is
 * missing.
 */
package com.rs.dhb.login.model;

/**
 * 登录方式设置（缓存在偏好 P_WX_LOGIN_AURGIRUTY 中的 JSON）
 */
public class LoginMethodSetDataModel {

    private String is_open_safe_login;
    private String forbidden_login_with_account_password;
    private String forbidden_unbind_wechat;

    public String getIs_open_safe_login() {
        return is_open_safe_login;
    }

    public String getForbidden_login_with_account_password() {
        return forbidden_login_with_account_password;
    }

    public String getForbidden_unbind_wechat() {
        return forbidden_unbind_wechat;
    }
}

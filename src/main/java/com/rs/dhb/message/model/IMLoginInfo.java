/*
 * Pairs a fixed account with a public, writable loginStatus that starts at 1.
 */
package com.rs.dhb.message.model;

/**
 * IM 登录结果
 */
public class IMLoginInfo {

    private final String account;
    /** 1 为已登录 */
    public int loginStatus = 1;

    public IMLoginInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}

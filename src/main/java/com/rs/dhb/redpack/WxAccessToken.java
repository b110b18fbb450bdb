package com.rs.dhb.redpack;

/**
 * 微信 AccessToken
 */
public class WxAccessToken {
}

// Stand-in for the NetEase NIM SDK's user info type (IM sign-in service): no member is called by the app.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}

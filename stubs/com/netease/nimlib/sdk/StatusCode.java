// Stand-in for NetEase NIM's connection state (IM sign-in service, not served here).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED
}

// Stand-in for the NetEase NIM SDK's session types (IM sign-in service).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}

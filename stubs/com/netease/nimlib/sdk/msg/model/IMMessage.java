// Stand-in for the NetEase NIM SDK's message model (IM sign-in service); no member is called.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface IMMessage extends Serializable {
}

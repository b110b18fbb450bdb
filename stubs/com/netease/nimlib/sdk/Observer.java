// Stand-in for the NetEase NIM SDK's event observer (IM sign-in service).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}

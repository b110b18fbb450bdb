/*
 * Declares the listener shape for push service callbacks: a primitives probe method and delivery
 * of the device push token.
 */
package com.rs.dhb;

import android.os.RemoteException;

/**
 * 推送服务的回调（AIDL 形式）
 */
public interface PushCallback {

    interface PushCallbackListener {
        void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

        /** 拿到设备推送 token */
        void callback(String deviceToken) throws RemoteException;
    }
}

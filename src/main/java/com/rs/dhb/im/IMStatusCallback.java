/*
 * Contract for status and login updates from the IM login service. Both methods may throw
 * RemoteException, which callers must catch or pass on.
 */
package com.rs.dhb.im;

import android.os.RemoteException;

import com.rs.dhb.message.model.IMLoginInfo;

/**
 * IM 登录服务的回调（AIDL 形式）
 */
public interface IMStatusCallback {

    void onStatusChanged(int code, long region, boolean normal, float estimatedBandWidth, double cpuLoadPersentage, String serverTimeString) throws RemoteException;

    /** 登录成功后的账号信息 */
    void onLoginInfo(IMLoginInfo originInfo) throws RemoteException;
}

package com.rsung.dhbplugin.network;

/**
 * 网络请求回调: 都在主线程调用.
 * networkSuccess 收到响应体字符串, networkFailure 收到失败信息.
 */
public interface NetworkCallback {

    void networkSuccess(int requestCode, Object result);

    void networkFailure(int requestCode, Object result);
}

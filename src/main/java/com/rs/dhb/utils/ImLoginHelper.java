/*
 * Glue for the IM SDK. A static observer list fans out incoming message batches, and
 * loginImFromService initializes NIMClient with the account and reports it to a callback.
 * getConnectionStatus derives the state from NIMClient.loginInfo, and startImSession opens
 * MessageActivity for an account.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.message.activity.MessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rs.dhb.im.IMStatusCallback;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM（网易云信）登录与消息监听
 */
public class ImLoginHelper {

    /** 新消息的监听者 */
    private static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();

    /** register 为 true 时注册，false 时注销 */
    public static void observeMessages(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            // The contains check keeps each observer listed once, so it receives each batch once.
            if (!messageObservers.contains(observer)) {
                messageObservers.add(observer);
            }
        } else {
            messageObservers.remove(observer);
        }
    }

    /** 把收到的一批消息交给监听者 */
    public static void onMessagesReceived(List<IMMessage> messages) {
        // CopyOnWriteArrayList iterates over a snapshot, so an observer may unregister inside
        // onEvent without breaking this loop.
        for (Observer<List<IMMessage>> observer : messageObservers) {
            observer.onEvent(messages);
        }
    }

    /** 用系统设置里的 IM 账号登录，账号为空时不登录 */
    public static void loginImFromService(Context context, String account, String password, IMStatusCallback callback) {
        if (StringUtil.isEmpty(account)) {
            return;
        }
        // The empty-account check above returns first, so the SDK is initialized only when an
        // account is present.
        NIMClient.init(context, new LoginInfo(account, password), NIMClient.options);
        try {
            callback.onLoginInfo(new IMLoginInfo(account));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** IM 连接状态: 已用账号登录为 LOGINED */
    public static StatusCode getConnectionStatus() {
        // Only two states come from here: UNLOGIN while NIMClient.loginInfo is null, and LOGINED
        // otherwise.
        return NIMClient.loginInfo == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }

    /** 打开与 account 的会话 (消息页) */
    public static void startImSession(Activity activity, String account, int type) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra(MessageActivity.EXTRA_ACCOUNT, account);
        activity.startActivity(intent);
    }
}

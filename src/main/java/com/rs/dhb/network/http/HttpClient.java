/*
 * Sends API calls as form POSTs through one shared OkHttpClient. The three request overloads
 * differ only in where the callback comes from; all funnel into send, which encodes params,
 * enqueues the call and classifies the outcome. Every outcome, including a malformed URL, goes
 * through deliver. deliver posts to the main thread, closes LoadingDialog and skips the callback
 * once its owner is gone. isLoggedIn and isNetworkConnected are separate checks against default
 * preferences and the connectivity service.
 */
package com.rs.dhb.network.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求: 以表单 POST c, a, val 等字段, 响应体是 JSON {code, message, data}.
 * code 为 "0" 时回调 networkSuccess(响应体字符串), 否则回调 networkFailure(失败信息).
 * 回调前先关闭 LoadingDialog, 回调在主线程执行.
 */
public class HttpClient {

    /**
     * One client for all calls, so OkHttp pools connections and threads. NO_PROXY ignores any
     * system proxy; connect waits 15 seconds and reads wait 30.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Used only to turn parameter values that are not Strings into JSON text.
     */
    private static final Gson gson = new Gson();

    /** 已登录: 保存了客户端 skey 或管理端 skey */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = prefs(context);
        // Either key alone is enough, and a key counts only when present and non-empty.
        return !TextUtils.isEmpty(sp.getString("p_skey", null))
                || !TextUtils.isEmpty(sp.getString("p_mskey", null));
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context gives false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** owner 是实现了 NetworkCallback 的 Activity 或 Fragment */
    public static void request(Object owner, String url, int tag, Map<?, ?> params) {
        // owner must implement NetworkCallback, or the cast throws ClassCastException here before
        // any request is built.
        send(owner, (NetworkCallback) owner, url, tag, params);
    }

    /** 最后的布尔参数不影响请求 */
    public static void request(Object owner, String url, int tag, Map<?, ?> params, boolean option) {
        send(owner, (NetworkCallback) owner, url, tag, params);
    }

    /** owner 是发起请求的 Context 或 Fragment, 回调交给 callback */
    public static void request(Object owner, NetworkCallback callback, String url, int tag, Map<?, ?> params) {
        send(owner, callback, url, tag, params);
    }

    private static void send(final Object owner, final NetworkCallback callback, String url, final int tag,
                             Map<?, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Null params still send a POST, with an empty form body.
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // A null key becomes a field with an empty name rather than being skipped.
                String name = entry.getKey() == null ? "" : entry.getKey().toString();
                Object value = entry.getValue();
                String text;
                if (value == null) {
                    text = "";
                } else if (value instanceof String) {
                    text = (String) value;
                } else {
                    // Values other than Strings are JSON-encoded. Example: Integer 5 becomes 5,
                    // and a map with a=1 becomes {"a":1}. A String is sent as is, without quotes.
                    text = gson.toJson(value);
                }
                form.add(name, text);
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. Catching it
            // turns that into an ordinary failure callback for the same tag instead of a crash.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(owner, callback, tag, false, "bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Uses the exception message, or toString when the message is null, so this
                // failure result is never null.
                deliver(owner, callback, tag, false, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody rb = response.body();
                    // A missing body becomes an empty string. With a successful status, that later
                    // fails parsing and is reported as "bad response".
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    deliver(owner, callback, tag, false, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                } finally {
                    // Closing in finally releases the connection even when reading fails. The
                    // status code stays readable after close.
                    response.close();
                }
                // Checked only after the body is read and closed. Example: a 500 status reports
                // "HTTP 500" whatever the body says.
                if (!response.isSuccessful()) {
                    deliver(owner, callback, tag, false, "HTTP " + response.code());
                    return;
                }
                JsonObject json;
                try {
                    // Malformed text, or JSON that is not an object (such as an array), throws
                    // here and is reported as "bad response".
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    deliver(owner, callback, tag, false, "bad response");
                    return;
                }
                // Matches both string "0" and number 0, because text() uses getAsString on
                // primitives. Example: {"code":"1","message":"x"} fails with "x".
                if ("0".equals(text(json.get("code")))) {
                    deliver(owner, callback, tag, true, body);
                } else {
                    String message = text(json.get("message"));
                    // Without a message field, the whole body becomes the failure result.
                    deliver(owner, callback, tag, false, message == null ? body : message);
                }
            }
        });
    }

    private static void deliver(final Object owner, final NetworkCallback callback, final int tag,
                                final boolean success, final Object result) {
        // Posting to the main looper runs every result on the UI thread, whichever OkHttp thread
        // produced it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Dismissed before the owner check, so the dialog closes even when the callback is
                // skipped.
                LoadingDialog.dismiss();
                // A null callback, for example from a null owner in the first two overloads, drops
                // the result silently.
                if (callback == null || isGone(owner)) {
                    return;
                }
                if (success) {
                    callback.networkSuccess(tag, result);
                } else {
                    callback.networkFailure(tag, result);
                }
            }
        });
    }

    /** 页面已关闭或 Fragment 已移除时不再回调 */
    private static boolean isGone(Object owner) {
        if (owner instanceof Activity) {
            // Uses isFinishing, so an activity still on screen but already finishing gets no
            // callback.
            return ((Activity) owner).isFinishing();
        }
        if (owner instanceof android.support.v4.app.Fragment) {
            return !((android.support.v4.app.Fragment) owner).isAdded();
        }
        // Any other owner, such as an Application context, always receives the callback.
        return false;
    }

    private static String text(JsonElement e) {
        // A missing element and JSON null both give null. Objects and arrays come back as their
        // JSON text.
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static SharedPreferences prefs(Context context) {
        // Default shared preferences: p_skey and p_mskey must be written to this store for
        // isLoggedIn to see them.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

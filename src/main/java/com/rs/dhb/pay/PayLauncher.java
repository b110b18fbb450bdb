/*
 * Starts Alipay and WeChat Pay. startAlipay runs the blocking PayTask.payV2 on a new thread and
 * reports back through the listener on the UI thread. startWeixinPay builds a PayReq from the
 * prepay response and hands it to WeChat; it has no result callback of its own.
 */
package com.rs.dhb.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.rs.dhb.R;
import com.rs.dhb.base.listener.PayResultListener;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 调起支付宝、微信支付
 */
public class PayLauncher {

    /** 支付宝要求在子线程调起; resultStatus 为 9000 时支付成功 */
    public static void startAlipay(final Activity activity, final String orderInfo, final PayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the pay flow returns its result map.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Switches back so the listener can touch views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            // Tag 0 is passed for both outcomes, and the raw result map reaches
                            // the listener unchanged.
                            listener.onPaySuccess(0, result);
                        } else {
                            listener.onPayFailure(0, result);
                        }
                    }
                });
            }
        }).start();
    }

    /** body 为预支付接口的响应, data 里是预支付单; 微信没有接下支付时提示未完成 */
    public static void startWeixinPay(Activity activity, String body) {
        PayReq req = new PayReq();
        // Each field comes from the data object under the lowercase keys appid, partnerid,
        // prepayid, noncestr, timestamp, package and sign.
        req.appId = (String) JsonUtil.getValue(body, "data", "appid");
        req.partnerId = (String) JsonUtil.getValue(body, "data", "partnerid");
        req.prepayId = (String) JsonUtil.getValue(body, "data", "prepayid");
        req.nonceStr = (String) JsonUtil.getValue(body, "data", "noncestr");
        req.timeStamp = (String) JsonUtil.getValue(body, "data", "timestamp");
        req.packageValue = (String) JsonUtil.getValue(body, "data", "package");
        req.sign = (String) JsonUtil.getValue(body, "data", "sign");
        // The API is created and registered with the appId from the response itself, so the
        // request fails unless data includes appid.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // A false return means the request was not handed to WeChat. True only means it was handed
        // over and says nothing about whether payment succeeded.
        if (!api.sendReq(req)) {
            ToastUtil.show(activity, activity.getString(R.string.weixin_zhifu_weiwancheng));
        }
    }
}

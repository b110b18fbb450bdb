// Stand-in for the WeChat open SDK's factory (billing, not served): no WeChat app runs here, so a pay request is never
// taken and no payment is completed; the requests sent are kept in WXAPIFactory.sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final List<PayReq> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                sent.add(req);
                return false;
            }
        };
    }
}

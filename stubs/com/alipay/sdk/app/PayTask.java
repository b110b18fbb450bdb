// Stand-in for the Alipay SDK's PayTask (billing, not served): no payment is made here; every order answers not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** 结果 resultStatus 4000: 订单未支付 */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单未支付");
        result.put("result", "");
        return result;
    }
}

/*
 * Parses a network result into CommonRet and returns its confirm message when data is present and
 * the show flag matches; any other case or any parse error returns null.
 */
package com.rs.dhb.pay;

import com.rs.dhb.pay.model.CommonRet;

public class PayConfirmParser {
    public static String parseConfirmMsg(Object result) {
        try {
            CommonRet confirm = com.rsung.dhbplugin.json.JsonUtil.fromJson(result.toString(), CommonRet.class);
            if (confirm.getData() != null && confirm.getData().getShow_pay_confirm().equals("")) {
                return confirm.getData().getConfirm_msg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

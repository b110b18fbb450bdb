// Stand-in actions for the manager's order payment (payment data, methods, deposit, Alipay and WeChat prepay, Zhongjin QR
// orders, share-to-pay), part of the API server stand-in; state "manager_pay" (see data.json).
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An order in "orders": {orders_id, orders_num, client_id, orders_total, paid, pend_receipt}; unpaid = total - paid.
 * "clients" holds each client's deposit. Payments over "confirm_over" ask for a second confirmation (data.show_pay_confirm
 * as the app's check reads it, with confirm_msg) until the request carries pay_confirm "T". Every action needs a skey.
 */
public class PayActions {

    static void register(ApiServer s) {
        s.register("OrderManager/ordersPayment", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "orders_num"));
            JsonObject data = new JsonObject();
            data.addProperty("account_notpaid", money(unpaid(order)));
            data.addProperty("pend_receipt_price", money(amount(order, "pend_receipt")));
            data.addProperty("orders_id", str(order, "orders_id"));
            data.addProperty("client_id", str(order, "client_id"));
            JsonArray list = new JsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("orders_num", str(order, "orders_num"));
            list.add(row);
            data.add("orders_list", list);
            return data;
        });
        s.register("OrderManager/paytypeList", (server, val) -> {
            JsonObject order = order(server, "orders_id", str(session(val), "orders_id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : area(server).getAsJsonArray("paytypes")) {
                JsonObject method = e.getAsJsonObject().deepCopy();
                if ("Deposit".equals(str(method, "paytype_value"))) {
                    method.addProperty("money", money(amount(client(server, order), "deposit")));
                }
                list.add(method);
            }
            JsonObject data = new JsonObject();
            data.add("paytype", list);
            return data;
        });
        s.register("OrderManager/depositPay", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "orders_num"));
            JsonObject client = client(server, order);
            BigDecimal pay = payable(order, val);
            BigDecimal deposit = amount(client, "deposit");
            if (pay.compareTo(deposit) > 0) {
                throw new ApiServer.ApiError("400", "预存款余额不足");
            }
            client.addProperty("deposit", money(deposit.subtract(pay)));
            order.addProperty("paid", money(amount(order, "paid").add(pay)));
            // 订单列表里这一单的未付金额随之变化
            for (JsonElement e : server.state.getAsJsonObject("manager_orders").getAsJsonArray("orders")) {
                if (str(e.getAsJsonObject(), "orders_num").equals(str(order, "orders_num"))) {
                    e.getAsJsonObject().addProperty("account_notpaid", money(unpaid(order)));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("account_notpaid", money(unpaid(order)));
            return data;
        });
        s.register("AlipayApi/alipayPay", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "orders_num"));
            JsonObject data = new JsonObject();
            data.addProperty("para", "out_trade_no=" + str(order, "orders_num") + "&total_amount=" + money(payable(order, val)));
            return data;
        });
        // 微信支付预下单 (原为微信的固定外部地址, 没有参数)
        s.register("app_pay", (server, val) -> {
            JsonObject area = area(server);
            int n = area.get("prepay_seq").getAsInt() + 1;
            area.addProperty("prepay_seq", n);
            JsonObject data = new JsonObject();
            data.addProperty("appid", str(area, "wx_appid"));
            data.addProperty("partnerid", str(area, "wx_partnerid"));
            data.addProperty("prepayid", "wx" + n);
            data.addProperty("noncestr", Integer.toHexString(("nonce" + n).hashCode()));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            // Unlike WeChat Pay, which signs the prepay fields with the merchant's key, this sign
            // is only the hex of Java's String.hashCode over the JSON built so far, and the
            // prepayid is the local counter "wx" + n rather than an identifier issued by WeChat.
            data.addProperty("sign", Integer.toHexString(data.toString().hashCode()));
            return data;
        });
        s.register("ZhongjinPayApi/addTransOrder", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "order_sn"));
            BigDecimal pay = payable(order, val);
            JsonObject confirm = confirm(server, val, pay);
            if (confirm != null) {
                return confirm;
            }
            JsonArray trans = area(server).getAsJsonArray("trans_orders");
            JsonObject data = new JsonObject();
            data.addProperty("pay_sn", "ZJ" + str(order, "orders_id") + "-" + (trans.size() + 1));
            data.addProperty("amount", money(pay));
            data.addProperty("paytype_value", str(val, "paytype_value"));
            trans.add(data);
            return data;
        });
        s.register("ZhongjinPayApi/getPayForShareLimit", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "order_sn"));
            JsonObject data = new JsonObject();
            data.addProperty("total_num", area(server).get("share_limit").getAsInt());
            data.addProperty("used_num", shares(server, order).size());
            return data;
        });
        s.register("ZhongjinPayApi/createPayFoShare", (server, val) -> {
            JsonObject order = order(server, "orders_num", str(session(val), "order_sn"));
            BigDecimal pay = amount(val, "amount");
            JsonObject confirm = confirm(server, val, pay);
            if (confirm != null) {
                return confirm;
            }
            JsonArray shares = shares(server, order);
            ApiServer.Reply reply = new ApiServer.Reply();
            if (shares.size() >= area(server).get("share_limit").getAsInt()) {
                reply.fields.addProperty("is_success", "false");
                reply.fields.addProperty("message", "该订单的分享次数已用完");
                return reply;
            }
            String sn = str(order, "orders_num") + "-" + (shares.size() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("share_url", server.baseUrl() + "?a=sharePay&share_sn=" + sn);
            data.addProperty("share_title", "订单" + str(order, "orders_num") + "请您付款" + money(pay) + "元");
            data.addProperty("share_picture", server.baseUrl() + "?a=sharePicture&share_sn=" + sn);
            data.addProperty("share_content", str(val, "slogan"));
            shares.add(data);
            reply.fields.addProperty("is_success", "true");
            reply.data = data;
            return reply;
        });
    }

    private static JsonObject area(ApiServer server) {
        return server.state.getAsJsonObject("manager_pay");
    }

    private static JsonObject session(JsonObject val) throws ApiServer.ApiError {
        if (str(val, "skey").isEmpty()) {
            throw new ApiServer.ApiError("401", "请先登录");
        }
        return val;
    }

    private static JsonObject order(ApiServer server, String key, String value) throws ApiServer.ApiError {
        for (JsonElement e : area(server).getAsJsonArray("orders")) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("404", "订单不存在: " + value);
    }

    private static JsonObject client(ApiServer server, JsonObject order) throws ApiServer.ApiError {
        JsonElement client = area(server).getAsJsonObject("clients").get(str(order, "client_id"));
        if (client == null) {
            throw new ApiServer.ApiError("404", "客户不存在: " + str(order, "client_id"));
        }
        return client.getAsJsonObject();
    }

    private static JsonArray shares(ApiServer server, JsonObject order) {
        JsonObject all = area(server).getAsJsonObject("shares");
        String num = str(order, "orders_num");
        if (!all.has(num)) {
            all.add(num, new JsonArray());
        }
        return all.getAsJsonArray(num);
    }

    private static BigDecimal unpaid(JsonObject order) throws ApiServer.ApiError {
        return amount(order, "orders_total").subtract(amount(order, "paid"));
    }

    /** 请求的金额: 大于 0, 不超过未付减去待确认的收款 */
    private static BigDecimal payable(JsonObject order, JsonObject val) throws ApiServer.ApiError {
        BigDecimal pay = amount(val, "amount");
        if (pay.signum() <= 0) {
            throw new ApiServer.ApiError("400", "请输入付款金额");
        }
        if (pay.compareTo(unpaid(order).subtract(amount(order, "pend_receipt"))) > 0) {
            throw new ApiServer.ApiError("400", "付款金额大于订单未付金额");
        }
        return pay;
    }

    /** 超过 confirm_over 且没有 pay_confirm=T 时要求再次确认 */
    private static JsonObject confirm(ApiServer server, JsonObject val, BigDecimal pay) throws ApiServer.ApiError {
        if (pay.compareTo(amount(area(server), "confirm_over")) <= 0 || "T".equals(str(val, "pay_confirm"))) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("show_pay_confirm", "");
        data.addProperty("confirm_msg", "本次支付" + money(pay) + "元，超过" + money(amount(area(server), "confirm_over"))
                + "元，确认继续支付吗？");
        return data;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static BigDecimal amount(JsonObject o, String key) throws ApiServer.ApiError {
        String text = str(o, key);
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError("400", "金额格式不正确: " + text);
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

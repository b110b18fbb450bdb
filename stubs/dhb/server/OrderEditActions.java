// Stand-in actions for the manager's order detail and its edits (freight, price apply), part of the API server stand-in.
package dhb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static dhb.server.PayActions.amount;
import static dhb.server.PayActions.money;
import static dhb.server.PayActions.str;

/**
 * getOrderDetail / updateOrderFreight / updateOrderApply over state.order_details (keyed by orders_id).
 * The order total is the goods total plus the freight.
 */
public class OrderEditActions {

    static void register(ApiServer s) {
        s.register("OrderManager/getOrderDetail", (server, val) -> {
            String id = str(val, "orders_id");
            JsonObject order = order(server, id);
            JsonObject data = new JsonObject();
            data.addProperty("orders_id", id);
            data.addProperty("orders_num", str(order, "orders_num"));
            data.addProperty("client_name", str(order, "client_name"));
            data.addProperty("orders_total", money(amount(order, "goods_total").add(amount(order, "freight"))));
            data.addProperty("freight", str(order, "freight"));
            data.addProperty("invoice_price", str(order, "invoice_price"));
            data.addProperty("apply_total", str(order, "apply_total"));
            data.addProperty("apply_remark", str(order, "apply_remark"));
            return data;
        });
        s.register("OrderManager/updateOrderFreight", (server, val) -> {
            JsonObject order = order(server, str(val, "orders_id"));
            BigDecimal freight = amount(val, "freight");
            if (freight.signum() < 0) {
                throw new ApiServer.ApiError("400", "运费不能为负数");
            }
            order.addProperty("freight", money(freight));
            return null;
        });
        s.register("OrderManager/updateOrderApply", (server, val) -> {
            JsonObject order = order(server, str(val, "orders_id"));
            BigDecimal apply = amount(val, "apply_total");
            String remark = str(val, "remark");
            if (apply.signum() <= 0 || remark.isEmpty()) {
                throw new ApiServer.ApiError("400", "请填写特价金额和原因");
            }
            order.addProperty("apply_total", money(apply));
            order.addProperty("apply_remark", remark);
            return null;
        });
    }

    private static JsonObject order(ApiServer server, String id) throws ApiServer.ApiError {
        JsonElement order = server.state.getAsJsonObject("order_details").get(id);
        if (order == null) {
            throw new ApiServer.ApiError("404", "订单不存在: " + id);
        }
        return order.getAsJsonObject();
    }
}

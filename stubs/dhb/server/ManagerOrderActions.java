// Stand-in for the server's manager order actions: settings, order and return lists, their filter options, order copy and
// the collaborating companies, all computed from state "manager_orders" (see data.json); the base data that the offline
// store syncs, taken from the catalog, the clients and their addresses.
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static dhb.server.CartActions.str;

/**
 * An order (or return) in "orders"/"returns": {orders_id, orders_num, client_id, client_name, staff_id, order_staff_id, status,
 * orders_total, account_notpaid, create_date (yyyy-MM-dd), goods [{goods_id, goods_name, number}]}. The list rows add
 * status_name (from the status options) and pay_status (0 unpaid, 1 part paid, 2 paid, from account_notpaid).
 */
public class ManagerOrderActions {

    static void register(ApiServer s) {
        s.register("Manager/systemSet", (server, val) -> area(server).get("system_info"));
        s.register("OrderManager/getOrdersList", (server, val) -> list(server, val, false));
        s.register("SynManager/getReturnsList", (server, val) -> list(server, val, true));
        s.register("OrderManager/ordersScreening", (server, val) -> options(server, "status", "pay_status", "staff", "order_staff"));
        s.register("OrderManager/ordersAffScreening", (server, val) -> options(server, "status", "settle_status"));
        s.register("SynManager/getReturnsStatus", (server, val) -> area(server).get("return_status"));
        s.register("SynManager/synorderCopy", (server, val) -> {
            JsonObject order = byId(area(server).getAsJsonArray("orders"), str(val, "orders_id"));
            JsonObject data = new JsonObject();
            data.addProperty("client_id", str(order, "client_id"));
            data.add("list", order.has("goods") ? order.get("goods") : new JsonArray());
            return data;
        });
        s.register("SynManager/synBaseData", (server, val) -> baseData(server));
        // 代客下单: 客户的 skey, 管理端以该客户打开客户端
        s.register("ClientManager/getClientSkey", (server, val) -> {
            for (JsonElement e : server.state.getAsJsonObject("home").getAsJsonArray("clients")) {
                if (str(e.getAsJsonObject(), "clients_id").equals(str(val, "client_id"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("skey", str(e.getAsJsonObject(), "skey"));
                    return data;
                }
            }
            throw new ApiServer.ApiError("404", "客户不存在: " + str(val, "client_id"));
        });
        s.register("ClientManager/getCollaborateList", (server, val) -> {
            JsonObject data = new JsonObject();
            data.add("company_info", area(server).get("companies"));
            return data;
        });
    }

    private static JsonObject area(ApiServer server) {
        return server.state.getAsJsonObject("manager_orders");
    }

    /** The offline store's rows: goods and categories as in the catalog, one standard price a goods, clients, addresses. */
    private static JsonObject baseData(ApiServer server) {
        JsonObject catalog = server.state.getAsJsonObject("catalog");
        JsonArray prices = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            JsonObject price = new JsonObject();
            price.addProperty("price_id", str(e.getAsJsonObject(), "price_id"));
            price.addProperty("goods_id", str(e.getAsJsonObject(), "goods_id"));
            price.addProperty("price", str(e.getAsJsonObject(), "whole_price"));
            prices.add(price);
        }
        JsonArray clients = new JsonArray();
        for (JsonElement e : server.state.getAsJsonObject("home").getAsJsonArray("clients")) {
            JsonObject client = new JsonObject();
            client.addProperty("client_id", str(e.getAsJsonObject(), "clients_id"));
            client.addProperty("client_name", str(e.getAsJsonObject(), "client_name"));
            client.addProperty("phone", str(e.getAsJsonObject(), "phone"));
            clients.add(client);
        }
        JsonObject data = new JsonObject();
        data.add("goods", catalog.get("goods"));
        data.add("goods_price", prices);
        data.add("categories", catalog.get("categories"));
        data.add("clients", clients);
        data.add("addresses", server.state.getAsJsonObject("address").get("client_addresses"));
        return data;
    }

    /** One page (page, step) of the orders or returns that pass the filters; a blank begin date means the default one. */
    private static JsonObject list(ApiServer server, JsonObject val, boolean returns) {
        JsonObject area = area(server);
        String begin = str(val, returns ? "start_date" : "begin_date");
        String defaultBegin = str(area, "default_begin_date");
        if (!returns && begin.isEmpty()) {
            begin = defaultBegin;
        }
        String end = str(val, "end_date");
        String keyword = str(val, returns ? "keyword" : "search_content");
        boolean byClient = "client".equals(str(val, "search_scope"));
        JsonArray statusOptions = area.getAsJsonArray(returns ? "return_status" : "status");
        JsonArray matched = new JsonArray();
        for (JsonElement e : area.getAsJsonArray(returns ? "returns" : "orders")) {
            JsonObject order = e.getAsJsonObject();
            String date = str(order, "create_date");
            String payStatus = payStatus(order);
            if (!begin.isEmpty() && date.compareTo(begin) < 0
                    || !end.isEmpty() && date.compareTo(end) > 0
                    || !matches(val, "status", str(order, "status"))
                    || !matches(val, "pay_status", payStatus)
                    || !matches(val, "client_id", str(order, "client_id"))
                    || !matches(val, "staff_id", str(order, "staff_id"))
                    || !matches(val, "order_staff_id", str(order, "order_staff_id"))
                    || !keyword.isEmpty() && !str(order, byClient ? "client_name" : "orders_num").contains(keyword)) {
                continue;
            }
            JsonObject row = order.deepCopy();
            row.remove("goods");
            row.addProperty("pay_status", payStatus);
            row.addProperty("status_name", str(byValue(statusOptions, str(order, "status")), "name"));
            matched.add(row);
        }
        int step = Math.max(1, toInt(str(val, "step"), 10));
        int page = Math.max(1, toInt(str(val, "page"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(matched.size(), page * step); i++) {
            rows.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        data.addProperty("count", matched.size());
        data.addProperty("whole_price_status", str(area, "whole_price_status"));
        if (!returns) {
            JsonObject defaultFilter = new JsonObject();
            defaultFilter.addProperty("begin_date", defaultBegin);
            data.add("default_filter", defaultFilter);
        }
        return data;
    }

    private static String payStatus(JsonObject order) {
        double notPaid = Double.parseDouble(str(order, "account_notpaid"));
        double total = Double.parseDouble(str(order, "orders_total"));
        return notPaid <= 0 ? "2" : notPaid < total ? "1" : "0";
    }

    /** A blank filter value lets every order through. */
    private static boolean matches(JsonObject val, String key, String value) {
        String wanted = str(val, key);
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static JsonObject options(ApiServer server, String... keys) {
        JsonObject data = new JsonObject();
        for (String key : keys) {
            data.add(key, area(server).get(key));
        }
        return data;
    }

    private static JsonObject byId(JsonArray orders, String id) throws ApiServer.ApiError {
        for (JsonElement e : orders) {
            if (str(e.getAsJsonObject(), "orders_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("404", "no order " + id);
    }

    private static JsonObject byValue(JsonArray options, String value) {
        for (JsonElement e : options) {
            if (str(e.getAsJsonObject(), "value").equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

// Stand-in for the API server's promotion actions: full-discount detail and a promotion's goods (state keys "full_discounts" and "catalog").
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static dhb.server.CartActions.str;

/**
 * "full_discounts" holds each full-discount promotion's detail {promotion_id, img, start_date, end_date, scope_time, desc,
 * is_day_loop, loop_trans, share_link, promotion_rule}; its name, type and goods ids are those of the same promotion_id in
 * catalog.promotions, and the goods rows those of catalog.goods.
 */
public class PromotionActions {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] GOODS_KEYS = {"goods_id", "goods_name", "goods_picture", "price_id", "whole_price",
            "multi_id", "base_units", "order_units", "units_list", "is_out_of_stock"};

    static void register(ApiServer s) {
        s.register("Promotion/fullDiscountsPromotionDetail", PromotionActions::detail);
        s.register("Promotion/getGoodsList", PromotionActions::goodsList);
    }

    /** The detail with name, status (1 not started, 2 running, 3 ended) and the seconds to the next start or end. */
    private static Object detail(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        String id = str(val, "promotion_id");
        JsonObject promotion = promotion(server, id, "full_discounts");
        JsonObject detail = null;
        for (JsonElement e : server.state.getAsJsonArray("full_discounts")) {
            if (id.equals(str(e.getAsJsonObject(), "promotion_id"))) {
                detail = e.getAsJsonObject().deepCopy();
            }
        }
        if (detail == null) {
            throw new ApiServer.ApiError("404", "no such full-discount promotion: " + id);
        }
        detail.addProperty("name", str(promotion, "promotion_name"));
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = LocalDateTime.parse(str(detail, "start_date"), DATE);
        LocalDateTime end = LocalDateTime.parse(str(detail, "end_date"), DATE);
        if (now.isBefore(start)) {
            detail.addProperty("status", 1);
            detail.addProperty("countdown", String.valueOf(Duration.between(now, start).getSeconds()));
            detail.addProperty("countdown_trans", "距开始");
        } else if (!now.isAfter(end)) {
            detail.addProperty("status", 2);
            detail.addProperty("countdown", String.valueOf(Duration.between(now, end).getSeconds()));
            detail.addProperty("countdown_trans", "距结束");
        } else {
            detail.addProperty("status", 3);
            detail.addProperty("countdown", "0");
            detail.addProperty("countdown_trans", "已结束");
        }
        return detail;
    }

    /** The promotion's goods, page by page (page, step). */
    private static Object goodsList(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject promotion = promotion(server, str(val, "promotion_id"), str(val, "type"));
        JsonArray ids = promotion.getAsJsonArray("goods");
        int page = val.has("page") ? val.get("page").getAsInt() : 1;
        int step = val.has("step") ? val.get("step").getAsInt() : 30;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(ids.size(), page * step); i++) {
            JsonObject goods = goods(server, ids.get(i).getAsString());
            JsonObject row = new JsonObject();
            for (String key : GOODS_KEYS) {
                if (goods.has(key)) {
                    row.add(key, goods.get(key));
                }
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", page * step >= ids.size() ? "T" : "F");
        return data;
    }

    /** The promotion in catalog.promotions with this id (and this type when one is given). */
    private static JsonObject promotion(ApiServer server, String id, String type) throws ApiServer.ApiError {
        for (JsonElement e : server.state.getAsJsonObject("catalog").getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(str(p, "promotion_id")) && (type.isEmpty() || type.equals(str(p, "promotion_type")))) {
                return p;
            }
        }
        throw new ApiServer.ApiError("404", "no such promotion: " + id);
    }

    private static JsonObject goods(ApiServer server, String id) throws ApiServer.ApiError {
        for (JsonElement e : server.state.getAsJsonObject("catalog").getAsJsonArray("goods")) {
            if (id.equals(str(e.getAsJsonObject(), "goods_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("404", "no such goods: " + id);
    }
}

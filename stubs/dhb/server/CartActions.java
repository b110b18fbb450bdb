// Stand-in for the API server's cart store actions: add, update and the cart's lines and totals (state key "cart").
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class CartActions {

    public static void register(ApiServer s) {
        s.register("cart/addCart", (server, val) -> change(server, val, false));
        s.register("cart/updateCart", (server, val) -> change(server, val, true));
        s.register("cart/cartInfo", (server, val) -> cartInfo(server));
    }

    static JsonArray lines(ApiServer server) {
        return server.state.getAsJsonObject("cart").getAsJsonArray("lines");
    }

    private static String str(JsonObject o, String key) {
        return GoodsActions.str(o, key);
    }

    private static String blankToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** 商品这个价格的第一行 (不论促销) */
    static JsonObject line(ApiServer server, String goodsId, String priceId) {
        for (JsonElement e : lines(server)) {
            JsonObject l = e.getAsJsonObject();
            if (goodsId.equals(str(l, "goods_id")) && Objects.equals(priceId, str(l, "price_id"))) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject find(ApiServer server, JsonObject request) {
        for (JsonElement e : lines(server)) {
            JsonObject l = e.getAsJsonObject();
            if (Objects.equals(str(l, "price_id"), str(request, "price_id"))
                    && blankToEmpty(str(l, "promotion_id")).equals(blankToEmpty(str(request, "promotion_id")))
                    && blankToEmpty(str(l, "promotion_type")).equals(blankToEmpty(str(request, "promotion_type")))) {
                return l;
            }
        }
        return null;
    }

    /** 价格id对应的规格 (单规格商品是商品本身) */
    private static JsonObject spec(JsonObject goods, String priceId) {
        if (goods.has("options")) {
            for (JsonElement e : goods.getAsJsonArray("options")) {
                if (Objects.equals(priceId, str(e.getAsJsonObject(), "price_id"))) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
        return Objects.equals(priceId, str(goods, "price_id")) ? goods : null;
    }

    private static BigDecimal quantity(JsonObject request) throws ApiServer.ApiError {
        try {
            return new BigDecimal(str(request, "quantity").trim());
        } catch (RuntimeException e) {
            throw new ApiServer.ApiError("400", "数量不正确: " + str(request, "quantity"));
        }
    }

    /** 每一行设为请求的数量和单位, 数量为 0 删除; update 时行必须已在购物车里 */
    private static Object change(ApiServer server, JsonObject val, boolean update) throws ApiServer.ApiError {
        JsonArray requests = val.has("list") ? val.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : requests) {
            JsonObject r = e.getAsJsonObject();
            JsonObject goods = GoodsActions.goods(server, str(r, "goods_id"));
            if (spec(goods, str(r, "price_id")) == null) {
                throw new ApiServer.ApiError("404", "规格不存在: " + str(r, "price_id"));
            }
            if ("T".equals(str(goods, "is_out_of_stock")) && quantity(r).signum() > 0) {
                throw new ApiServer.ApiError("400", str(goods, "goods_name") + "已缺货");
            }
            if (update && find(server, r) == null) {
                throw new ApiServer.ApiError("404", "购物车里没有这个商品: " + str(goods, "goods_name"));
            }
        }
        for (JsonElement e : requests) {
            JsonObject r = e.getAsJsonObject();
            JsonObject line = find(server, r);
            if (quantity(r).signum() <= 0) {
                if (line != null) {
                    lines(server).remove(line);
                }
                continue;
            }
            if (line == null) {
                line = new JsonObject();
                for (String key : new String[]{"goods_id", "price_id", "promotion_id", "promotion_type"}) {
                    line.addProperty(key, str(r, key));
                }
                line.addProperty("is_selected", "T");
                lines(server).add(line);
            }
            line.addProperty("quantity", quantity(r).stripTrailingZeros().toPlainString());
            line.addProperty("units", GoodsActions.blank(str(r, "units")) ? "base_units" : str(r, "units"));
        }
        return cartInfo(server);
    }

    /** 一行的单价: 所选单位的价格, 没有单位表时是规格的价格 */
    static BigDecimal price(ApiServer server, JsonObject line) throws ApiServer.ApiError {
        JsonObject goods = GoodsActions.goods(server, str(line, "goods_id"));
        JsonObject spec = spec(goods, str(line, "price_id"));
        String price = spec == null ? null : str(spec, "whole_price");
        for (JsonElement e : GoodsActions.units(goods, price)) {
            if (Objects.equals(str(line, "units"), str(e.getAsJsonObject(), "units_type"))) {
                price = str(e.getAsJsonObject(), "whole_price");
            }
        }
        return price == null ? BigDecimal.ZERO : new BigDecimal(price);
    }

    private static String plain(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    /** 购物车的行与合计; 数量低于起订量的行列入 errors */
    static JsonObject cartInfo(ApiServer server) throws ApiServer.ApiError {
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal selectQuantity = BigDecimal.ZERO;
        BigDecimal selectMoney = BigDecimal.ZERO;
        int selectCount = 0;
        JsonArray errors = new JsonArray();
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal q = new BigDecimal(str(line, "quantity"));
            BigDecimal amount = price(server, line).multiply(q);
            quantity = quantity.add(q);
            money = money.add(amount);
            if ("T".equals(str(line, "is_selected"))) {
                selectCount++;
                selectQuantity = selectQuantity.add(q);
                selectMoney = selectMoney.add(amount);
            }
            String min = str(GoodsActions.goods(server, str(line, "goods_id")), "min_order");
            if (!GoodsActions.blank(min) && q.compareTo(new BigDecimal(min)) < 0) {
                JsonObject error = new JsonObject();
                for (String key : new String[]{"goods_id", "price_id", "promotion_id", "promotion_type"}) {
                    error.addProperty(key, str(line, key));
                }
                error.addProperty("message", "起订量为" + min);
                errors.add(error);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("count", String.valueOf(lines(server).size()));
        summary.addProperty("total_quantity", plain(quantity));
        summary.addProperty("total_money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        summary.addProperty("select_count", String.valueOf(selectCount));
        summary.addProperty("select_total_quantity", plain(selectQuantity));
        summary.addProperty("select_total_money", selectMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        summary.addProperty("has_error", errors.size() > 0);
        summary.add("errors", errors);
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        data.add("lines", lines(server).deepCopy());
        return data;
    }
}

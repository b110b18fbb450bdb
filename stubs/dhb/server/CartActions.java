// Stand-in for the server's cart actions: the cart lines are kept in state "cart" (see data.json) and every answer is computed from them.
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Iterator;

import static dhb.server.PayActions.money;

/**
 * A cart line in state "cart": {goods_id, price_id, goods_name, units, number, price, stock, promotion_id, promotion_type,
 * collaborator_id, collaborator_name, is_selected (boolean, missing = selected), invalid (boolean: the goods can no longer be
 * ordered), promotion_invalid (boolean: its promotion has ended), remark}. A line is identified by goods_id, price_id,
 * promotion_id and promotion_type. addCart/updateCart take goods from state "catalog" (GoodsActions).
 */
public class CartActions {

    static void register(ApiServer s) {
        s.register("addCart", (server, val) -> change(server, val, false));
        s.register("updateCart", (server, val) -> change(server, val, true));
        s.register("cartInfo", (server, val) -> cartInfo(server));
        s.register("getCart", (server, val) -> cartData(server));
        s.register("cartSubmitCheck", CartActions::submitCheck);
        s.register("inValidPromotionRemovePromotionData", (server, val) -> {
            for (JsonElement e : lines(server)) {
                JsonObject line = e.getAsJsonObject();
                if (flag(line, "promotion_invalid", false)) {
                    line.addProperty("promotion_id", "");
                    line.addProperty("promotion_type", "");
                    line.remove("promotion_invalid");
                }
            }
            return cartData(server);
        });
        s.register("cartfollowGoods", CartActions::follow);
        s.register("cartReadMark", (server, val) -> {
            JsonObject data = new JsonObject();
            data.addProperty("remark", str(lineByPrice(server, str(val, "price_id")), "remark"));
            return data;
        });
        s.register("cartSaveMark", (server, val) -> {
            lineByPrice(server, str(val, "price_id")).addProperty("remark", str(val, "remark"));
            return null;
        });
        s.register("cartDelete", (server, val) -> {
            for (JsonElement e : list(val)) {
                lines(server).remove(find(server, e.getAsJsonObject()));
            }
            return cartData(server);
        });
        s.register("cartChoose", (server, val) -> {
            for (JsonElement e : list(val)) {
                find(server, e.getAsJsonObject()).addProperty("is_selected", "T".equals(str(e.getAsJsonObject(), "is_selected")));
            }
            return cartData(server);
        });
        s.register("cartClearInvalid", (server, val) -> {
            for (Iterator<JsonElement> it = lines(server).iterator(); it.hasNext(); ) {
                if (flag(it.next().getAsJsonObject(), "invalid", false)) {
                    it.remove();
                }
            }
            return cartData(server);
        });
    }

    /** The cart as the cart screen reads it: lines (invalid ones last), errors and totals; also the answer to add/update. */
    public static JsonObject cartData(ApiServer server) {
        JsonArray list = new JsonArray();
        JsonArray invalid = new JsonArray();
        JsonArray errors = new JsonArray();
        int count = 0, selectCount = 0;
        BigDecimal quantity = BigDecimal.ZERO, money = BigDecimal.ZERO, selectQuantity = BigDecimal.ZERO, selectMoney = BigDecimal.ZERO;
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            if (flag(line, "invalid", false)) {
                invalid.add(row(line));
                continue;
            }
            boolean selected = flag(line, "is_selected", true);
            list.add(row(line));
            BigDecimal number = num(line, "number");
            BigDecimal amount = number.multiply(num(line, "price"));
            count++;
            quantity = quantity.add(number);
            money = money.add(amount);
            if (selected) {
                selectCount++;
                selectQuantity = selectQuantity.add(number);
                selectMoney = selectMoney.add(amount);
            }
            if (overStock(line)) {
                errors.add(error(line, "库存不足"));
            }
        }
        list.addAll(invalid);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("errors", errors);
        data.addProperty("has_error", errors.size() > 0);
        data.addProperty("count", String.valueOf(count));
        data.addProperty("total_quantity", plain(quantity));
        data.addProperty("total_money", money(money));
        data.addProperty("select_count", String.valueOf(selectCount));
        data.addProperty("select_total_quantity", plain(selectQuantity));
        data.addProperty("select_total_money", money(selectMoney));
        return data;
    }

    /** 商品这个价格的第一行 (不论促销) */
    static JsonObject line(ApiServer server, String goodsId, String priceId) {
        for (JsonElement e : lines(server)) {
            JsonObject l = e.getAsJsonObject();
            if (goodsId.equals(str(l, "goods_id")) && priceId.equals(str(l, "price_id"))) {
                return l;
            }
        }
        return null;
    }

    /** 价格id对应的规格 (单规格商品是商品本身) */
    private static JsonObject spec(JsonObject goods, String priceId) {
        if (goods.has("options")) {
            for (JsonElement e : goods.getAsJsonArray("options")) {
                if (priceId.equals(str(e.getAsJsonObject(), "price_id"))) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
        return priceId.equals(str(goods, "price_id")) ? goods : null;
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
        JsonArray requests = list(val);
        for (JsonElement e : requests) {
            JsonObject r = e.getAsJsonObject();
            if (findLine(server, r) != null && !inCatalog(server, r)) {
                continue; // 购物车页的行, 商品不在商品表里: 只改数量
            }
            JsonObject goods = GoodsActions.goods(server, str(r, "goods_id"));
            if (spec(goods, str(r, "price_id")) == null) {
                throw new ApiServer.ApiError("404", "规格不存在: " + str(r, "price_id"));
            }
            if ("T".equals(str(goods, "is_out_of_stock")) && quantity(r).signum() > 0) {
                throw new ApiServer.ApiError("400", str(goods, "goods_name") + "已缺货");
            }
            if (update && findLine(server, r) == null) {
                throw new ApiServer.ApiError("404", "购物车里没有这个商品: " + str(goods, "goods_name"));
            }
        }
        for (JsonElement e : requests) {
            JsonObject r = e.getAsJsonObject();
            JsonObject line = findLine(server, r);
            if (quantity(r).signum() <= 0) {
                if (line != null) {
                    lines(server).remove(line);
                }
                continue;
            }
            if (line != null && !inCatalog(server, r)) {
                line.addProperty("number", quantity(r).stripTrailingZeros().toPlainString());
                continue;
            }
            JsonObject goods = GoodsActions.goods(server, str(r, "goods_id"));
            if (line == null) {
                line = new JsonObject();
                for (String key : new String[]{"goods_id", "price_id", "promotion_id", "promotion_type"}) {
                    line.addProperty(key, str(r, key));
                }
                line.addProperty("goods_name", str(goods, "goods_name"));
                line.addProperty("is_selected", true);
                lines(server).add(line);
            }
            line.addProperty("number", quantity(r).stripTrailingZeros().toPlainString());
            line.addProperty("units", GoodsActions.blank(str(r, "units")) ? "base_units" : str(r, "units"));
            line.addProperty("price", price(goods, line).toPlainString());
        }
        return cartInfo(server);
    }

    /** 请求的商品和规格在商品表里 */
    private static boolean inCatalog(ApiServer server, JsonObject request) {
        try {
            return spec(GoodsActions.goods(server, str(request, "goods_id")), str(request, "price_id")) != null;
        } catch (ApiServer.ApiError e) {
            return false;
        }
    }

    private static JsonObject findLine(ApiServer server, JsonObject request) {
        for (JsonElement e : lines(server)) {
            if (same(e.getAsJsonObject(), request)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 一行的单价: 所选单位的价格, 没有单位表时是规格的价格 */
    private static BigDecimal price(JsonObject goods, JsonObject line) {
        JsonObject spec = spec(goods, str(line, "price_id"));
        String price = spec == null ? null : str(spec, "whole_price");
        for (JsonElement e : GoodsActions.units(goods, price)) {
            if (str(line, "units").equals(str(e.getAsJsonObject(), "units_type"))) {
                price = str(e.getAsJsonObject(), "whole_price");
            }
        }
        return price == null || price.isEmpty() ? BigDecimal.ZERO : new BigDecimal(price);
    }

    /** 购物车的合计 (summary) 与各行 (lines: 数量为 quantity); 数量低于起订量的行也列入 errors */
    static JsonObject cartInfo(ApiServer server) {
        JsonObject summary = cartData(server);
        summary.remove("list");
        JsonArray errors = summary.getAsJsonArray("errors");
        JsonArray out = new JsonArray();
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            for (String key : new String[]{"goods_id", "price_id", "units", "promotion_id", "promotion_type"}) {
                l.addProperty(key, str(line, key));
            }
            l.addProperty("quantity", str(line, "number"));
            out.add(l);
            String min = "";
            try {
                min = str(GoodsActions.goods(server, str(line, "goods_id")), "min_order");
            } catch (ApiServer.ApiError notInCatalog) {
                // 购物车页的种子行不在商品表里
            }
            if (!min.isEmpty() && num(line, "number").compareTo(new BigDecimal(min)) < 0) {
                errors.add(error(line, "起订量为" + min));
            }
        }
        summary.addProperty("has_error", errors.size() > 0);
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        data.add("lines", out);
        return data;
    }

    /**
     * Checks the selected lines before an order. Passed: data = the lines to order and their totals. Not passed: code "0"
     * with the reason as message, and data.notice (nothing to order), customErrorType "isInvalidPromotion" (a promotion has
     * ended) or newCartIsExceptionCountMsg (lines over stock; ignoreInvalidGoods = "1" leaves them out instead).
     */
    private static Object submitCheck(ApiServer server, JsonObject val) {
        boolean ignore = "1".equals(str(val, "ignoreInvalidGoods"));
        JsonArray ok = new JsonArray();
        int exceptions = 0;
        boolean promotionEnded = false;
        BigDecimal quantity = BigDecimal.ZERO, money = BigDecimal.ZERO;
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            if (flag(line, "invalid", false) || !flag(line, "is_selected", true)) {
                continue;
            }
            promotionEnded |= flag(line, "promotion_invalid", false);
            if (overStock(line)) {
                exceptions++;
                continue;
            }
            ok.add(row(line));
            quantity = quantity.add(num(line, "number"));
            money = money.add(num(line, "number").multiply(num(line, "price")));
        }
        ApiServer.Reply reply = new ApiServer.Reply();
        if (promotionEnded) {
            reply.fields.addProperty("message", "部分商品的促销活动已结束");
            reply.fields.addProperty("customErrorType", "isInvalidPromotion");
            reply.fields.addProperty("customErrorTypeMsg", "部分商品的促销活动已结束，刷新后按原价购买");
        } else if (exceptions > 0 && !ignore) {
            reply.fields.addProperty("message", exceptions + "种商品不符合下单要求");
            reply.fields.addProperty("newCartIsExceptionCountMsg", exceptions + "种商品不符合下单要求，请处理后再提交");
        } else if (ok.size() == 0) {
            JsonObject data = new JsonObject();
            data.addProperty("notice", "请勾选要购买的商品");
            reply.fields.addProperty("message", "请勾选要购买的商品");
            reply.data = data;
        } else {
            JsonObject data = new JsonObject();
            data.add("list", ok);
            data.addProperty("count", String.valueOf(ok.size()));
            data.addProperty("total_quantity", plain(quantity));
            data.addProperty("total_money", money(money));
            return data;
        }
        return reply;
    }

    /** Collects the goods named in goods_id (comma separated); each must be in the cart. */
    private static Object follow(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        if (!server.state.has("follows")) {
            server.state.add("follows", new JsonArray());
        }
        JsonArray follows = server.state.getAsJsonArray("follows");
        JsonArray added = new JsonArray();
        for (String id : str(val, "goods_id").split(",")) {
            boolean inCart = false;
            for (JsonElement e : lines(server)) {
                inCart |= id.equals(str(e.getAsJsonObject(), "goods_id"));
            }
            if (!inCart) {
                throw new ApiServer.ApiError("404", "no such goods in the cart: " + id);
            }
            added.add(id);
        }
        for (JsonElement id : added) {
            if (!follows.contains(id)) {
                follows.add(id);
            }
        }
        return follows;
    }

    /** A line as the screens read it (NewCartResult.DataBean.ListBean). */
    private static JsonObject row(JsonObject line) {
        JsonObject row = new JsonObject();
        row.addProperty("gid", str(line, "goods_id"));
        for (String key : new String[]{"price_id", "goods_name", "units", "number", "price", "stock", "promotion_id",
                "promotion_type", "collaborator_id", "collaborator_name"}) {
            row.addProperty(key, str(line, key));
        }
        boolean invalid = flag(line, "invalid", false);
        row.addProperty("template_id", invalid ? "invalid_goods" : "goods");
        row.addProperty("is_selected", !invalid && flag(line, "is_selected", true));
        return row;
    }

    static JsonArray lines(ApiServer server) {
        if (!server.state.has("cart")) {
            server.state.add("cart", new JsonArray());
        }
        return server.state.getAsJsonArray("cart");
    }

    private static JsonArray list(JsonObject val) {
        return val.has("list") ? val.getAsJsonArray("list") : new JsonArray();
    }

    private static JsonObject find(ApiServer server, JsonObject key) throws ApiServer.ApiError {
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            if (str(line, "goods_id").equals(str(key, "goods_id")) && same(line, key)) {
                return line;
            }
        }
        throw new ApiServer.ApiError("404", "no such cart line: " + str(key, "goods_id") + "/" + str(key, "price_id"));
    }

    private static JsonObject lineByPrice(ApiServer server, String priceId) throws ApiServer.ApiError {
        for (JsonElement e : lines(server)) {
            if (str(e.getAsJsonObject(), "price_id").equals(priceId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("404", "no such cart line: " + priceId);
    }

    /** Same price and promotion. */
    private static boolean same(JsonObject a, JsonObject b) {
        return str(a, "price_id").equals(str(b, "price_id")) && str(a, "promotion_id").equals(str(b, "promotion_id"))
                && str(a, "promotion_type").equals(str(b, "promotion_type"));
    }

    private static boolean overStock(JsonObject line) {
        return !str(line, "stock").isEmpty() && num(line, "number").compareTo(num(line, "stock")) > 0;
    }

    private static JsonObject error(JsonObject line, String message) {
        JsonObject error = new JsonObject();
        for (String key : new String[]{"goods_id", "price_id", "promotion_id", "promotion_type"}) {
            error.addProperty(key, str(line, key));
        }
        error.addProperty("message", message);
        return error;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key, boolean missing) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? missing : e.getAsBoolean();
    }

    private static BigDecimal num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}

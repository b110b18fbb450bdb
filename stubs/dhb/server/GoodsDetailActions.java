// Stand-in for the API server's goods detail actions: detail, related goods, favourite, share, chat account and the goods' coupons (state keys "goods_detail" and "catalog").
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;

import static dhb.server.GoodsActions.str;

/**
 * A goods' detail is its row in catalog.goods, the detail-only fields in goods_detail.extras[goods_id] (model, number,
 * pictures, tiers, custom fields, html, packages, profit, ...), its collaborator from catalog.collaborators with the
 * contact in goods_detail.contacts, the promotions of catalog.promotions that list it, and the coupons of
 * goods_detail.coupons that list it. goods_detail.follows holds the followed goods ids.
 */
public class GoodsDetailActions {

    static void register(ApiServer s) {
        s.register("Goods/goodsDetail", (server, val) -> detail(server, str(val, "goods_id")));
        s.register("Goods/relatedGoods", GoodsDetailActions::related);
        s.register("Goods/followGoods", GoodsDetailActions::follow);
        s.register("Goods/goodsShareInfo", GoodsDetailActions::shareInfo);
        s.register("Goods/goodsShare", GoodsDetailActions::share);
        s.register("Goods/goodsChat", GoodsDetailActions::chat);
        s.register("Coupon/goodsCoupons", (server, val) -> {
            JsonObject data = new JsonObject();
            data.add("list", coupons(server, str(val, "goods_id")));
            return data;
        });
        s.register("Coupon/getCoupon", GoodsDetailActions::getCoupon);
    }

    private static JsonObject state(ApiServer server) {
        return server.state.getAsJsonObject("goods_detail");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject find(JsonArray rows, String key, String id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(ApiServer server, String goodsId) throws ApiServer.ApiError {
        JsonObject g = find(server.state.getAsJsonObject("catalog").getAsJsonArray("goods"), "goods_id", String.valueOf(goodsId));
        if (g == null) {
            throw new ApiServer.ApiError("404", "商品不存在: " + goodsId);
        }
        return g;
    }

    /** 图片等相对地址改为本服务的文件地址 */
    private static String fileUrl(ApiServer server, String path) {
        return path.startsWith("http") ? path : "http://127.0.0.1:" + server.port() + "/files/" + path;
    }

    private static boolean followed(ApiServer server, String goodsId) {
        return state(server).getAsJsonArray("follows").contains(new JsonPrimitive(goodsId));
    }

    private static Object detail(ApiServer server, String goodsId) throws ApiServer.ApiError {
        JsonObject g = goods(server, goodsId);
        JsonObject d = new JsonObject();
        for (String key : Arrays.asList("goods_id", "goods_name", "base_units", "order_units", "multi_id", "whole_price",
                "units_list", "collaborator_id")) {
            if (g.has(key)) {
                d.add(key, g.get(key));
            }
        }
        d.addProperty("min_order", blank(str(g, "min_order")) ? "1" : str(g, "min_order"));
        d.addProperty("units", str(g, "order_units"));
        d.addProperty("price", str(g, "whole_price"));
        boolean outOfStock = "T".equals(str(g, "is_out_of_stock"));
        d.addProperty("is_out_of_stock", outOfStock ? "true" : "false");
        d.addProperty("inventory_control_name", str(state(server), "inventory_control_name"));
        d.add("resource", new JsonArray());
        d.addProperty("is_share", "T");
        JsonObject extras = state(server).getAsJsonObject("extras").getAsJsonObject(goodsId);
        if (extras != null) {
            for (String key : extras.keySet()) {
                d.add(key, extras.get(key).deepCopy());
            }
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("resource")) {
            pictures.add(fileUrl(server, e.getAsString()));
        }
        d.add("resource", pictures);
        JsonObject collaborator = find(server.state.getAsJsonObject("catalog").getAsJsonArray("collaborators"),
                "collaborator_id", String.valueOf(str(g, "collaborator_id")));
        if (collaborator != null) {
            JsonObject c = collaborator.deepCopy();
            JsonObject contact = state(server).getAsJsonObject("contacts").getAsJsonObject(str(g, "collaborator_id"));
            if (contact != null) {
                for (String key : contact.keySet()) {
                    c.add(key, contact.get(key));
                }
            }
            d.add("collaborator", c);
            d.addProperty("collaborator_name", str(c, "collaborator_name"));
        }
        d.addProperty("is_follow", followed(server, goodsId) ? "T" : "F");
        JsonArray promotions = new JsonArray();
        for (JsonElement e : server.state.getAsJsonObject("catalog").getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.getAsJsonArray("goods").contains(new JsonPrimitive(goodsId))) {
                JsonObject item = p.deepCopy();
                item.remove("goods");
                promotions.add(item);
            }
        }
        d.add("promotion_list", promotions);
        JsonObject sale = new JsonObject();
        sale.add("discount", coupons(server, goodsId));
        sale.add("promotion", promotions.deepCopy());
        d.add("sale", sale);
        return d;
    }

    /** 同一分类的其他商品 */
    private static Object related(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject g = goods(server, str(val, "goods_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonObject("catalog").getAsJsonArray("goods")) {
            JsonObject other = e.getAsJsonObject();
            if (str(g, "category_id").equals(str(other, "category_id")) && !str(g, "goods_id").equals(str(other, "goods_id"))) {
                JsonObject item = other.deepCopy();
                for (String key : Arrays.asList("category_id", "brand_id", "collaborator_id", "sale_num", "order_num", "options", "min_order")) {
                    item.remove(key);
                }
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", "T");
        return data;
    }

    /** 未收藏的收藏, 已收藏的取消 */
    private static Object follow(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        String goodsId = str(goods(server, str(val, "goods_id")), "goods_id");
        JsonArray follows = state(server).getAsJsonArray("follows");
        if (!follows.remove(new JsonPrimitive(goodsId))) {
            follows.add(goodsId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_follow", followed(server, goodsId) ? "T" : "F");
        return data;
    }

    private static Object shareInfo(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject g = goods(server, str(val, "goods_id"));
        JsonObject data = new JsonObject();
        data.addProperty("title", str(g, "goods_name"));
        data.addProperty("share_title", str(g, "goods_name") + " " + str(g, "whole_price") + "/" + str(g, "base_units"));
        data.addProperty("price", str(g, "whole_price"));
        return data;
    }

    /** 分享卡片: 标题、价格、商品页地址和第一张图 */
    private static Object share(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject d = (JsonObject) detail(server, str(val, "goods_id"));
        JsonObject data = new JsonObject();
        data.addProperty("title", blank(str(val, "title")) ? str(d, "goods_name") : str(val, "title"));
        data.addProperty("desc", "¥" + (blank(str(val, "price")) ? str(d, "whole_price") : str(val, "price")));
        data.addProperty("url", server.h5Url() + "?goods_id=" + str(d, "goods_id"));
        JsonArray pictures = d.getAsJsonArray("resource");
        data.addProperty("image", pictures.size() == 0 ? null : pictures.get(0).getAsString());
        return data;
    }

    /** 商品所属联营商的客服账号 */
    private static Object chat(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject g = goods(server, str(val, "goods_id"));
        JsonObject account = state(server).getAsJsonObject("im").getAsJsonObject(String.valueOf(str(g, "collaborator_id")));
        if (account == null) {
            throw new ApiServer.ApiError("404", "没有客服账号");
        }
        return account.deepCopy();
    }

    /** 列出商品可领的券和是否已领 */
    private static JsonArray coupons(ApiServer server, String goodsId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state(server).getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("goods").contains(new JsonPrimitive(String.valueOf(goodsId)))) {
                JsonObject item = c.deepCopy();
                item.remove("goods");
                list.add(item);
            }
        }
        return list;
    }

    private static Object getCoupon(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject coupon = find(state(server).getAsJsonArray("coupons"), "coupon_id", String.valueOf(str(val, "coupon_id")));
        if (coupon == null) {
            throw new ApiServer.ApiError("404", "优惠券不存在: " + str(val, "coupon_id"));
        }
        if ("T".equals(str(coupon, "is_get"))) {
            throw new ApiServer.ApiError("400", "已领取过这张券");
        }
        coupon.addProperty("is_get", "T");
        return null;
    }
}

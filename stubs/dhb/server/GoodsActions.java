// Stand-in for the API server's goods actions: category tree, goods list, screening data, goods options, goods promotions (state key "catalog").
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsActions {

    public static void register(ApiServer s) {
        s.register("Goods/goodsCategory", (server, val) -> categoryTree(server));
        s.register("Goods/getGoodsList", GoodsActions::goodsList);
        s.register("Goods/goodsScreening", GoodsActions::screening);
        s.register("Goods/getGoodsOptions", GoodsActions::options);
        s.register("Promotion/goodsPromotion", GoodsActions::promotions);
    }

    static JsonObject catalog(ApiServer server) {
        return server.state.getAsJsonObject("catalog");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** 商品id对应的商品, 没有时 404 */
    static JsonObject goods(ApiServer server, String goodsId) throws ApiServer.ApiError {
        for (JsonElement e : catalog(server).getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError("404", "商品不存在: " + goodsId);
    }

    private static Object categoryTree(ApiServer server) {
        JsonArray first = new JsonArray();
        JsonObject second = new JsonObject();
        for (JsonElement e : catalog(server).getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("category_id", str(c, "category_id"));
            item.addProperty("category_name", str(c, "category_name"));
            item.addProperty("custom_sub_level", str(c, "custom_sub_level"));
            String parent = str(c, "parent_id");
            if ("0".equals(parent)) {
                first.add(item);
            } else {
                if (!second.has(parent)) {
                    second.add(parent, new JsonArray());
                }
                second.getAsJsonArray(parent).add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("first_category", first);
        data.add("second_category", second);
        return data;
    }

    /** 分类本身或它的上级是 categoryId */
    private static boolean inCategory(ApiServer server, String goodsCategory, String categoryId) {
        String id = goodsCategory;
        while (id != null && !"0".equals(id)) {
            if (id.equals(categoryId)) {
                return true;
            }
            String parent = null;
            for (JsonElement e : catalog(server).getAsJsonArray("categories")) {
                if (id.equals(str(e.getAsJsonObject(), "category_id"))) {
                    parent = str(e.getAsJsonObject(), "parent_id");
                }
            }
            id = parent;
        }
        return false;
    }

    private static BigDecimal num(String s) {
        return blank(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    /** category_id (筛选的分类) 与 keyword (点选的明细类目) 都是分类id, 含下级分类 */
    private static boolean matches(ApiServer server, JsonObject g, JsonObject val) {
        String category = str(val, "category_id");
        String keyword = str(val, "keyword");
        String min = str(val, "min_price");
        String max = str(val, "max_price");
        String brand = str(val, "brand_id");
        String collaborator = str(val, "collaborator_id");
        BigDecimal price = num(str(g, "whole_price"));
        return (blank(category) || inCategory(server, str(g, "category_id"), category))
                && (blank(keyword) || inCategory(server, str(g, "category_id"), keyword))
                && (blank(min) || price.compareTo(num(min)) >= 0)
                && (blank(max) || price.compareTo(num(max)) <= 0)
                && (blank(brand) || brand.equals(str(g, "brand_id")))
                && (blank(collaborator) || collaborator.equals(str(g, "collaborator_id")));
    }

    /** 列表里的一个商品: 去掉只在服务端用的字段 */
    private static JsonObject listItem(JsonObject g) {
        JsonObject item = g.deepCopy();
        for (String key : Arrays.asList("category_id", "brand_id", "collaborator_id", "sale_num", "order_num", "options", "min_order")) {
            item.remove(key);
        }
        return item;
    }

    private static Object goodsList(ApiServer server, JsonObject val) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalog(server).getAsJsonArray("goods")) {
            if (matches(server, e.getAsJsonObject(), val)) {
                found.add(e.getAsJsonObject());
            }
        }
        String sort = str(val, "sort");
        if (!blank(sort)) {
            String[] parts = sort.split(",");
            final String field = parts[0];
            Comparator<JsonObject> order = Comparator.comparing(g -> num(str(g, field)));
            found.sort(parts.length > 1 && "desc".equals(parts[1]) ? order.reversed() : order);
        }
        int page = val.has("page") ? val.get("page").getAsInt() : 1;
        int step = val.has("step") ? val.get("step").getAsInt() : 30;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(found.size(), page * step); i++) {
            list.add(listItem(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", page * step >= found.size() ? "T" : "F");
        return data;
    }

    /** 筛选条件: 品牌 (给了协作商时只取它的商品的品牌) 和协作商 */
    private static Object screening(ApiServer server, JsonObject val) {
        String collaborator = str(val, "collaborator_id");
        Set<String> brandIds = new HashSet<>();
        for (JsonElement e : catalog(server).getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (blank(collaborator) || collaborator.equals(str(g, "collaborator_id"))) {
                brandIds.add(str(g, "brand_id"));
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : catalog(server).getAsJsonArray("brands")) {
            if (brandIds.contains(str(e.getAsJsonObject(), "brand_id"))) {
                brands.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("brand", brands);
        data.add("collaborator", catalog(server).getAsJsonArray("collaborators"));
        return data;
    }

    /** 商品的单位: 有 units_list 时用它, 否则只有基本单位 */
    static JsonArray units(JsonObject g, String price) {
        if (g.has("units_list")) {
            return g.getAsJsonArray("units_list");
        }
        JsonObject base = new JsonObject();
        base.addProperty("units_type", "base_units");
        base.addProperty("units_name", str(g, "base_units"));
        base.addProperty("whole_price", price);
        base.addProperty("rate_number", "1");
        JsonArray units = new JsonArray();
        units.add(base);
        return units;
    }

    /** 商品的规格: 多规格商品是它的 options, 单规格商品是它自己; 购物车里的数量和单位一并给出 */
    private static Object options(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject g = goods(server, str(val, "goods_id"));
        JsonObject promotion = null;
        if (!blank(str(val, "promotion_id"))) {
            for (JsonElement e : catalog(server).getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "promotion_id").equals(str(val, "promotion_id")) && p.getAsJsonArray("goods").contains(g.get("goods_id"))) {
                    promotion = new JsonObject();
                    promotion.addProperty("promotion_id", str(p, "promotion_id"));
                    promotion.addProperty("promotion_type", str(p, "promotion_type"));
                }
            }
        }
        JsonArray specs = g.has("options") ? g.getAsJsonArray("options") : new JsonArray();
        if (specs.size() == 0) {
            JsonObject single = new JsonObject();
            single.addProperty("price_id", str(g, "price_id"));
            single.addProperty("options_name", str(g, "goods_name"));
            single.addProperty("whole_price", str(g, "whole_price"));
            single.add("stock", g.get("stock"));
            specs.add(single);
        }
        JsonArray second = new JsonArray();
        for (JsonElement e : specs) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject line = CartActions.line(server, str(g, "goods_id"), str(o, "price_id"));
            o.addProperty("number", line == null ? "0" : str(line, "number"));
            o.addProperty("units", line != null ? str(line, "units") : blank(str(g, "order_units")) ? "base_units" : str(g, "order_units"));
            o.addProperty("order_units", str(g, "order_units"));
            o.add("units_list", units(g, str(o, "whole_price")));
            o.addProperty("is_out_of_stock", str(g, "is_out_of_stock"));
            o.add("default_promotion", promotion);
            second.add(o);
        }
        JsonObject order = g.deepCopy();
        order.remove("options");
        JsonObject map = new JsonObject();
        map.add(str(g, "goods_id"), second);
        JsonObject data = new JsonObject();
        data.add("goods_order", order);
        data.add("second_option", map);
        return data;
    }

    /** goods_id 为逗号分隔的商品id; 返回 商品id -> {promotion_list}, 没有促销的商品不在其中 */
    private static Object promotions(ApiServer server, JsonObject val) {
        JsonObject data = new JsonObject();
        for (String id : String.valueOf(str(val, "goods_id")).split(",")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalog(server).getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (p.getAsJsonArray("goods").contains(new com.google.gson.JsonPrimitive(id))) {
                    JsonObject item = p.deepCopy();
                    item.remove("goods");
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                JsonObject promotion = new JsonObject();
                promotion.add("promotion_list", list);
                data.add(id, promotion);
            }
        }
        return data;
    }
}

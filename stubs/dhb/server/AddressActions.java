// Stand-in for the API server's address actions: the region tree (589), parsing a pasted delivery text (2040) and a
// client's addresses (508), over the "address" part of the state.
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AddressActions {

    private static final String[] ADDRESS_KEYS = {"client_id", "consignee", "contact", "phone", "address",
            "address_detail", "city_id", "is_default", "longitude", "latitude", "district_id"};

    static void register(ApiServer s) {
        s.register("DingHuo/addressCityInfo", AddressActions::cityInfo);
        s.register("ClientManager/getCityInfo", AddressActions::cityInfo);
        s.register("ClientManager/addressParse", AddressActions::parse);
        s.register("ClientManager/addressSubmit", AddressActions::submit);
    }

    private static JsonObject area(ApiServer server) {
        return server.state.getAsJsonObject("address");
    }

    /** 地区树；请求带的版本号就是当前版本时不带列表 */
    private static Object cityInfo(ApiServer server, JsonObject val) {
        String version = area(server).get("city_version").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("city_version", version);
        if (!version.equals(text(val, "city_version"))) {
            data.add("list", area(server).get("regions"));
        }
        return data;
    }

    /** 按空白或逗号拆开: 电话号码、依次对上省/市/区县名称的是地区，地区之前的是姓名，其余是详细地址 */
    private static Object parse(ApiServer server, JsonObject val) {
        String name = "", phone = "";
        List<String> rest = new ArrayList<>();
        JsonObject[] hit = new JsonObject[3];
        int depth = 0;
        JsonArray level = area(server).getAsJsonArray("regions");
        for (String token : text(val, "address").trim().split("[\\s,，]+")) {
            JsonObject region = depth < 3 ? match(level, token) : null;
            if (phone.isEmpty() && token.matches("\\+?\\d[\\d-]{6,}")) {
                phone = token;
            } else if (region != null) {
                hit[depth++] = region;
                level = region.getAsJsonArray("children");
            } else if (depth == 0 && name.isEmpty()) {
                name = token;
            } else {
                rest.add(token);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("phone", phone);
        data.addProperty("province", hit[0] == null ? "" : text(hit[0], "name"));
        data.addProperty("city", hit[1] == null ? "" : text(hit[1], "name"));
        data.addProperty("district", hit[2] == null ? "" : text(hit[2], "name"));
        data.addProperty("detail", String.join("", rest));
        data.addProperty("city_id", hit[2] == null ? "" : text(hit[2], "id"));
        return data;
    }

    private static JsonObject match(JsonArray regions, String token) {
        for (JsonElement e : regions == null ? new JsonArray() : regions) {
            String name = text(e.getAsJsonObject(), "name");
            if (!name.isEmpty() && (token.startsWith(name) || name.startsWith(token))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 新增或(带 address_id 时)修改客户的一条地址；设为默认时该客户的其他地址不再默认 */
    private static Object submit(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        String clientId = text(val, "client_id");
        if (clientId.isEmpty()) {
            throw new ApiServer.ApiError("400", "client_id is required");
        }
        if (!isLeaf(area(server).getAsJsonArray("regions"), text(val, "city_id"))) {
            throw new ApiServer.ApiError("404", "unknown city_id: " + text(val, "city_id"));
        }
        JsonArray list = area(server).getAsJsonArray("client_addresses");
        String id = text(val, "address_id");
        JsonObject item = null;
        int next = 1;
        for (JsonElement e : list) {
            JsonObject one = e.getAsJsonObject();
            next = Math.max(next, Integer.parseInt(text(one, "address_id")) + 1);
            if (!id.isEmpty() && id.equals(text(one, "address_id")) && clientId.equals(text(one, "client_id"))) {
                item = one;
            }
        }
        if (item == null && !id.isEmpty()) {
            throw new ApiServer.ApiError("404", "unknown address_id: " + id);
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("address_id", String.valueOf(next));
            list.add(item);
        }
        for (String key : ADDRESS_KEYS) {
            if (val.has(key)) {
                item.add(key, val.get(key));
            }
        }
        if ("T".equals(text(item, "is_default"))) {
            for (JsonElement e : list) {
                JsonObject one = e.getAsJsonObject();
                if (one != item && clientId.equals(text(one, "client_id"))) {
                    one.addProperty("is_default", "F");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("address_id", text(item, "address_id"));
        return data;
    }

    /** 地区树里有这个 id，且它没有下级 */
    private static boolean isLeaf(JsonArray regions, String id) {
        for (JsonElement e : regions == null ? new JsonArray() : regions) {
            JsonObject region = e.getAsJsonObject();
            JsonArray children = region.getAsJsonArray("children");
            boolean leaf = children == null || children.size() == 0;
            if (leaf ? id.equals(text(region, "id")) : isLeaf(children, id)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

// Stand-in for the app's API server: the home screen's actions (settings, theme, push binding, upgrade, coupons, trial key, crash reports).
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static dhb.server.CartActions.str;

class HomeActions {

    static void register(ApiServer s) {
        s.register("DingHuo/systemSet", HomeActions::systemSet);
        s.register("DingHuo/homepage_Theme", (server, val) -> home(server).get("theme").deepCopy());
        s.register("DingHuo/bindDevice", HomeActions::bindDevice);
        s.register("DingHuo/getUpgradeInfo", HomeActions::upgradeInfo);
        s.register("DingHuo/verifyCode", HomeActions::verifyCode);
        s.register("Coupon/couponHome", HomeActions::couponHome);
        s.register("Manager/getTiyanSkey", HomeActions::trialSkey);
        s.register("ErrorCheckManager/appCollapseInfo", HomeActions::crashReport);
    }

    private static JsonObject home(ApiServer server) {
        return server.state.getAsJsonObject("home");
    }

    /** 按 skey 找客户，没有时为 null */
    private static JsonObject findClient(ApiServer server, JsonObject val) {
        String skey = str(val, "skey");
        for (JsonElement e : home(server).getAsJsonArray("clients")) {
            if (!skey.isEmpty() && skey.equals(str(e.getAsJsonObject(), "skey"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject client(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject client = findClient(server, val);
        if (client == null) {
            throw new ApiServer.ApiError("401", "未登录");
        }
        return client;
    }

    /** 公司设置 + 当前客户（游客没有客户信息）；购物车数量取 state.cart 中该客户的行数 */
    private static Object systemSet(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject company = server.state.getAsJsonObject("company");
        String companyId = str(val, "company_id");
        if (!companyId.isEmpty() && !companyId.equals(str(company, "company_id"))) {
            throw new ApiServer.ApiError("404", "没有这个公司: " + companyId);
        }
        JsonObject data = home(server).getAsJsonObject("settings").deepCopy();
        data.addProperty("company_id", str(company, "company_id"));
        data.addProperty("company_name", str(company, "company_name"));
        JsonObject client = findClient(server, val);
        int cartCount = 0;
        if (client != null) {
            for (String key : new String[]{"accounts_id", "accounts_name", "clients_id", "client_name"}) {
                data.addProperty(key, str(client, key));
            }
            JsonObject im = new JsonObject();
            im.addProperty("im_account", str(client, "im_account"));
            im.addProperty("im_password", str(client, "im_password"));
            data.add("im_set", im);
            data.addProperty("is_noread", client.get("unread_messages").getAsInt() > 0);
            JsonArray cart = server.state.getAsJsonArray("cart");
            if (cart != null) {
                for (JsonElement line : cart) {
                    // 加购的行不带客户 (购物车只服务登录的这个客户)
                    String owner = str(line.getAsJsonObject(), "clients_id");
                    if (owner.isEmpty() || owner.equals(str(client, "clients_id"))) {
                        cartCount++;
                    }
                }
            }
        } else {
            data.add("im_set", new JsonObject());
            data.addProperty("is_noread", false);
        }
        data.addProperty("cart_count", String.valueOf(cartCount));
        return data;
    }

    /** 记下设备的推送 token，返回要订阅的标签（公司、客户） */
    private static Object bindDevice(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject client = client(server, val);
        String token = str(val, "device_only");
        if (token.isEmpty()) {
            throw new ApiServer.ApiError("400", "缺少 device_only");
        }
        JsonArray devices = client.getAsJsonArray("devices");
        boolean known = false;
        for (JsonElement d : devices) {
            known |= token.equals(d.getAsString());
        }
        if (!known) {
            devices.add(token);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "company_" + str(server.state.getAsJsonObject("company"), "company_id")
                + ",client_" + str(client, "clients_id"));
        return data;
    }

    /** 该设备类型和应用类型的最新版本 */
    private static Object upgradeInfo(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject latest = null;
        for (JsonElement e : home(server).getAsJsonArray("releases")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "device_type").equals(str(val, "device_type")) && str(r, "app_type").equals(str(val, "app_type"))
                    && (latest == null || Integer.parseInt(str(r, "version_code")) > Integer.parseInt(str(latest, "version_code")))) {
                latest = r;
            }
        }
        if (latest == null) {
            throw new ApiServer.ApiError("404", "没有可用的版本");
        }
        JsonObject data = latest.deepCopy();
        data.remove("package_file");
        data.addProperty("package_url", "http://127.0.0.1:" + server.port() + "/files/" + str(latest, "package_file"));
        return data;
    }

    private static Object verifyCode(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject client = client(server, val);
        if (!str(client, "verify_code").equals(str(val, "code"))) {
            throw new ApiServer.ApiError("400", "验证码错误");
        }
        return null;
    }

    /** 客户未领取的该类型优惠券张数 */
    private static Object couponHome(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject client = client(server, val);
        int count = 0;
        for (JsonElement e : home(server).getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "clients_id").equals(str(client, "clients_id")) && str(c, "type").equals(str(val, "type"))
                    && "F".equals(str(c, "received"))) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data;
    }

    /** 行业的管理端体验账号：同一设备同一行业取回同一个 skey */
    private static Object trialSkey(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        String industry = str(val, "indurstry_id");
        boolean found = false;
        for (JsonElement e : home(server).getAsJsonArray("industries")) {
            found |= industry.equals(str(e.getAsJsonObject(), "id"));
        }
        if (!found) {
            throw new ApiServer.ApiError("404", "没有这个行业: " + industry);
        }
        JsonArray keys = home(server).getAsJsonArray("trial_keys");
        JsonObject key = null;
        for (JsonElement e : keys) {
            JsonObject k = e.getAsJsonObject();
            if (industry.equals(str(k, "indurstry_id")) && str(val, "device_only").equals(str(k, "device_only"))) {
                key = k;
            }
        }
        if (key == null) {
            key = new JsonObject();
            key.addProperty("skey", "trial-" + industry + "-" + (keys.size() + 1));
            key.addProperty("indurstry_id", industry);
            key.addProperty("device_only", str(val, "device_only"));
            keys.add(key);
        }
        JsonObject data = new JsonObject();
        data.addProperty("skey", str(key, "skey"));
        return data;
    }

    private static Object crashReport(ApiServer server, JsonObject val) {
        JsonArray reports = home(server).getAsJsonArray("crash_reports");
        reports.add(val.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("id", reports.size());
        return data;
    }
}

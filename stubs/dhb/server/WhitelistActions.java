// Stand-in for the API server's bank-transfer actions: the receipt account with the whitelisted payer cards (810),
// deleting (811) and adding (812) a card, a card number's type and bank (813) and the bank list (1041), over the
// "whitelist" part of the state. The action keys are blank in the app, so these are found by the action's value.
package dhb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WhitelistActions {

    private static final int MAX_CARDS = 10;

    static void register(ApiServer s) {
        s.register("getWhitelist", WhitelistActions::list);
        s.register("deleteWhitelist", WhitelistActions::delete);
        s.register("createWhitelist", WhitelistActions::create);
        s.register("getCardBin", WhitelistActions::cardBin);
        s.register("bankList", WhitelistActions::banks);
    }

    private static JsonObject area(ApiServer server) {
        return server.state.getAsJsonObject("whitelist");
    }

    /** 收款账户和一页付款卡; 带了支付金额时按费率算手续费 */
    private static Object list(ApiServer server, JsonObject val) {
        JsonObject area = area(server);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"e_account_name", "e_account_number", "company_basic_open_bank"}) {
            data.add(key, area.get(key));
        }
        BigDecimal amount = decimal(text(val, "pay_amount"));
        BigDecimal fee = amount.multiply(decimal(text(area, "fee_rate"))).setScale(2, RoundingMode.HALF_UP);
        data.addProperty("has_handling_fee", fee.signum() > 0);
        data.addProperty("service_charge", fee.toPlainString());
        int size = Math.max(1, decimal(text(val, "page_size")).intValue());
        int page = Math.max(1, decimal(text(val, "page_number")).intValue());
        JsonArray cards = area.getAsJsonArray("cards");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(cards.size(), page * size); i++) {
            JsonObject card = cards.get(i).getAsJsonObject().deepCopy();
            card.addProperty("bank_name", bankName(area, text(card, "bank_code")));
            list.add(card);
        }
        data.add("list", list);
        return data;
    }

    /** 卡的 id 放在空白键下 */
    private static Object delete(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonArray cards = area(server).getAsJsonArray("cards");
        String id = text(val, "");
        for (int i = 0; i < cards.size(); i++) {
            if (id.equals(text(cards.get(i).getAsJsonObject(), "wl_id"))) {
                cards.remove(i);
                return null;
            }
        }
        throw new ApiServer.ApiError("404", "unknown wl_id: " + id);
    }

    /** 已添加过的卡号、卡数已满时不添加, 以 message 说明 */
    private static Object create(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject area = area(server);
        JsonArray cards = area.getAsJsonArray("cards");
        String cardNo = text(val, "card_no");
        if (cardNo.isEmpty() || text(val, "card_owner").isEmpty()) {
            throw new ApiServer.ApiError("400", "card_no and card_owner are required");
        }
        if (bankName(area, text(val, "bank_code")).isEmpty()) {
            throw new ApiServer.ApiError("404", "unknown bank_code: " + text(val, "bank_code"));
        }
        ApiServer.Reply reply = new ApiServer.Reply();
        int next = 1;
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            next = Math.max(next, Integer.parseInt(text(card, "wl_id")) + 1);
            if (cardNo.equals(text(card, "card_no"))) {
                reply.fields.addProperty("message", "该银行卡已添加");
                return reply;
            }
        }
        if (cards.size() >= MAX_CARDS) {
            reply.fields.addProperty("message", "最多添加" + MAX_CARDS + "张银行卡");
            return reply;
        }
        JsonObject card = new JsonObject();
        card.addProperty("wl_id", String.valueOf(next));
        for (String key : new String[]{"bank_code", "card_owner", "card_no"}) {
            card.addProperty(key, text(val, key));
        }
        cards.add(card);
        JsonObject data = new JsonObject();
        data.addProperty("wl_id", card.get("wl_id").getAsString());
        return data;
    }

    /** 卡号开头与卡 BIN 表最长相符的一项 */
    private static Object cardBin(ApiServer server, JsonObject val) throws ApiServer.ApiError {
        JsonObject area = area(server);
        String cardNo = text(val, "card_no");
        JsonObject hit = null;
        for (JsonElement e : area.getAsJsonArray("card_bins")) {
            String bin = text(e.getAsJsonObject(), "bin");
            if (cardNo.startsWith(bin) && (hit == null || bin.length() > text(hit, "bin").length())) {
                hit = e.getAsJsonObject();
            }
        }
        if (hit == null) {
            throw new ApiServer.ApiError("404", "unknown card: " + cardNo);
        }
        JsonObject data = new JsonObject();
        data.addProperty("card_type", text(hit, "card_type"));
        data.addProperty("bank_code", text(hit, "bank_code"));
        data.addProperty("bank_name", bankName(area, text(hit, "bank_code")));
        return data;
    }

    private static Object banks(ApiServer server, JsonObject val) {
        JsonObject data = new JsonObject();
        data.add("list", area(server).get("banks"));
        return data;
    }

    private static String bankName(JsonObject area, String code) {
        for (JsonElement e : area.getAsJsonArray("banks")) {
            if (code.equals(text(e.getAsJsonObject(), "bank_code"))) {
                return text(e.getAsJsonObject(), "bank_name");
            }
        }
        return "";
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

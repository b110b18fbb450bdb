/*
 * Holds app-wide runtime state: the current page name, a local mirror of the shopping cart, and
 * helpers over the offline Sugar ORM tables. Cart actions post JSON to the cart API through post;
 * add and update replace the mirror from the reply, while delete, select and clear-invalid fetch
 * the cart again and then post a CartRefreshEvent. applyCartInfo rebuilds the mirror from a server
 * reply, regrouping lines by goods id and line key, and pushes the item count to the config and
 * listeners. All of it is static and is reset by clear.
 */
package data.dhb;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import data.dhb.db.BaseAdvertising;
import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MOrderLocalBean;
import rs.dhb.manager.placeod.model.MBaseCache;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用运行时状态
 */
public class AppState {

    /** 当前显示的页面 */
    public static String currentPage;

    // ==================== 购物车 ====================
    /** 购物车里的商品行: 商品id -> (行的键 -> 行) */
    private static CartShowResult.CartShowData cartShowData = new CartShowResult.CartShowData();
    /** 购物车合计 (种数、数量、金额、勾选合计、不符合下单要求的行) */
    private static NewCartResult.DataBean cartSummary;

    /** 加购动画结束 */
    public interface AnimationCallback {
        void finish();
    }

    /** 购物车每次变化后服务端返回的内容 */
    private static class CartInfo {
        NewCartResult.DataBean summary;
        /**
         * A flat list; applyCartInfo groups it by goods_id and the line key.
         */
        List<Line> lines;
    }

    private static class Line extends CartShowResult.CartShowBean {
        /**
         * The only field Line adds, used as the outer grouping key.
         */
        String goods_id;
    }

    private static class CartInfoResult {
        /**
         * Matches the reply shape {"data": {"summary": ..., "lines": [...]}}, with Gson mapping
         * field names to keys.
         */
        CartInfo data;
    }

    /** 启动时从服务端取购物车 */
    public static void init(Context context) {
        // With no refresh type, only state and the item count are updated; no CartRefreshEvent is
        // posted.
        loadCartInfo(context, null);
    }

    /** 系统设置已更新: 新的设置对象接过购物车商品数 (底部栏角标) */
    public static void onConfigLoaded(Context context) {
        // Before the first cart reply cartSummary is null and nothing is pushed.
        if (cartSummary != null) {
            setCartCount(cartSummary.getCount());
        }
    }

    /** 加入购物车: 每一行设为请求里的数量, 数量为 0 的行删除 */
    public static void addToCart(Context context, List<CartRequest> requests) {
        // Only the action name differs from updateCart; both go through changeCart and replace the
        // mirror from the reply.
        changeCart(context, "addCart", requests);
    }

    /** 修改购物车里已有的行 */
    public static void updateCart(Context context, List<CartRequest> requests) {
        changeCart(context, "updateCart", requests);
    }

    /** 以 price_id, goods_id, number, units 的键值加入购物车 */
    public static void addMapsToCart(Context context, List<Map<String, String>> maps) {
        List<CartRequest> requests = new ArrayList<>();
        for (Map<String, String> map : maps) {
            // Missing keys become null arguments; the last two arguments are always null here.
            requests.add(CartRequest.getRequestInstance(map.get("goods_id"), map.get("price_id"), map.get("number"),
                    map.get("units"), null, null));
        }
        addToCart(context, requests);
    }

    /** 删除购物车的行; refresh 为 true 时通知购物车页刷新 */
    public static void deleteCart(Context context, Object request, boolean refresh) {
        // With refresh false the cart is still reloaded, only no refresh event follows.
        sendCartChange(context, "cartDelete", request, refresh ? CartRefreshEvent.Type.DELETE : null);
    }

    /** 全选后删除 */
    public static void deleteCartGoods(Context context, Object request) {
        sendCartChange(context, "cartDelete", request, CartRefreshEvent.Type.DELETE_ALL);
    }

    /** 勾选或取消勾选 */
    public static void chooseCartGoods(Context context, Object request) {
        sendCartChange(context, "cartChoose", request, CartRefreshEvent.Type.SELECTED);
    }

    /** 清空失效商品 */
    public static void clearInvalidGoods(Context context) {
        sendCartChange(context, "cartClearInvalid", null, CartRefreshEvent.Type.DELETE_INVALID);
    }

    /**
     * Returns the live object, so callers see later replacements of its list.
     */
    public static CartShowResult.CartShowData getCartShowData() {
        return cartShowData;
    }

    /** 一个商品在购物车里的各行 */
    public static Map<String, CartShowResult.CartShowBean> getCartShowMap(String goodsId) {
        // Null both before any cart data arrived and for goods not in the cart.
        return cartShowData.list == null ? null : cartShowData.list.get(goodsId);
    }

    /**
     * Null when the goods has no lines or none under that key.
     */
    public static CartShowResult.CartShowBean findCartItem(String goodsId, String key) {
        Map<String, CartShowResult.CartShowBean> map = getCartShowMap(goodsId);
        return map == null ? null : map.get(key);
    }

    /** 一个商品在购物车里的数量 (各行相加), 没有时为 "0" */
    public static String getGoodsCount(String goodsId) {
        BigDecimal sum = BigDecimal.ZERO;
        Map<String, CartShowResult.CartShowBean> map = getCartShowMap(goodsId);
        if (map != null) {
            for (CartShowResult.CartShowBean bean : map.values()) {
                // Quantities that do not parse count as 0; e.g. lines "1.5" and "2" give "3.5".
                sum = sum.add(BigDecimal.valueOf(NumberFormatUtil.toDouble(bean.quantity)));
            }
        }
        // Trailing zeros are dropped, so lines "2.0" and "1.0" give "3"; a zero total is always
        // the literal "0".
        return sum.signum() == 0 ? "0" : sum.stripTrailingZeros().toPlainString();
    }

    /** 购物车一行的键: 价格id + 促销 */
    public static String buildGoodsKey(String priceId, String promotionId, String promotionType) {
        // Nulls become empty parts: ("p1", null, null) gives "p1||" and ("p1", "9", "2") gives
        // "p1|9|2"; lookups match only if every caller builds keys this way.
        return priceId + "|" + (promotionId == null ? "" : promotionId) + "|" + (promotionType == null ? "" : promotionType);
    }

    /** 以商品的第一个促销为这一行的促销 */
    public static String cartKey(String priceId, GoodsItem.GoodsPromotion promotion) {
        if (promotion == null || promotion.getPromotion_list() == null || promotion.getPromotion_list().isEmpty()) {
            return buildGoodsKey(priceId, null, null);
        }
        // Any later promotions are ignored for the key.
        GoodsItem.Promotion first = promotion.getPromotion_list().get(0);
        return buildGoodsKey(priceId, first.getPromotion_id(), first.getPromotion_type());
    }

    /** 失效商品不能勾选 */
    public static boolean isGoodsSelectable(NewCartResult.DataBean.ListBean line) {
        // Lines with no template id count as selectable.
        return line.getTemplate_id() == null || !line.getTemplate_id().contains("invalid_goods");
    }

    public static NewCartResult.DataBean getCartSummary() {
        return cartSummary;
    }

    /** 购物车页取到的内容: 不在其中的行从本地去掉, 记下不符合下单要求的行 */
    public static void saveCartData(List<NewCartResult.DataBean.ListBean> list,
                                    List<CartBaseInfoResult.CartErrorResponse> errors) {
        // Builds a fresh map so local lines missing from the page's list are dropped, and lines in
        // the list but not stored locally are not added.
        Map<String, Map<String, CartShowResult.CartShowBean>> kept = new LinkedHashMap<>();
        // A null list, or no local data yet, empties the mirror.
        if (list != null && cartShowData.list != null) {
            for (NewCartResult.DataBean.ListBean line : list) {
                String key = buildGoodsKey(line.getPrice_id(), line.getPromotion_id(), line.getPromotion_type());
                CartShowResult.CartShowBean bean = findCartItem(line.getGid(), key);
                if (bean != null) {
                    if (!kept.containsKey(line.getGid())) {
                        kept.put(line.getGid(), new LinkedHashMap<String, CartShowResult.CartShowBean>());
                    }
                    kept.get(line.getGid()).put(key, bean);
                }
            }
        }
        cartShowData.list = kept;
        // Only errors and has_error change here; counts and totals keep their last server values.
        if (cartSummary == null) {
            cartSummary = new NewCartResult.DataBean();
        }
        cartSummary.setErrors(errors);
        cartSummary.setHas_error(errors != null && !errors.isEmpty());
    }

    /** 购物车商品数: 交给底部栏角标, 并通知各页面 */
    public static void setCartCount(String count) {
        // If the config is not loaded yet the count is not stored, but the event still goes out.
        if (DhbApplication.appConfigData != null) {
            DhbApplication.appConfigData.setCart_count(count);
        }
        // Every call posts, even when the count did not change.
        EventBus.getDefault().post(new EventCartInfo());
    }

    /** 从 from 飞到 target 的小圆点, 加在 root 上, 结束后移除 */
    public static void animateToCart(View from, View target, final ViewGroup root, Context context,
                                     final AnimationCallback callback) {
        // With any view missing the animation is skipped and callback is never called.
        if (from == null || target == null || root == null) {
            return;
        }
        // Window coordinates minus the root's own give positions inside root; e.g. from at window
        // x 300, root at x 20, from width 100 and dot size 40 place the dot at 280 + 30 = 310.
        int[] rootAt = new int[2];
        int[] fromAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        from.getLocationInWindow(fromAt);
        target.getLocationInWindow(targetAt);
        // The dot is twice the dimen_10_dip resource across.
        int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip) * 2;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(context.getResources().getColor(R.color.skin_logo));
        final ImageView ball = new ImageView(context);
        ball.setImageDrawable(dot);
        root.addView(ball, new ViewGroup.LayoutParams(size, size));
        ball.setX(fromAt[0] - rootAt[0] + (from.getWidth() - size) / 2f);
        ball.setY(fromAt[1] - rootAt[1] + (from.getHeight() - size) / 2f);
        ball.animate()
                .x(targetAt[0] - rootAt[0] + (target.getWidth() - size) / 2f)
                .y(targetAt[1] - rootAt[1] + (target.getHeight() - size) / 2f)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the dot before the callback leaves root as it was when the
                        // callback runs.
                        root.removeView(ball);
                        if (callback != null) {
                            callback.finish();
                        }
                    }
                });
    }

    private static void changeCart(Context context, String action, List<CartRequest> requests) {
        Map<String, Object> val = new HashMap<>();
        // Request body {"skey": ..., "list": requests}, serialized to JSON in post.
        val.put("skey", AppHelper.skey);
        val.put("list", requests);
        post(context, action, val, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object result) {
                // The reply is read as full cart info, replacing the mirror before listeners hear
                // of the change.
                applyCartInfo(result.toString());
                EventAddCartNew event = new EventAddCartNew();
                event.pageName = currentPage;
                // Any errors come from the summary just applied; if the reply held no summary this
                // is null.
                event.error = cartSummary == null ? null : cartSummary.getErrors();
                EventBus.getDefault().post(event);
            }

            @Override
            public void networkFailure(int tag, Object result) {
                EventAddCartNew event = new EventAddCartNew();
                event.pageName = currentPage;
                // A null failure result becomes an empty message; the mirror is left unchanged.
                event.error_message = result == null ? "" : result.toString();
                EventBus.getDefault().post(event);
            }
        });
    }

    /** 删除、勾选等: 成功后重新取购物车, 再发出刷新通知 */
    private static void sendCartChange(final Context context, String action, Object request,
                                       final CartRefreshEvent.Type type) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        if (request != null) {
            // A CartDeleteReq is unwrapped to its list; any other object is sent as it is.
            val.put("list", request instanceof CartDeleteReq ? ((CartDeleteReq) request).list : request);
        }
        post(context, action, val, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object result) {
                // The refresh event is posted only after this reload succeeds.
                loadCartInfo(context, type);
            }

            @Override
            public void networkFailure(int tag, Object result) {
                // A null result shows no toast, since ToastUtil skips null messages.
                ToastUtil.show(context, result == null ? null : result.toString());
            }
        });
    }

    private static void loadCartInfo(Context context, final CartRefreshEvent.Type type) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppHelper.skey);
        post(context, "cartInfo", val, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object result) {
                applyCartInfo(result.toString());
                if (type != null) {
                    EventBus.getDefault().post(new CartRefreshEvent(type));
                }
            }

            // A failed reload keeps the previous mirror and posts no event.
            @Override
            public void networkFailure(int tag, Object result) {
            }
        });
    }

    private static void post(Context context, String action, Map<String, Object> val, NetworkCallback callback) {
        Map<String, String> params = new HashMap<>();
        // E.g. action cartInfo sends c=cart, a=cartInfo and val as the JSON map.
        params.put("c", "cart");
        params.put("a", action);
        params.put("val", JsonUtil.toJson(val));
        // 应用级 Context: 发起的页面关闭后, 结果仍要记入购物车
        HttpClient.request(context.getApplicationContext(), callback, C.BaseUrl, 0, params);
    }

    /** 以服务端的购物车替换本地的行与合计 */
    private static void applyCartInfo(String json) {
        CartInfoResult result = JsonUtil.fromJson(json, CartInfoResult.class);
        // Unparsable JSON or a missing data object leaves the mirror and summary untouched.
        if (result == null || result.data == null) {
            return;
        }
        Map<String, Map<String, CartShowResult.CartShowBean>> map = new LinkedHashMap<>();
        if (result.data.lines != null) {
            for (Line line : result.data.lines) {
                if (!map.containsKey(line.goods_id)) {
                    map.put(line.goods_id, new LinkedHashMap<String, CartShowResult.CartShowBean>());
                }
                // Two lines with the same goods id and key leave only the later one.
                map.get(line.goods_id).put(buildGoodsKey(line.price_id, line.promotion_id, line.promotion_type), line);
            }
        }
        cartShowData.list = map;
        // The summary is replaced wholesale, dropping errors saveCartData had set.
        cartSummary = result.data.summary;
        // A reply without a summary shows a count of 0.
        setCartCount(cartSummary == null ? "0" : cartSummary.getCount());
    }

    /** 退出登录时清空会话数据 */
    public static void clear() {
        // A new object rather than a cleared list, so a reference taken earlier through
        // getCartShowData keeps the old lines.
        cartShowData = new CartShowResult.CartShowData();
        cartSummary = null;
        currentPage = null;
    }

    // ==================== 离线数据（Sugar ORM） ====================

    /** 按分类查询离线商品; key 为空时查全部 */
    public static List<BaseGoods> queryGoods(String key, String order_id, String delivery_date,
                                             String batch_order_id, String client_id) {
        // A null or empty key returns every goods row ordered by id; otherwise only one category.
        if (key == null || key.isEmpty()) {
            // Arguments are the where clause, its values, group by, order by and limit.
            return SugarRecord.find(BaseGoods.class, null, null, null, "id", null);
        }
        return SugarRecord.find(BaseGoods.class, "category_id = ?", new String[]{key}, null, "id", null);
    }

    /** 按名称或编号搜索离线商品 */
    public static List<BaseGoods> searchGoods(String key, String order_id, String delivery_date,
                                              String batch_order_id, String client_id) {
        // E.g. key "ab" becomes "%ab%"; a null key gives "%%", matching every non-null name or
        // number, and % or _ in the key act as wildcards.
        String like = "%" + (key == null ? "" : key) + "%";
        return SugarRecord.find(BaseGoods.class, "goods_name like ? or goods_num like ?",
                new String[]{like, like}, null, "id", null);
    }

    /** ids 为带引号、逗号分隔的商品 id 列表（如 'a','b'）; 取出这些商品的标准价 */
    public static MBaseCache buildGoodsCache(String ids, List<BaseGoods> goodsList) {
        MBaseCache cache = new MBaseCache();
        cache.goodsList = goodsList;
        cache.priceMap = new LinkedHashMap<>();
        List<String> args = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (String id : ids.split(",")) {
            // E.g. "'a', 'b'" splits to a and b; quotes and spaces are removed and empty parts
            // skipped.
            id = id.trim().replace("'", "");
            if (!id.isEmpty()) {
                args.add(id);
                // One placeholder per id, e.g. "?,?", so ids are bound as values rather than
                // pasted into the SQL.
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
        }
        if (args.isEmpty()) {
            // No usable ids means no query and an empty price map.
            return cache;
        }
        List<BaseGoodsPrice> prices = SugarRecord.find(BaseGoodsPrice.class, "goods_id in (" + marks + ")",
                args.toArray(new String[0]), null, "id", null);
        for (BaseGoodsPrice price : prices) {
            // Groups price rows by goods id, keeping id order within each group.
            List<BaseGoodsPrice> list = cache.priceMap.get(price.goodsId);
            if (list == null) {
                list = new ArrayList<>();
                cache.priceMap.put(price.goodsId, list);
            }
            list.add(price);
        }
        return cache;
    }

    public static List<BaseCategory> getCategories() {
        return SugarRecord.find(BaseCategory.class, null, null, null, "id", null);
    }

    public static void saveGoods(List<BaseGoods> list) {
        // saveInTx writes the whole list in one transaction.
        SugarRecord.saveInTx(list);
    }

    public static void saveCategories(List<BaseCategory> list) {
        SugarRecord.saveInTx(list);
    }

    public static void saveGoodsPrices(List<BaseGoodsPrice> list) {
        SugarRecord.saveInTx(list);
    }

    public static void saveClients(List<BaseClient> list) {
        SugarRecord.saveInTx(list);
    }

    public static void saveAddresses(List<CommonAddress> list) {
        SugarRecord.saveInTx(list);
    }

    public static void deleteAdvertising(String advertising_id) {
        // Removes every row matching the id.
        SugarRecord.deleteAll(BaseAdvertising.class, "advertising_id = ?", advertising_id);
    }

    public static void deleteGoodsPrice(String goods_id) {
        SugarRecord.deleteAll(BaseGoodsPrice.class, "goods_id = ?", goods_id);
    }

    public static void deleteClient(String client_id) {
        SugarRecord.deleteAll(BaseClient.class, "client_id = ?", client_id);
    }

    /** tid 为客户类型（空为全部）, key 匹配客户名称或电话 */
    public static List<BaseClient> searchClients(String tid, String key) {
        String like = "%" + (key == null ? "" : key) + "%";
        // A null or empty type skips the type filter.
        if (tid == null || tid.isEmpty()) {
            return SugarRecord.find(BaseClient.class, "client_name like ? or phone like ?",
                    new String[]{like, like}, null, "id", null);
        }
        // Parentheses make the type filter apply to both name and phone matches.
        return SugarRecord.find(BaseClient.class, "type_id = ? and (client_name like ? or phone like ?)",
                new String[]{tid, like, like}, null, "id", null);
    }

    public static BaseClient getClient(String client_id) {
        List<BaseClient> list = SugarRecord.find(BaseClient.class, "client_id = ?", client_id);
        // First match, or null when none.
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<CommonAddress> getAddresses(String client_id) {
        return SugarRecord.find(CommonAddress.class, "client_id = ?", new String[]{client_id}, null, "id", null);
    }

    public static Boolean saveOrder(MOrderLocalBean order) {
        // Sugar's save returns the row id; only a positive id counts as saved.
        return order.save() > 0;
    }

    /** 该客户已同步到本地, 可离线代客下单 */
    public static boolean isClientAvailable(String client_id) {
        // A null id returns false without querying.
        return client_id != null && SugarRecord.count(BaseClient.class, "client_id = ?", new String[]{client_id}) > 0;
    }
}

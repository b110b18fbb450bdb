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

/**
 * 应用运行时状态
 */
public class AppState {

    /** 当前显示的页面 */
    public static String currentPage;

    /** 退出登录时清空会话数据 */
    public static void clear() {
        currentPage = null;
    }

    // ==================== 离线数据（Sugar ORM） ====================

    /** 按分类查询离线商品; key 为空时查全部 */
    public static List<BaseGoods> queryGoods(String key, String order_id, String delivery_date,
                                             String batch_order_id, String client_id) {
        if (key == null || key.isEmpty()) {
            return SugarRecord.find(BaseGoods.class, null, null, null, "id", null);
        }
        return SugarRecord.find(BaseGoods.class, "category_id = ?", new String[]{key}, null, "id", null);
    }

    /** 按名称或编号搜索离线商品 */
    public static List<BaseGoods> searchGoods(String key, String order_id, String delivery_date,
                                              String batch_order_id, String client_id) {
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
            id = id.trim().replace("'", "");
            if (!id.isEmpty()) {
                args.add(id);
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
        }
        if (args.isEmpty()) {
            return cache;
        }
        List<BaseGoodsPrice> prices = SugarRecord.find(BaseGoodsPrice.class, "goods_id in (" + marks + ")",
                args.toArray(new String[0]), null, "id", null);
        for (BaseGoodsPrice price : prices) {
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
        if (tid == null || tid.isEmpty()) {
            return SugarRecord.find(BaseClient.class, "client_name like ? or phone like ?",
                    new String[]{like, like}, null, "id", null);
        }
        return SugarRecord.find(BaseClient.class, "type_id = ? and (client_name like ? or phone like ?)",
                new String[]{tid, like, like}, null, "id", null);
    }

    public static BaseClient getClient(String client_id) {
        List<BaseClient> list = SugarRecord.find(BaseClient.class, "client_id = ?", client_id);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<CommonAddress> getAddresses(String client_id) {
        return SugarRecord.find(CommonAddress.class, "client_id = ?", new String[]{client_id}, null, "id", null);
    }

    public static Boolean saveOrder(MOrderLocalBean order) {
        return order.save() > 0;
    }

    /** 该客户已同步到本地, 可离线代客下单 */
    public static boolean isClientAvailable(String client_id) {
        return client_id != null && SugarRecord.count(BaseClient.class, "client_id = ?", new String[]{client_id}) > 0;
    }
}

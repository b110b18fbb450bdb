/*
 * Holds the offline goods list and, keyed by goods_id, the price rows of each goods item.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;
import java.util.Map;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * 离线下单的商品缓存: 商品及其各规格的标准价（按 goods_id 分组）
 */
public class MBaseCache {

    public List<BaseGoods> goodsList;
    public Map<String, List<BaseGoodsPrice>> priceMap;
}

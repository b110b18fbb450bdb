/*
 * Sugar ORM row tying a price id and option name to a goods id and its price text.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线商品标准价（Sugar 表 BASE_GOODS_PRICE）
 */
public class BaseGoodsPrice extends SugarRecord {

    public String priceId;
    public String goodsId;
    public String optionsName;
    public String price;

    public BaseGoodsPrice() {
    }
}

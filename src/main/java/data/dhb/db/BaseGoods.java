/*
 * Sugar ORM row for one offline goods item; the empty constructor lets Sugar build rows, and two
 * underscore-named accessors expose goodsId and orderUnits.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线商品（Sugar 表 BASE_GOODS）
 */
public class BaseGoods extends SugarRecord {

    public String goodsId;
    public String goodsName;
    public String goodsNum;
    public String categoryId;
    public String orderUnits;

    public BaseGoods() {
    }

    public String getGoods_id() {
        return goodsId;
    }

    public void setOrder_units(String order_units) {
        this.orderUnits = order_units;
    }
}

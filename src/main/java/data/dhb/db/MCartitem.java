/*
 * Sugar ORM row holding, per price id, edited base, middle and big prices as doubles, plus
 * quantity and unit as text.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线购物篮中改过的商品行（Sugar 表 M_CARTITEM）: 改价、数量和单位
 */
public class MCartitem extends SugarRecord {

    public String priceId;
    public double modifyPrice;
    public double modifyMiddlePrice;
    public double modifyBigPrice;
    public String number;
    public String unit;

    public MCartitem() {
    }
}

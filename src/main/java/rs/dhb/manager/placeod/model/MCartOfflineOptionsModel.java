/*
 * Public-field holder for one option row of the offline basket.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

/**
 * 离线购物篮中的一个规格行; 改价为 -1 表示未改
 */
public class MCartOfflineOptionsModel {

    public String options_count;
    public String units;
    public String price_id;
    public String big_unit_whole_price;
    public String middle_unit_whole_price;
    public List<?> number_price;
    public double chosen_price;
    /**
     * Starting at -1 lets 0 count as a real changed price; the plain, middle and big prices are
     * each tracked separately.
     */
    public double specialPrice = -1;
    public double specialMiddlePrice = -1;
    public double specialBigPrice = -1;
}

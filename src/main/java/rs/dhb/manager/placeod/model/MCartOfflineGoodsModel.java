/*
 * Plain public fields; the unit rate and the conversion number stay strings as received.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

/**
 * 离线购物篮中的一个商品及其规格行
 */
public class MCartOfflineGoodsModel {

    public List<MCartOfflineOptionsModel> optionsList;
    public String base2middle_unit_rate;
    public String conversion_number;
}

/*
 * Turns a goods order's custom field map into name-value pairs for display.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品的一个自定义字段
 */
public class ExtraInfo {

    public String name;
    public String value;

    /** 商品的自定义字段, 没有值的不列出 */
    public static List<ExtraInfo> getList(NOptionsResult.GoodsOrder goodsOrder) {
        List<ExtraInfo> list = new ArrayList<>();
        Map<String, String> fields = goodsOrder.getField_data();
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // Blank values are skipped. List order follows the map's iteration order, and a
                // null map gives an empty list.
                if (!StringUtil.isBlank(entry.getValue())) {
                    ExtraInfo info = new ExtraInfo();
                    info.name = entry.getKey();
                    info.value = entry.getValue();
                    list.add(info);
                }
            }
        }
        return list;
    }
}

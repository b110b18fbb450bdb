/*
 * Labels shown under a good's name, built from goods tags and promotions. getPromotions appends
 * one entry for each tag, then one for each promotion, to the list it is given.
 */
package com.rs.dhb.goods.model;

import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品名下显示的一个标签: 商品标签或促销
 */
public class PromotionInfo {

    public String name;
    /** #RRGGBB, 为空时用默认颜色 */
    public String color;

    /**
     * 把商品标签 (newTypes) 和商品参加的促销加到 list 后面 (list 为 null 时新建); goodsType 不产生标签
     */
    public static List<PromotionInfo> getPromotions(List<PromotionInfo> list, String goodsType,
                                                    List<GoodsItem.GoodsNewType> newTypes,
                                                    GoodsItem.GoodsPromotion promotion) {
        // Appending to the caller's list lets several sources add to one label list; a null list
        // starts a new one.
        List<PromotionInfo> result = list == null ? new ArrayList<PromotionInfo>() : list;
        if (newTypes != null) {
            for (GoodsItem.GoodsNewType type : newTypes) {
                PromotionInfo info = new PromotionInfo();
                info.name = type.getTags_name();
                // A blank tag color becomes null, so the view uses its default color instead of an
                // empty string.
                info.color = StringUtil.isBlank(type.getTags_color()) ? null : type.getTags_color();
                result.add(info);
            }
        }
        if (promotion != null && promotion.getPromotion_list() != null) {
            for (GoodsItem.Promotion p : promotion.getPromotion_list()) {
                PromotionInfo info = new PromotionInfo();
                // Promotion labels get no color, so they always show in the default color.
                info.name = p.getPromotion_name();
                result.add(info);
            }
        }
        return result;
    }
}

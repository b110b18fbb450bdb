/*
 * Turns cart lines into select requests, one per line in the same order, each holding the line's
 * goods, price and promotion ids and its selection.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 勾选购物车商品的请求：每行商品及其是否选中（T/F）
 */
public class CarChooseReq {

    public String goods_id;
    public String price_id;
    public String promotion_id;
    public String promotion_type;
    public String is_selected;

    public static List<CarChooseReq> getList(List<ListBean> goods) {
        List<CarChooseReq> list = new ArrayList<>();
        for (ListBean item : goods) {
            CarChooseReq req = new CarChooseReq();
            req.goods_id = item.getGid();
            req.price_id = item.getPrice_id();
            req.promotion_id = item.getPromotion_id();
            req.promotion_type = item.getPromotion_type();
            // Selection is sent as the letter "T" or "F", not as a boolean.
            req.is_selected = item.is_selected() ? "T" : "F";
            list.add(req);
        }
        return list;
    }
}

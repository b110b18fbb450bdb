/*
 * Carries the kind of cart change and, for ADD, the changed lines, so the cart page can refresh to
 * match.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.List;

/**
 * 购物车内容有变化, 购物车页据此刷新 (EventBus)
 */
public class CartRefreshEvent {

    public enum Type {
        SELECTED, ADD, DELETE, DELETE_ALL, DELETE_INVALID, DELETE_INVALID_PROMOTION
    }

    public Type type;
    /** ADD 时变化了的行 */
    public List<NewCartResult.DataBean.ListBean> updateList;

    /**
     * updateList stays null unless it is set after construction.
     */
    public CartRefreshEvent(Type type) {
        this.type = type;
    }
}

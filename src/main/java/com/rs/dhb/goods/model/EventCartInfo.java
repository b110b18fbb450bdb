package com.rs.dhb.goods.model;

/**
 * 购物车数量和金额有变化 (EventBus)
 */
public class EventCartInfo {
}

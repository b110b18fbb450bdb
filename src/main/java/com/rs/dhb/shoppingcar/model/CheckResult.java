/*
 * Holds the data of a successful pre-submit check: the goods list plus count, quantity and money
 * totals, all kept as strings.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交前校验（cartSubmitCheck）通过后的下单商品
 */
public class CheckResult {

    private CheckData data;

    public CheckData getData() {
        return data;
    }

    /**
     * Serializable so it can travel as the "checkItem" Intent extra read by ConfirmOrderActivity;
     * its ListBean items are Serializable as well.
     */
    public static class CheckData implements Serializable {
        public List<ListBean> list;
        public String count;
        public String total_quantity;
        public String total_money;
    }
}

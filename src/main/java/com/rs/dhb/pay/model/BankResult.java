/*
 * Response model for the bank list. Its entries reuse the card-lookup item type, and getFilterData
 * narrows the list by bank name.
 */
package com.rs.dhb.pay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表
 */
public class BankResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 名称包含 keyword 的银行; keyword 为空时是全部 */
    public List<CardBinResult.DataBean> getFilterData(String keyword) {
        // A null, empty or all-space keyword returns the stored list object itself rather than a
        // new list.
        if (keyword == null || keyword.trim().length() == 0) {
            return data.list;
        }
        List<CardBinResult.DataBean> banks = new ArrayList<>();
        for (CardBinResult.DataBean bank : data.list) {
            // The keyword is trimmed before matching and entries with a null name are skipped;
            // e.g. keyword " abc " matches the name "xabcx".
            if (bank.getBank_name() != null && bank.getBank_name().contains(keyword.trim())) {
                banks.add(bank);
            }
        }
        return banks;
    }

    public static class DataBean {
        private List<CardBinResult.DataBean> list;

        public List<CardBinResult.DataBean> getList() {
            return list;
        }
    }
}

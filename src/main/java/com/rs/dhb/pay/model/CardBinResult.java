/*
 * Response of a card-number lookup giving card type, bank name and bank code. Its DataBean also
 * serves as the item type of BankResult's bank list.
 */
package com.rs.dhb.pay.model;

/**
 * 银行卡号查询的卡类型与开户银行; DataBean 也是银行列表的一项
 */
public class CardBinResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String card_type;
        private String bank_name;
        private String bank_code;

        public String getCard_type() {
            return card_type;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_code() {
            return bank_code;
        }
    }
}

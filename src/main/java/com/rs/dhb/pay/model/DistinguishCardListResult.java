/*
 * Response model holding the payee account for a transfer and the list of payer cards already
 * added. It exposes only getters.
 */
package com.rs.dhb.pay.model;

import java.util.List;

/**
 * 转账收款账户与已添加的付款银行卡(白名单)
 */
public class DistinguishCardListResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boolean fee flag; the fee itself comes separately as the service_charge string and is
         * not parsed here.
         */
        private boolean has_handling_fee;
        private String service_charge;
        /**
         * Payee account name and number; the opening bank of the company's basic account is in
         * company_basic_open_bank.
         */
        private String e_account_name;
        private String e_account_number;
        private String company_basic_open_bank;
        private List<ListBean> list;

        public boolean isHas_handling_fee() {
            return has_handling_fee;
        }

        public String getService_charge() {
            return service_charge;
        }

        public String getE_account_name() {
            return e_account_name;
        }

        public String getE_account_number() {
            return e_account_number;
        }

        public String getCompany_basic_open_bank() {
            return company_basic_open_bank;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One already-added payer card, with its bank name, owner name and card number kept as
         * strings.
         */
        public static class ListBean {
            private String wl_id;
            private String bank_name;
            private String card_owner;
            private String card_no;

            public String getWl_id() {
                return wl_id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_owner() {
                return card_owner;
            }

            public String getCard_no() {
                return card_no;
            }
        }
    }
}

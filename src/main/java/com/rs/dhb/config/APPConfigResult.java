package com.rs.dhb.config;

/**
 * 客户端系统设置（DingHuo systemSet 的返回）
 */
public class APPConfigResult {

    private APPConfigData data;

    public APPConfigData getData() {
        return data;
    }

    public static class APPConfigData extends java.util.Observable {
        private CompanyFeature company_feature;
        private String cart_count;

        public CompanyFeature getCompany_feature() {
            return company_feature;
        }

        public String getCart_count() {
            return cart_count;
        }

        /** 购物车商品数变化时通知观察者 (底部栏角标) */
        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
            setChanged();
            notifyObservers(cart_count);
        }
    }

    public static class CompanyFeature {
        private String iss;
        private String iss_collaborator;

        public String getIss() {
            return iss;
        }

        public String getIss_collaborator() {
            return iss_collaborator;
        }
    }
}

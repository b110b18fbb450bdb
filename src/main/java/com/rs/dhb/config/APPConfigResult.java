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

        public CompanyFeature getCompany_feature() {
            return company_feature;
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

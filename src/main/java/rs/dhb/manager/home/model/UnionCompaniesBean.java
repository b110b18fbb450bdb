/*
 * Maps the partner-company list response, whose entries sit under data.company_info;
 * getCompany_info reaches through the nested DataBean so callers never handle data themselves.
 */
package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 合作公司列表的响应: data.company_info
 */
public class UnionCompaniesBean {

    private DataBean data;

    public List<companyInfo> getCompany_info() {
        // Returns null, not an empty list, when the response had no data object.
        return data == null ? null : data.company_info;
    }

    public static class DataBean {
        private List<companyInfo> company_info;
    }

    public static class companyInfo {
        private String company_id;
        private String company_name;

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }
}

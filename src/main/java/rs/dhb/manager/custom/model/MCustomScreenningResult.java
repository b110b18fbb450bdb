/*
 * Response model for the order screening options: data holds five lists of name/value pairs, for
 * status, pay status, settle status and two staff lists. Fields are private with getters only, so
 * they are filled by a JSON mapper by field name and stay null when not set.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 订单筛选项的响应
 */
public class MCustomScreenningResult {

    private MScreenningData data;

    public MScreenningData getData() {
        return data;
    }

    public static class MScreenningData {
        private List<MNameValue> status;
        private List<MNameValue> pay_status;
        private List<MNameValue> settle_status;
        private List<MNameValue> staff;
        private List<MNameValue> order_staff;

        public List<MNameValue> getStatus() {
            return status;
        }

        public List<MNameValue> getPay_status() {
            return pay_status;
        }

        public List<MNameValue> getSettle_status() {
            return settle_status;
        }

        public List<MNameValue> getStaff() {
            return staff;
        }

        public List<MNameValue> getOrder_staff() {
            return order_staff;
        }
    }

    /** 一个选项: 显示的名称和提交的值 */
    public static class MNameValue {
        private String name;
        private String value;

        public MNameValue() {
        }

        /**
         * Lets options be built in code, while the empty constructor serves reflective JSON
         * mapping.
         */
        public MNameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

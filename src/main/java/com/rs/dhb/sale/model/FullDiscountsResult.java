/*
 * Response model for a full-discount promotion. It has a DataBean with schedule, status,
 * countdown, description and share fields, plus a list of Rule tiers that each pair a threshold
 * with a discount. Only getters exist, and every value except status stays a string for callers to
 * parse.
 */
package com.rs.dhb.sale.model;

import java.util.List;

/**
 * 满折活动详情
 */
public class FullDiscountsResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String promotion_id;
        private String name;
        private String img;
        private String start_date;
        private String end_date;
        /** 每天的活动时段 */
        private String scope_time;
        /** 1 未开始, 2 进行中, 3 已结束 */
        private int status;
        /** 距开始或结束的秒数 */
        private String countdown;
        /**
         * Text form shown beside the raw countdown seconds, returned as received.
         */
        private String countdown_trans;
        private String desc;
        /**
         * Tiers keep the order in which the server sent them; nothing here sorts them by
         * condition.
         */
        private List<Rule> promotion_rule;
        /** "T" 表示每天循环 */
        private String is_day_loop;
        /**
         * Display text that goes with is_day_loop.
         */
        private String loop_trans;
        private String share_link;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getScope_time() {
            return scope_time;
        }

        public int getStatus() {
            return status;
        }

        public String getCountdown() {
            return countdown;
        }

        public String getCountdown_trans() {
            return countdown_trans;
        }

        public String getDesc() {
            return desc;
        }

        public List<Rule> getPromotion_rule() {
            return promotion_rule;
        }

        public String getIs_day_loop() {
            return is_day_loop;
        }

        public String getLoop_trans() {
            return loop_trans;
        }

        public String getShare_link() {
            return share_link;
        }
    }

    /** 一档规则: 满 condition (元或件) 打 discount 折 */
    public static class Rule {
        /** money: 按金额; number: 按件数 */
        private String type;
        /**
         * Both are unparsed strings; e.g. type "money", condition "100", discount "9" means 打 9 折
         * once the amount reaches 100.
         */
        private String condition;
        private String discount;

        public String getType() {
            return type;
        }

        public String getCondition() {
            return condition;
        }

        public String getDiscount() {
            return discount;
        }
    }
}

/*
 * Response to creating a share-payment link: is_success and message report the outcome, and data
 * carries the URL, title, picture and text for the share card.
 */
package rs.dhb.manager.order.model;

/**
 * 创建分享付款的结果: 是否成功, 提示, 分享的链接与卡片内容
 */
public class MSharePayContentBean {

    /**
     * Kept as a string, so callers compare its text rather than testing a boolean.
     */
    private String is_success;
    private String message;
    /**
     * Null if the response has no data object.
     */
    private DataBean data;

    public String getIs_success() {
        return is_success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String share_url;
        private String share_title;
        private String share_picture;
        private String share_content;

        public String getShare_url() {
            return share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_picture() {
            return share_picture;
        }

        public String getShare_content() {
            return share_content;
        }
    }
}

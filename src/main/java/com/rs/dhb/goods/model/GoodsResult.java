/*
 * One page of the goods list as read from a reply: data holds the goods items and the is_end flag,
 * where "T" marks the last page.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品列表的一页
 */
public class GoodsResult {

    private GoodsResult2 data;

    public GoodsResult2 getData() {
        return data;
    }

    public static class GoodsResult2 {
        private List<GoodsItem> list;
        /** "T" 表示最后一页 */
        private String is_end;

        public List<GoodsItem> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}

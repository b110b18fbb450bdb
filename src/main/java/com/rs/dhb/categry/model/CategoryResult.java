/*
 * JSON response model for the category tree: a data wrapper holding the top-level list and a map
 * from parent id to child lists.
 */
package com.rs.dhb.categry.model;

import java.util.List;
import java.util.Map;

/**
 * 商品分类树
 */
public class CategoryResult {

    private CategoryData data;

    public CategoryData getData() {
        return data;
    }

    /**
     * Children are looked up in second_category by a parent's category_id. A key with no entry
     * gives null from the map.
     */
    public static class CategoryData {
        /** 一级分类 */
        public List<CategoryItem> first_category;
        /** 上级分类id -> 下级分类 */
        public Map<String, List<CategoryItem>> second_category;
    }

    public static class CategoryItem {
        public String category_id;
        public String category_name;
        /** 下面还有几级分类, 0 表示直接是商品 */
        public String custom_sub_level;
    }
}

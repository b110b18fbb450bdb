/*
 * Filter options for the goods list: the brands and collaborators to choose from, each an id and
 * name pair held in public fields.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品筛选条件
 */
public class ScreeningItemResult {

    private ScreeningData data;

    public ScreeningData getData() {
        return data;
    }

    public static class ScreeningData {
        public List<Brand> brand;
        public List<Collaborator> collaborator;
    }

    public static class Brand {
        public String brand_id;
        public String brand_name;
    }

    public static class Collaborator {
        public String collaborator_id;
        public String collaborator_name;
    }
}

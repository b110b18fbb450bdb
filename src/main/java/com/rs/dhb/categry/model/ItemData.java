/*
 * Mutable node of an expandable multi-level category list. It is linked to its parent by parentId,
 * and to its shown children through the children list.
 */
package com.rs.dhb.categry.model;

import java.util.ArrayList;

/**
 * 多级分类列表里的一行
 */
public class ItemData {

    /** 行的唯一id */
    public String id;
    public String categoryId;
    public String name;
    /** 上级行的id */
    public String parentId;
    /** 层级, 1 为最上层 */
    public int level;
    /** 展开的下级行, 收起时为 null */
    public ArrayList<ItemData> children;
    /** 从最上层到本行的分类名 */
    public ArrayList<String> path;

    /**
     * Stores the given lists without copying, so later changes the caller makes to them appear in
     * the node.
     */
    public ItemData(String id, String categoryId, String name, String parentId, int level,
                    ArrayList<ItemData> children, ArrayList<String> path) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
        this.children = children;
        this.path = path;
    }
}

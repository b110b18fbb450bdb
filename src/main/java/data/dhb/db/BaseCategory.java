/*
 * Sugar ORM row storing one category's id, name and parent id for offline use.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线商品分类（Sugar 表 BASE_CATEGORY）
 */
public class BaseCategory extends SugarRecord {

    public String categoryId;
    public String categoryName;
    public String parentId;

    public BaseCategory() {
    }
}

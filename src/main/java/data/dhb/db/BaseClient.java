/*
 * Sugar ORM row storing one client's id, name, type id and phone for offline use.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线客户（Sugar 表 BASE_CLIENT）
 */
public class BaseClient extends SugarRecord {

    public String clientId;
    public String clientName;
    public String typeId;
    public String phone;

    public BaseClient() {
    }
}

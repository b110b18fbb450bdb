/*
 * Sugar ORM row pairing an advertising id with its picture for offline use.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线广告图（Sugar 表 BASE_ADVERTISING）
 */
public class BaseAdvertising extends SugarRecord {

    public String advertisingId;
    public String picture;

    public BaseAdvertising() {
    }
}

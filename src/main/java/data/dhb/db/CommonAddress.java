/*
 * Sugar ORM row storing one delivery address, with consignee and phone, under an address id and a
 * client id.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线客户收货地址（Sugar 表 COMMON_ADDRESS）
 */
public class CommonAddress extends SugarRecord {

    public String addressId;
    public String clientId;
    public String consignee;
    public String phone;
    public String address;

    public CommonAddress() {
    }
}

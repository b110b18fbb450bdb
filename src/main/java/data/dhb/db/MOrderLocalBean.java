/*
 * Sugar ORM row storing one offline order's account id, client id, status and content text.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * 离线订单（Sugar 表 M_ORDER_LOCAL_BEAN）
 */
public class MOrderLocalBean extends SugarRecord {

    public String accountId;
    public String clientId;
    public String status;
    public String content;

    public MOrderLocalBean() {
    }
}

package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 加入购物车完成 (EventBus)
 */
public class EventAddCartNew {

    /** 发起加购的页面 */
    public String pageName;
    /** 不符合下单要求的商品 */
    public List<CartBaseInfoResult.CartErrorResponse> error;
    /** 加购失败的信息, 成功时为空 */
    public String error_message;
}

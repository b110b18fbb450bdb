package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * 地址搜索结果
 */
public class AddressModel implements Serializable {
}

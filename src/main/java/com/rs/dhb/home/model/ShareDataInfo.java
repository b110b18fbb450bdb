/*
 * Public-field carrier for one share dialog, read and written directly by callers with no checks
 * and no defaults beyond null and zero.
 */
package com.rs.dhb.home.model;

/**
 * 分享框的内容
 */
public class ShareDataInfo {

    public String share_title;
    /** 没有图片地址时用的图片 */
    public int pictureRes;
    public String picture;
    public String promotionName;
    public String startTime;
    public String endTime;
    /** 二维码 (分享) 链接 */
    public String qrLink;
    public int dialogType;
}

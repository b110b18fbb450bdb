// Stand-in for AMap search's result codes (AMap POI search is a server the project stands in).
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** 搜索成功 */
    public static final int CODE_AMAP_SUCCESS = 1000;
}

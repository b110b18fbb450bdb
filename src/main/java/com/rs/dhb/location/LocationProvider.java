package com.rs.dhb.location;

/**
 * 提供给 IM 界面的位置服务
 */
public class LocationProvider implements com.netease.nim.uikit.api.model.location.LocationProvider {
}

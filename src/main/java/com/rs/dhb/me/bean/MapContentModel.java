/*
 * Mutable Serializable carrier for a picked location. It holds city and district ids, latitude and
 * longitude, detailed and short address text, separate province, city and district names, and a
 * merged address string. Each field has a getter and a setter. Nothing links the fields, so
 * callers fill them consistently themselves.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * 地图或地区选择的结果
 */
public class MapContentModel implements Serializable {

    private String cityId;
    private String districtId;
    /**
     * Latitude and longitude read 0.0 until set.
     */
    private double latitude;
    private double longitude;
    private String detailAddr;
    private String simpleAddr;
    private String provice;
    private String city;
    private String district;
    /**
     * Set on its own; changing province, city or district does not update it.
     */
    private String merge_address;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getSimpleAddr() {
        return simpleAddr;
    }

    public void setSimpleAddr(String simpleAddr) {
        this.simpleAddr = simpleAddr;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMerge_address() {
        return merge_address;
    }

    public void setMerge_address(String merge_address) {
        this.merge_address = merge_address;
    }
}

/*
 * One Serializable type serves two roles. Search results fill detailAddr, simpleAddr and poiItem.
 * The remaining fields describe a saved delivery address: consignee, contact, phone, address text,
 * city and district ids, a default flag and coordinates. Every field except address_id has a
 * setter, so address_id can only be set by deserialization or reflection.
 */
package com.rs.dhb.me.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/**
 * 地址搜索结果，也是客户的一条收货地址
 */
public class AddressModel implements Serializable {

    private String detailAddr;
    private String simpleAddr;
    /** 只在地图选点时有，不随 Intent 传递 */
    private transient PoiItem poiItem;

    private String address_id;
    private String consignee;
    private String contact;
    private String phone;
    private String address;
    private String address_detail;
    private String city_id;
    private String districtId;
    /**
     * Kept as text, not a boolean; callers compare its string value.
     */
    private String is_default;
    /**
     * Longitude and latitude read 0.0 when never set, and these fields alone cannot tell that
     * apart from a real zero coordinate.
     */
    private double longitude;
    private double latitude;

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

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}

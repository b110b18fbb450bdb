/*
 * Read-only holder for the fields the address-parse response fills; AddressParseHelper copies them
 * into form views and into a MapContentModel. There are no setters, so the values arrive only when
 * the model is populated from the response.
 */
package rs.dhb.manager.order.model;

/**
 * 收货信息识别的结果(2040): 联系人、电话、省市区县、详细地址和地区id
 */
public class AddressAipModel {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    private String city_id;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public String getCity_id() {
        return city_id;
    }
}

/*
 * Immutable holder for one address: the ids and names of province, city and district, the street
 * text, a combined address_info, the consignee, the mobile number and the default flag. It is
 * Serializable with String fields only. No serialVersionUID is declared, so changing the fields
 * changes the computed id and earlier serialized copies would no longer read back.
 */
package com.welvonix.car.shopmall.models;

import java.io.Serializable;

/**
 * One delivery address of the mall; provice holds the province name, is_default is "1" or "0".
 */
public class MallAddressListModels implements Serializable {

    private String address_id;
    private String consignee;
    private String mobile;
    private String province_id;
    private String provice;
    private String city_id;
    private String city;
    private String district_id;
    private String district;
    private String address;
    /**
     * Kept separate from address. The order detail reply uses the same key for the consignee
     * address.
     */
    private String address_info;
    private String is_default;

    /**
     * The arguments follow the address reply, with the province name fifth;
     * MallGetAddressListResult fills that argument from the "province" key.
     */
    public MallAddressListModels(String address_id, String consignee, String mobile, String province_id, String provice,
                                 String city_id, String city, String district_id, String district, String address,
                                 String address_info, String is_default) {
        this.address_id = address_id;
        this.consignee = consignee;
        this.mobile = mobile;
        this.province_id = province_id;
        this.provice = provice;
        this.city_id = city_id;
        this.city = city;
        this.district_id = district_id;
        this.district = district;
        this.address = address;
        this.address_info = address_info;
        this.is_default = is_default;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_info() {
        return address_info;
    }

    /**
     * Returned as given, so callers compare the text rather than a boolean.
     */
    public String getIs_default() {
        return is_default;
    }
}

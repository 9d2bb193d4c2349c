package com.welvonix.car.shopmall.models;

/**
 * One province, city or district of the region picker.
 */
public class MallRegionModels {

    private String region_id;
    private String region_name;

    public MallRegionModels(String region_id, String region_name) {
        this.region_id = region_id;
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}

/*
 * Immutable line of an order detail, filled by MallGetDetailDataResult with picture, name, short
 * description, style name, quantity and line price.
 */
package com.welvonix.car.shopmall.models;

/**
 * One goods line of an order's detail; every value stays text.
 */
public class MallGetDetailListGoods {

    private String main_picture;
    private String goods_name;
    private String simple_desc;
    /**
     * Read from "goods_style_name", a different key from the style_name used by cart and sale
     * lines.
     */
    private String goods_style_name;
    private String goods_num;
    /**
     * Taken from the reply's "total_price" as is; nothing here multiplies goods_num by a unit
     * price.
     */
    private String total_price;

    public MallGetDetailListGoods(String main_picture, String goods_name, String simple_desc, String goods_style_name, String goods_num, String total_price) {
        this.main_picture = main_picture;
        this.goods_name = goods_name;
        this.simple_desc = simple_desc;
        this.goods_style_name = goods_style_name;
        this.goods_num = goods_num;
        this.total_price = total_price;
    }

    public String getMain_picture() {
        return main_picture;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public String getGoods_style_name() {
        return goods_style_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getTotal_price() {
        return total_price;
    }
}

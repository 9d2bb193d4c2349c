/*
 * Holds one cart line as read from the cart reply, with the price as a double and the quantity as
 * text. Only the quantity and the checked flag can change after construction. checked starts false
 * because the constructor never sets it.
 */
package com.welvonix.car.shopmall.models;

import java.io.Serializable;

/**
 * One cart line (or the single line of a buy-now order); checked is local and never sent.
 */
public class MallCartSaleGoodsListModels implements Serializable {

    private String sale_id;
    private String goods_id;
    private String goods_name;
    private String style_name;
    /**
     * A NaN here, from a missing goods_price, turns any sum over the lines into NaN.
     */
    private double goods_price;
    private String main_picture;
    private String simple_desc;
    /**
     * Kept as text, matching the String goodsNum that UpdataCartGoodsNumAction sends, so a changed
     * count can be passed on without conversion.
     */
    private String goods_num;
    private String goods_type;
    private boolean checked;

    public MallCartSaleGoodsListModels(String sale_id, String goods_id, String goods_name, String style_name, double goods_price,
                                       String main_picture, String simple_desc, String goods_num, String goods_type) {
        this.sale_id = sale_id;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.style_name = style_name;
        this.goods_price = goods_price;
        this.main_picture = main_picture;
        this.simple_desc = simple_desc;
        this.goods_num = goods_num;
        this.goods_type = goods_type;
    }

    public String getSale_id() {
        return sale_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getStyle_name() {
        return style_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getMain_picture() {
        return main_picture;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public String getGoods_num() {
        return goods_num;
    }

    /**
     * Updates only this object; nothing here sends the new count to the server.
     */
    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

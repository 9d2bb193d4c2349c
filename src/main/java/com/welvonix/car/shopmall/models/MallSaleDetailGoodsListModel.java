/*
 * Holds one purchasable variant of a sale as fixed text values. The constructor sets the id, style
 * name, picture, price, stock and type once, and after that they are only read. Because the class
 * is Serializable, it can travel inside an Intent or inside a Serializable list such as the one
 * MallSaleDetailModels keeps.
 */
package com.welvonix.car.shopmall.models;

import java.io.Serializable;

public class MallSaleDetailGoodsListModel implements Serializable {

    private String goods_id;
    private String style_name;
    private String main_picture;
    /**
     * Price and stock are kept as strings, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String goods_price;
    private String stock;
    private String goods_type;

    public MallSaleDetailGoodsListModel(String goods_id, String style_name, String main_picture, String goods_price, String stock, String goods_type) {
        this.goods_id = goods_id;
        this.style_name = style_name;
        this.main_picture = main_picture;
        this.goods_price = goods_price;
        this.stock = stock;
        this.goods_type = goods_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getMain_picture() {
        return main_picture;
    }

    public String getStock() {
        return stock;
    }

    public String getStyle_name() {
        return style_name;
    }

    @Override
    public String toString() {
        return "MallSaleDetailGoodsListModel{" +
                "goods_id='" + goods_id + '\'' +
                ", style_name='" + style_name + '\'' +
                ", main_picture='" + main_picture + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", stock='" + stock + '\'' +
                '}';
    }
}

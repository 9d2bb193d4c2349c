/*
 * Immutable sale card that MallHotGoodsModles and MallCommendListModels use as their base, each
 * filling it from its own reply. All five values are the text as read.
 */
package com.welvonix.car.shopmall.models;

/**
 * One sale in the classify grid; the price stays text.
 */
public class MallClassifySaleListModel {

    private String sale_id;
    private String category_id;
    private String goods_name;
    private String price;
    private String main_picture;

    public MallClassifySaleListModel(String sale_id, String category_id, String goods_name, String price, String main_picture) {
        this.sale_id = sale_id;
        this.category_id = category_id;
        this.goods_name = goods_name;
        this.price = price;
        this.main_picture = main_picture;
    }

    public String getSale_id() {
        return sale_id;
    }

    /**
     * Null for recommended sales, because MallCommendListModels passes null here. Other entries
     * hold the reply text or "".
     */
    public String getCategory_id() {
        return category_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMain_picture() {
        return main_picture;
    }
}

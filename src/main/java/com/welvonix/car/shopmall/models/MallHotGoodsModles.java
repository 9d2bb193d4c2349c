package com.welvonix.car.shopmall.models;

/**
 * One hot sale on the mall home page: the same fields as a sale in the classify grid.
 */
public class MallHotGoodsModles extends MallClassifySaleListModel {

    public MallHotGoodsModles(String sale_id, String category_id, String goods_name, String price, String main_picture) {
        super(sale_id, category_id, goods_name, price, main_picture);
    }
}

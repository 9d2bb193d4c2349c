package com.welvonix.car.shopmall.models;

/**
 * One recommended sale of the same category: a sale's fields, without its category.
 */
public class MallCommendListModels extends MallClassifySaleListModel {

    public MallCommendListModels(String sale_id, String goods_name, String price, String main_picture) {
        super(sale_id, null, goods_name, price, main_picture);
    }
}

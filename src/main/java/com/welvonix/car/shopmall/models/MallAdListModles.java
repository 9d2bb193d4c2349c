package com.welvonix.car.shopmall.models;

/**
 * One home banner: its picture and the sale it opens.
 */
public class MallAdListModles {

    private String image;
    private String sale_id;

    public MallAdListModles(String image, String sale_id) {
        this.image = image;
        this.sale_id = sale_id;
    }

    public String getImage() {
        return image;
    }

    public String getSale_id() {
        return sale_id;
    }
}

package com.welvonix.car.shopmall.models;

/**
 * One category icon on the mall home page: a classify category with its icon.
 */
public class MallCateIconModles extends MallClassifyTitleSaleCateGorylistModel {

    private String icon;

    public MallCateIconModles(String category_id, String category_name, String icon) {
        super(category_id, category_name);
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}

/*
 * Immutable id and name pair for one category tab. It is also the base of MallCateIconModles,
 * which adds an icon.
 */
package com.welvonix.car.shopmall.models;

/**
 * One category tab of the classify page.
 */
public class MallClassifyTitleSaleCateGorylistModel {

    private String category_id;
    private String category_name;

    public MallClassifyTitleSaleCateGorylistModel(String category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    /**
     * The text as read, or "" when the reply omitted it.
     */
    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}

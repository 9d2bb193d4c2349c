/*
 * Immutable row of the order list as built by MallOrderListResult. It holds the order id, status
 * and time text, goods count, amount, the order's image list, a goods name and description, and
 * three int button flags.
 */
package com.welvonix.car.shopmall.models;

import java.util.List;

/**
 * One row of the mall order list; the three buttons are 1 to show and 0 to hide.
 */
public class MallOrderListModels {

    private String order_id;
    private String order_status_cn;
    private String add_time_cn;
    private String order_goods_num;
    private String order_amount;
    /**
     * Holds the list passed in, not a copy. MallOrderListResult makes a new list for each order,
     * and that list is empty, never null, when the reply had no images.
     */
    private List<String> goods_imgage_list;
    private String goods_name;
    private String simple_desc;
    /**
     * Comes from optInt, so a missing flag is 0 and the button stays hidden.
     */
    private int pay_button;
    private int cancel_button;
    private int confirm_button;

    /**
     * Argument order matters. After the image list come the name and the description, then the
     * pay, cancel and confirm flags, matching MallOrderListResult's call.
     */
    public MallOrderListModels(String order_id, String order_status_cn, String add_time_cn, String order_goods_num,
                               String order_amount, List<String> goods_imgage_list, String goods_name, String simple_desc,
                               int pay_button, int cancel_button, int confirm_button) {
        this.order_id = order_id;
        this.order_status_cn = order_status_cn;
        this.add_time_cn = add_time_cn;
        this.order_goods_num = order_goods_num;
        this.order_amount = order_amount;
        this.goods_imgage_list = goods_imgage_list;
        this.goods_name = goods_name;
        this.simple_desc = simple_desc;
        this.pay_button = pay_button;
        this.cancel_button = cancel_button;
        this.confirm_button = confirm_button;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status_cn() {
        return order_status_cn;
    }

    public String getAdd_time_cn() {
        return add_time_cn;
    }

    public String getOrder_goods_num() {
        return order_goods_num;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public List<String> getGoods_imgage_list() {
        return goods_imgage_list;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public int getPay_button() {
        return pay_button;
    }

    public int getCancel_button() {
        return cancel_button;
    }

    public int getConfirm_button() {
        return confirm_button;
    }
}

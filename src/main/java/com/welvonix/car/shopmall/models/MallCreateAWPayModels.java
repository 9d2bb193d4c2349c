package com.welvonix.car.shopmall.models;

/**
 * Pay record created for a mall order: its id (numeric text) and trade number.
 */
public class MallCreateAWPayModels {

    private String id;
    private String trade_no;

    public MallCreateAWPayModels(String id, String trade_no) {
        this.id = id;
        this.trade_no = trade_no;
    }

    public String getId() {
        return id;
    }

    public String getTrade_no() {
        return trade_no;
    }
}

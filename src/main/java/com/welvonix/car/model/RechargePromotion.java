/*
 * Holds a recharge promotion's time window and its items, and turns each item into a Chinese
 * description line.
 */
package com.welvonix.car.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargePromotion {

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    public List<RechargeActivityItem> getItems() {
        return items;
    }

    private List<RechargeActivityItem> items;

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setItems(List<RechargeActivityItem> items) {
        this.items = items;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<String> getItemDescriptions() {
        List<String> descriptions = new ArrayList<>();
        // items must be set first, since a null list makes this loop throw NullPointerException.
        // For amount 100, gift G and deadline D the line is "充值100元送:G(截止时间D)".
        for (RechargeActivityItem item : items) {
            descriptions.add("充值" + item.getRechargeAmount() + "元送:" + item.getGift() + "(截止时间" + item.getDeadline() + ")");
        }
        return descriptions;
    }
}

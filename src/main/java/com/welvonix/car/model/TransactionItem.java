/*
 * Write-only record of a transaction's id, title, remark and status; AccountManager keeps a list
 * of these as its processing transactions.
 */
package com.welvonix.car.model;

public class TransactionItem {

    private long itemId;

    private String title;

    private String remark;

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

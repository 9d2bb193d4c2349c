/*
 * Immutable state block of an order detail, filled by MallGetDetailDataResult under new names.
 * order_status_cn becomes transactionState, status_time becomes transactionTime, address_info
 * becomes consigneeAddress, and the pay, confirm and cancel button flags become canPay, canConfirm
 * and canCancel.
 */
package com.welvonix.car.shopmall.models;

/**
 * State and consignee of one mall order; canPay, canConfirm and canCancel are "1" to show the button.
 */
public class OrderDetailInfo {

    private String transactionState;
    private String transactionTime;
    private String consignee;
    private String consigneePhone;
    private String consigneeAddress;
    /**
     * The flags stay text, unlike the int flags of MallOrderListModels, so compare them with "1";
     * a missing flag reads as "".
     */
    private String canPay;
    private String canConfirm;
    private String canCancel;

    /**
     * The last three arguments go pay, confirm, cancel; swapping them would wire a flag to the
     * wrong button.
     */
    public OrderDetailInfo(String transactionState, String transactionTime, String consignee, String consigneePhone,
                           String consigneeAddress, String canPay, String canConfirm, String canCancel) {
        this.transactionState = transactionState;
        this.transactionTime = transactionTime;
        this.consignee = consignee;
        this.consigneePhone = consigneePhone;
        this.consigneeAddress = consigneeAddress;
        this.canPay = canPay;
        this.canConfirm = canConfirm;
        this.canCancel = canCancel;
    }

    public String getTransactionState() {
        return transactionState;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getCanPay() {
        return canPay;
    }

    public String getCanConfirm() {
        return canConfirm;
    }

    public String getCanCancel() {
        return canCancel;
    }
}

/*
 * Order-creation entry points plus start and finish, implemented by BasePayModel and
 * CreatePayModel; pay types are strings for recharge and voucher and integers elsewhere.
 */
package com.welvonix.car.model;

public interface PayCreator {
    void createRechargePay(String payType, long id);

    void createVoucherPay(String payType, String id);

    void createTransactionPay(int transactionId, final int payType);

    void createMallPay(String order_id, String detailVal, int payType, AccountManager currentAccount);

    void createArrangePay(int payType);

    void start();

    void finish();
}

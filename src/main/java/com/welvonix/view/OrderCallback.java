/*
 * Callbacks the order panel receives while an order is built, from going back and opening the
 * panel to submission, car, voucher and remark choices.
 */
package com.welvonix.view;

/**
 * 下单面板的回调，由BookingController通知当前的下单页面
 */
public interface OrderCallback {

	void onBackPressed();

	void navigateToOrder();

	/**
	 * MainFragment opens the payment page only when success is true and passes balance,
	 * transactionId and orderId on.
	 */
	void onOrderSubmitted(boolean success, int isNeedPay, float balance, int transactionId, String orderId);

	void onCarSelected(String carText, long carId);

	void onWeatherLoaded();

	void onNoticeLoaded();

	void onProcessingLoaded();

	void setAdvertiseVisible(boolean visible);

	void showDebt(String payPrice);

	void showToast(String message);

	void showRemark(String remark);

	void onVoucherSelected(int voucherId, String discount);
}

/*
 * Receives the outcome of a payment: one call on success, one on failure.
 */
package com.welvonix.car.model.pay;

public interface PayCallback {
	public void onPaySuccess();
	public void onPayFailure();

}

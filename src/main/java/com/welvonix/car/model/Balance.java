/*
 * Mutable holder for an account's balance amount, set through AccountManager.setBalance.
 */
package com.welvonix.car.model;

public class Balance {

    private float amount;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}

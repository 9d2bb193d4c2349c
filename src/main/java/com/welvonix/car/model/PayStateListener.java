/*
 * Callback for the start and finish of a BasePayModel payment flow.
 */
package com.welvonix.car.model;

public interface PayStateListener {

    void onStart(BasePayModel payCreator);

    void onFinish(BasePayModel payCreator);
}

/*
 * Offers a static handleValue that takes an int and does nothing with it.
 */
package com.welvonix.util;

public class EmptyHelper {

    public static void handleValue(int value) {
    }
}

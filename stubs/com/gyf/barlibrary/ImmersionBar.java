// Stand-in for ImmersionBar (com.gyf.barlibrary): the status/navigation bar styling chain, a no-op here.
package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Does nothing here; the library applies the chained bar styling when init() runs.
 */
public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        return this;
    }

    public ImmersionBar statusBarAlpha(float statusBarAlpha) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}

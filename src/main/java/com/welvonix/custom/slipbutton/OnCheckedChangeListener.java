/*
 * Callback that receives the view whose checked state changed and its new state.
 */
package com.welvonix.custom.slipbutton;

import android.view.View;

public interface OnCheckedChangeListener {
	void onCheckedChanged(View view, boolean isChecked);
}

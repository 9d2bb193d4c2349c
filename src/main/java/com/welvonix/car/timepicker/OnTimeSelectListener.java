/*
 * Callbacks for the time dialog's submit and cancel buttons.
 */
package com.welvonix.car.timepicker;

//时间监听事件
public interface OnTimeSelectListener {
    void onSubmit(String time1, String time2, int dayOffset, String startBarContent, String endBarContent);

    void onCancel();
}

/*
 * Wraps a Unix time in seconds as a wheel item, exposing its calendar fields in the default time
 * zone and labelling it by hour, e.g. "09点".
 */
package com.welvonix.car.timepicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Calendar;

public class HourItem implements IPickerViewData {

    private long timestamp;
    private Calendar calendar;

    public HourItem(long timestamp) {
        this.timestamp = timestamp;
        calendar = Calendar.getInstance();
        // The timestamp is in seconds, so it is scaled to milliseconds for Calendar.
        calendar.setTimeInMillis(timestamp * 1000L);
    }

    @Override
    public String getPickerViewText() {
        return getHour() > 9 ? getHour() + "点" : "0" + getHour() + "点";
    }

    public long getTimestamp() {
        return calendar == null ? -1 : timestamp;
    }

    // 年
    public int getYear() {
        return calendar == null ? -1 : calendar.get(Calendar.YEAR);
    }

    // 月
    public int getMonth() {
        // Calendar months start at 0, so 1 is added to give 1 to 12.
        return calendar == null ? -1 : calendar.get(Calendar.MONTH) + 1;
    }

    // 日
    public int getDay() {
        return calendar == null ? -1 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    // 时
    public int getHour() {
        return calendar == null ? -1 : calendar.get(Calendar.HOUR_OF_DAY);
    }
}

/*
 * Wheel item built from a Unix time in seconds that shows only its minute, e.g. "05分"; callers
 * read it back with getMinute.
 */
package com.welvonix.car.timepicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Calendar;

public class MinuteItem implements IPickerViewData {
    private long timestamp;
    private Calendar calendar;

    public MinuteItem(long timestamp) {
        this.timestamp = timestamp;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000L);
    }

    @Override
    public String getPickerViewText() {
        return getMinute() > 9 ? getMinute() + "分" : "0" + getMinute() + "分";
    }

    public int getMinute() {
        return calendar == null ? -1 : calendar.get(Calendar.MINUTE);
    }
}

/*
 * Holds one bookable time with its status and formats it as a start-end range for lists and
 * pickers.
 */
package com.welvonix.car.choosetime;

import com.contrarywind.interfaces.IPickerViewData;
import com.welvonix.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class TimeSlot implements IPickerViewData {
	private Date date;// 时间
	private String description;// 描述文字

	private int status;// 状态
	
	private String label;

	public static int AVAILABLE = 1;
	public static int UNAVAILABLE = 0;

	public TimeSlot(Date d, String desc, int status) {
		date = d;
		this.description = desc;
		this.status = status;
	}

	@Override
	public String getPickerViewText() {
		return label;
	}

	public String getRangeText(int slotCount) {
		// The label is built once and reused, so a later different slotCount doesn't change it,
		// and getPickerViewText returns null until this runs. With slotCount 2, the end is
		// 7,200,000 ms (two hours) after the start.
		if (label == null) {
			label = DateUtils.formatTime(date) + " - "
					+ DateUtils.formatTime(new Date(date.getTime() + slotCount * 60 * 60 * 1000));
		}
		return label;
	}
	
	public String getTimeText() {
		return DateUtils.formatText(date);
	}
	
	public boolean isMorning() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		return calendar.get(Calendar.AM_PM) == Calendar.AM;
	}
	
	
	
	public Date getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}
}

/*
 * Splits time slots into a morning ListView and an afternoon ListView, each backed by
 * AppointmentTimeAdapter. It decides which rows can be booked from how many consecutive slots a
 * booking needs. Row clicks reach the registered OnTimeSelectListener through notifySelected.
 * setTimeSlots must run before getRootView, because setTimeSlots is what inflates the layout.
 */
package com.welvonix.car.choosetime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvonix.car.R;
import com.welvonix.location.BookingController;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间列表的view，可以在别的界面使用
 */
public class AppointmentTimeView {
	private List<TimeSlot> timeSlots;
	private ListView amListView;
	private ListView pmListView;
	private View rootView;
	private Activity activity;
	private Button instantButton;

	/**
	 * Number of consecutive slots one booking occupies; it drives both the availability check and
	 * the end time in each row's range text.
	 */
	private int slotCount = 1;
	private List<TimeSlot> amSlots = new ArrayList<TimeSlot>();
	private List<TimeSlot> pmSlots = new ArrayList<TimeSlot>();
	private OnTimeSelectListener listener;
	private boolean showInstant;
	private int queueNum;
	private int washMode;

	public AppointmentTimeView(Activity activity, boolean showInstant, int queueNum, int washMode) {
		super();
		this.activity = activity;
		this.showInstant = showInstant;
		this.queueNum = queueNum;
		this.washMode = washMode;
	}

	/**
	 * 显示views
	 */
	@SuppressWarnings("deprecation")
	private void setupViews() {
		LayoutInflater inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.choose_appointment_time_listview, null);
		instantButton = (Button)rootView.findViewById(R.id.btn_wash_instant);
		amListView = (ListView) rootView.findViewById(R.id.cat_am_lv);
		pmListView = (ListView) rootView.findViewById(R.id.cat_pm_lv);
		amListView.setAdapter(new AppointmentTimeAdapter(amSlots, this, true));
		pmListView.setAdapter(new AppointmentTimeAdapter(pmSlots, this, false));
		
		if (showInstant) {
			instantButton.setVisibility(View.VISIBLE);
			// A positive queue number is formatted into the button label; zero or below uses the
			// plain label.
			if (queueNum > 0) {
				instantButton.setText(String.format(getActivity().getString(R.string.wash_instant_with_queue_num), 
						queueNum));
			}else{
				instantButton.setText(getActivity().getString(R.string.wash_instant));
			}
			instantButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Closes the activity with result code 22 and no result intent.
					 getActivity().setResult(22);
					 getActivity().finish();
				}
			});
			if( BookingController.getInstance().getStartTime() == null){
				instantButton.setBackgroundResource(R.drawable.bg_white_grey_with_blue_stroke);
			}else {
				instantButton.setBackgroundResource(R.drawable.bg_white_grey_with_grey_stroke);
			}
		}else {
			instantButton.setVisibility(View.GONE);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public int getSlotCount() {
		return slotCount;
	}

	public void setSlotCount(int slotCount) {
		this.slotCount = slotCount;
	}

	public void notifySelected(TimeSlot slot) {
		if (listener != null) {
			listener.onTimeSelected(slot);
		}
	}

	public void setListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call rebuilds both half lists and inflates a fresh layout, so callers must fetch
	 * getRootView again afterwards.
	 */
	public void setTimeSlots(List<TimeSlot> timeSlots) {
		amSlots.clear();
		pmSlots.clear();

		this.timeSlots = timeSlots;

		for (TimeSlot slot : timeSlots) {
			if(slot.isMorning()) {
				amSlots.add(slot);
			}else {
				pmSlots.add(slot);
			}
		}

		setupViews();
	}

	/**
	 * 判断选择的时间段是否可用
	 */
	public boolean isRangeAvailable(int position, boolean isAm) {
		// Turns a position in one half list into an index in the full list, which holds only if
		// all morning slots come before afternoon ones in timeSlots. Example: with 4 morning
		// slots, afternoon position 1 and slotCount 2, the index is 5. Slots 5 and 6 must then
		// both be AVAILABLE, and the full list must hold at least 7 entries.
		int index = position + (isAm ? 0 : amSlots.size());
		boolean result = false;
		if (index < timeSlots.size()) {
			result = true;
			for (int i = 0; i < slotCount; i++) {
				if (timeSlots.size() < (slotCount + index) || timeSlots.get(index + i).getStatus() != TimeSlot.AVAILABLE) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public View getRootView() {
		return rootView;
	}

	public static interface OnTimeSelectListener {
		public void onTimeSelected(TimeSlot slot);
	}
}

/*
 * Builds the rows of one half-day list of appointment times. Each row shows a slot's range text in
 * black or grey, depending on whether AppointmentTimeView reports the range starting at that slot
 * as bookable. A row click is passed back to that view's notifySelected with the row's slot.
 */
package com.welvonix.car.choosetime;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;

import java.util.List;

public class AppointmentTimeAdapter extends BaseAdapter {
	private List<TimeSlot> datas;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private AppointmentTimeView view;
	/**
	 * Tells isRangeAvailable whether positions count from the first morning slot or from the first
	 * afternoon one.
	 */
	private boolean isAm;// 是否是上午
	
	private static final int[] descTexts = new int[] {R.string.appointment_full,
		R.string.appointment_now};
		
	private static final int[] descColors = new int[] {R.color.text_color_grey,
		R.color.text_color_black};
		
	private static final int[] tvDrawables = new int[] {R.drawable.appointment_unavailable,
		R.drawable.appointment_available};
	
	public AppointmentTimeAdapter(List<TimeSlot> datas,
			AppointmentTimeView v, boolean isAm) {
		this.datas = datas;
		this.view = v;
		this.isAm = isAm;
		inflater = LayoutInflater.from(v.getActivity());
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_center_text_layout, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.list_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		final TimeSlot slot = datas.get(position);
		final Resources res = view.getActivity().getResources();
		// Availability covers this slot plus the following slotCount - 1 slots, so a row can be
		// disabled even when its own status is AVAILABLE.
		boolean available = view.isRangeAvailable(position, isAm);

		convertView.setEnabled(available);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.notifySelected(slot);
			}
		});

		// Index 1 picks the black text colour for an available range, and index 0 picks the grey
		// one.
		int index = available ? 1 : 0;
		holder.textView.setTextColor(res.getColor(descColors[index]));
		holder.textView.setText(slot.getRangeText(view.getSlotCount()));
		
		return convertView;
	}

	private class ViewHolder {
		public TextView textView;
	}
}

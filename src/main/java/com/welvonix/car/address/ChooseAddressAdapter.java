/*
 * Lists addresses from an AddressManager, each with a checkbox, for single selection. If a
 * location is saved in the system preferences, an entry built from it is put in first place.
 * checkPos holds the selected index, or -1 for none, and a checkbox click toggles it through
 * setCheckAddress, redraws the list and tells the activity whether the confirm button should be
 * enabled. getCheckAddress returns the selected item, or null.
 */
package com.welvonix.car.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvonix.car.ChooseCarAddressActivity;
import com.welvonix.car.R;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.session.SavedLocation;
import com.welvonix.car.session.SessionManager;

import java.util.List;

public class ChooseAddressAdapter extends BaseAdapter{
	private ChooseCarAddressActivity activity;
	private List<AddressItem> addressList;
	private LayoutInflater inflater;
	/**
	 * Index into addressList, where -1 means nothing is selected.
	 */
	private int checkPos = -1;
	private AddressViewHolder holder;
	
	public ChooseAddressAdapter(AddressManager addressManager, ChooseCarAddressActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		addressList = addressManager.getAddresses();
		
		// Offer the last saved location as the first choice
		SavedLocation location = SessionManager.getInstance().getSystemPrefs().getSavedLocation();
		if (location != null) {
			// The entry for the saved location gets id 0, which getItemId then reports for the
			// first row.
			UserAddressEntity entity = new UserAddressEntity(0L);
			entity.setAddress(location.address);
			entity.setCoordinate(location.latitude, location.longitude);
			entity.setClassify(activity.getString(R.string.wait_location));
			// Reaching this needs a logged-in current user, since the item is bound to that user's
			// address DAO.
			AddressItem item = new AddressItem(SessionManager.getInstance().getCurrentUser().getDaoSession()
					.getUserAddressEntityDao(), entity);
			addressList.add(0, item);
		}
	}
	
	public AddressItem getCheckAddress() {
		if (checkPos < 0) {
			return null;
		}
		return addressList.get(checkPos);
	}
	
	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return addressList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.choose_address_address_item, parent, false);
			holder = new AddressViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_address_item_chb);
			holder.classifyTv = (TextView) convertView.findViewById(R.id.choose_address_item_classify_tv);
			holder.addressTv = (TextView) convertView.findViewById(R.id.choose_address_item_address_tv);
			convertView.setTag(holder);
		}else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled rows keep the checked state of whatever they showed
		// before.
		if (checkPos == position) {
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		AddressItem addressItem = addressList.get(position);
		holder.classifyTv.setText(addressItem.getClassify());
		holder.addressTv.setText(addressItem.getAddressText());
		// A new listener is made on every bind so that it carries this row's current position.
		holder.checkBox.setOnClickListener(new AddressClickListener(position));
		return convertView;
	}
	
	
	private class AddressClickListener implements View.OnClickListener{
		private int position;

		public AddressClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View view) {
			setCheckAddress(position);
			notifyDataSetChanged();
			// Confirm is enabled only while some row is selected.
			activity.updateConfirmButton(checkPos>=0);
		}
		
	}
	
	private class AddressViewHolder{
		public CheckBox checkBox;
		public TextView classifyTv,addressTv; 
	}

	// Clicking the checked item again clears the selection
	 public void setCheckAddress(int position) {
		// With checkPos 2, clicking row 3 selects it, while clicking row 2 again sets checkPos
		// back to -1.
		if (checkPos!=position) {
			checkPos = position;
		}else {
			checkPos = -1;
		}
	}
}

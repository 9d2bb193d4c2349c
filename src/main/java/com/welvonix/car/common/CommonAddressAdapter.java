/*
 * Lists saved addresses, each row showing a title and the address text. The list starts empty and
 * is filled only when loadData replaces it with the address manager's current list. loadData
 * doesn't call notifyDataSetChanged itself, so the shown rows change only after the adapter is
 * notified.
 */
package com.welvonix.car.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.model.AddressManager;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressAdapter extends BaseAdapter {
	private List<AddressItem> dataList = new ArrayList<AddressItem>();
	private AddressManager model;
	private ViewHolder holder;
	private LayoutInflater inflater; 
	public CommonAddressAdapter(Context context,AccountManager ap) {
		inflater = LayoutInflater.from(context); 			
		// The adapter builds its own AddressManager from the given account.
		model = new AddressManager(ap);
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each address's own id rather than from its position.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.common_address_lv_item, null);
			// The holder is stored in the row's tag so a recycled row reuses its looked-up views.
			holder = new ViewHolder();
			holder.addressView = (TextView) convertView.findViewById(R.id.ca_item_add_tv);
			holder.titleView = (TextView)  convertView.findViewById(R.id.ca_item_title_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AddressItem item = dataList.get(position);
		holder.titleView.setText(item.getAddressTitle());
		holder.addressView.setText(item.getAddressText());
	
		return convertView;
	}
	
	private class ViewHolder {
		public TextView titleView;
		public TextView addressView;
	}
	
	public void loadData() {
		dataList = model.getAddresses();
	}
}

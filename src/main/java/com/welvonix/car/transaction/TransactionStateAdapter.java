/*
 * List adapter that renders StateItem rows as a numbered timeline. getView reuses row views
 * through a ViewHolder stored as the view tag and draws connector lines by position. It then fills
 * in the description, formatted time, 1-based index and a detail message chosen by state code.
 * setDataList swaps in the caller's list and refreshes the list view.
 */
package com.welvonix.car.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.util.DateUtils;
import com.welvonix.car.R;
import com.welvonix.custom.view.TransactionStateIndexView;

import java.util.ArrayList;
import java.util.List;

public class TransactionStateAdapter extends BaseAdapter{
	private List<StateItem> dataList=new ArrayList<StateItem>();
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call before
	 * using it.
	 */
	private ViewHolder holder;
	
	public TransactionStateAdapter(Context context){
		inflater=LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.transaction_state_item, null);
			holder=new ViewHolder();
			holder.indexView=(TransactionStateIndexView) convertView.findViewById(R.id.ts_item_index_view);
			holder.stateDescTv=(TextView) convertView.findViewById(R.id.ts_item_state_desc_tv);
			holder.timeTv=(TextView) convertView.findViewById(R.id.ts_item_time_tv);
			holder.detailTv=(TextView) convertView.findViewById(R.id.ts_item_detail_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Connector lines join adjacent rows, so the first row hides its top line and the last row
		// hides its bottom line.
		if(position==0){
			holder.indexView.setShowTopLine(false);
			holder.indexView.setShowBottomLine(true);
		}else if(position==getCount()-1){
			holder.indexView.setShowTopLine(true);
			holder.indexView.setShowBottomLine(false);
		}else{
			holder.indexView.setShowTopLine(true);
			holder.indexView.setShowBottomLine(true);
		}
		// With one item, position 0 takes the first branch and gets a bottom line, so this check
		// removes it and that row shows no lines.
		if(dataList.size()==1){
			holder.indexView.setShowBottomLine(false);
		}
		
		StateItem item=dataList.get(position);
		holder.stateDescTv.setText(item.getDesc());
		String time=DateUtils.formatTime(item.getTime());
		holder.timeTv.setText(time);
		// The index shown is 1-based: position 0 displays "1".
		holder.indexView.setText(""+(position+1));
		
		switch(item.getState()){
			case 10:
				holder.detailTv.setText("下单成功,请注意付款时间,以免错过下单时间");
				break;
			case 0:
				holder.detailTv.setText("您的订单已取消成功");
				break;
			case 20:
				holder.detailTv.setText("正在寻找洗车员\r\n请耐心等待");
				break;
			case 30:
				holder.detailTv.setText("洗车员电话：");
				break;
			case 37:
				holder.detailTv.setText("洗车员电话：");
				break;
			case 40:
				holder.detailTv.setText("洗车员正在清洗您的爱车");
				break;
		    case 50:
		    	holder.detailTv.setText("服务已完成,请您为我们的服务做出评价");
		    	break;
		    case 60:
		    	holder.detailTv.setText("感谢您的评价");
		    	break;
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TransactionStateIndexView indexView;
		public TextView stateDescTv;
		public TextView timeTv;
		public TextView detailTv;
	}
	
	private LayoutInflater inflater;
	
	public void setDataList(List<StateItem> list){
		// clear() acts on the list object handed in by the previous call, so that caller's list is
		// emptied too.
		if(dataList.size()>0){
			dataList.clear();
		}
		// The list is kept by reference, so later changes the caller makes to it show in the rows
		// after the next refresh.
		dataList=list;
		notifyDataSetChanged();
	}
}

/*
 * A side-menu entry that inflates its own layout with extra description and balance text views. It
 * still fills the icon, title and unread-indicator fields inherited from ResideMenuItem.
 */
package com.welvonix.car.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.special.ResideMenu.ResideMenuItem;

public class RechargeResideMenuItem extends ResideMenuItem {

	private TextView descTv;
	private TextView balanceTv;
	
	public RechargeResideMenuItem(Context context) {
		super(context);
	}
	
	public RechargeResideMenuItem(Context context, int icon, int title) {
		super(context, icon, title);
	}
	
	public RechargeResideMenuItem(Context context, int icon, String title) {
		super(context, icon, title);
	}

	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout to the item itself, so the
		// findViewById calls below search that layout.
		View view  = inflater.inflate(R.layout.recharge_residemenu_item, this);
		view.setBackgroundResource(R.drawable.reside_menu_item_selector);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView)findViewById(R.id.tv_title);
		unreadIv = (ImageView)findViewById(R.id.reside_menu_item_unread_iv);
		descTv = (TextView)findViewById(R.id.recharge_rm_desc_tv);
		balanceTv = (TextView)findViewById(R.id.recharge_rm_account_balance_tv);
	}

	public void setBalance(float b) {
		balanceTv.setVisibility(View.VISIBLE);
		// Casting to int drops the fraction rather than rounding, so 12.9 shows as the escaped
		// sign followed by 12. The view is made visible before its text is set.
		balanceTv.setText(String.format("\uffe5%d", (int)b));
	}

	public void setDesc(String desc) {
		descTv.setText(desc);
	}
}

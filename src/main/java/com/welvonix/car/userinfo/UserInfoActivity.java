/*
 * Profile summary screen that shows the session user's nickname and avatar, with rows that open
 * the editing, car choice, address and transaction record screens. The views are filled in
 * onResume rather than onCreate, so changes made on the editing screen appear when the user comes
 * back.
 */
package com.welvonix.car.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.ChooseCarActivity;
import com.welvonix.view.CommonAddressActivity;
import com.welvonix.view.TransactionRecordActivity;
import com.squareup.picasso.Picasso;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView rightButton;
	private CanvasRounds avatarView;
	private TextView nicknameText;
	private AccountManager user;
	private LinearLayout rechargeLayout;
	private LinearLayout carLayout;
	private LinearLayout addressLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initViews();
	}

	private void initViews() {
		user = SessionManager.getInstance().getCurrentUser();
		carLayout = (LinearLayout) findViewById(R.id.cm_car_layout);
		addressLayout = (LinearLayout) findViewById(R.id.cm_address_layout);
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		rightButton = (ImageView) findViewById(R.id.headBar_tv_right);
		avatarView = (CanvasRounds) findViewById(R.id.img_userphoto);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		rechargeLayout = (LinearLayout) findViewById(R.id.linea_recharge);
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen shows nothing until the user has a display name.
		if (user.getShowUsername() == null) {
			return;
		}
		nicknameText.setText(user.getShowUsername());
		// getAvatar must not be null here. An empty string means no uploaded avatar, and the
		// default image then follows the sex code: 1 gives man, 2 gives woman, and any other value
		// gives man.
		if (!user.getAvatar().equals("")) {
			Picasso.with(this).load(user.getAvatar()).into(avatarView);
		} else {
			switch (user.getAccount().getSex()) {
			case 1:
				avatarView.setImageResource(R.drawable.man);
				break;
			case 2:
				avatarView.setImageResource(R.drawable.woman);
				break;
			default:
				avatarView.setImageResource(R.drawable.man);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headBar_ib_backs:
			finish();
			break;
		case R.id.headBar_tv_right:
			// The right header control opens UserEditInfoActivity, whose saved changes appear
			// through onResume on return.
			Intent intent = new Intent(UserInfoActivity.this, UserEditInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.cm_car_layout:
			Intent intent2 = new Intent(UserInfoActivity.this, ChooseCarActivity.class);
			startActivity(intent2);
			break;
		case R.id.cm_address_layout:
			Intent intent3 = new Intent(UserInfoActivity.this, CommonAddressActivity.class);
			startActivity(intent3);
			break;
		case R.id.linea_recharge:
			Intent intent4 = new Intent(UserInfoActivity.this, TransactionRecordActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
}

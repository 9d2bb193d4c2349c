/*
 * Lets the user pick a saved address or set up a new one from the current location, depending on
 * the "mode" extra, which defaults to 1. initData builds an empty UserAddressEntity wrapped in an
 * AddressItem, preselects the first address classify, starts a LocationClientWrapper and, in mode
 * 1, lists saved addresses through ChooseAddressAdapter. onLocationReceived fills the empty entity
 * with coordinates and address text and reveals the confirm button. Confirm returns either the
 * adapter's checked address or the located one under "address_id". Choosing a classify opens
 * AddressClassifyActivity with request code 1 and the answer returns in onActivityResult; onResult
 * also finishes, returning the new address's id.
 */
package com.welvonix.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvonix.car.address.ChooseAddressAdapter;
import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.httpaction.AddAddressHttpAction;
import com.welvonix.car.map.LocationClientWrapper;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChooseCarAddressActivity extends BaseActivity implements
		LocationClientWrapper.LocationCallback,AbsHttpAction.HttpCallback {

	private Button backButton;
	private Button confirmButton;

	private TextView titleText;

	private ViewGroup typeLayout;
	private TextView typeNameText;

	private TextView addressText;
	private ViewGroup addressLayout;

	private ListView addressList;
	private ChooseAddressAdapter addressAdapter;

	private UserAddressClassifyEntity addressClassify;
	private UserAddressEntity userAddress;
	private AddressItem addressModel;
	/**
	 * Supplies the classify list and, in mode 1, the saved addresses shown by the adapter.
	 */
	private com.welvonix.car.model.AddressManager classifyRepository;

	private LocationClientWrapper locationHelper;
	/**
	 * 1 means choose among saved addresses; any other value shows the add layout, and the confirm
	 * handler skips mode 2.
	 */
	private int mode = 1;
	private boolean locationReady = false;

	private TextView currentPositionText;
	private TextView usualPositionText;

	/**
	 * Holds the current AccountManager, used to reach its DAO session for the address entity DAO.
	 */
	private AccountManager daoSession;

	@SuppressLint("InflateParams")
	private void initViews() {
		backButton = (Button) findViewById(R.id.common_titlebar_leftbtn);

		confirmButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		// Stays hidden until a location with an address arrives or updateConfirmButton shows it.
		confirmButton.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.common_titlebar_titletv);

		typeLayout = (ViewGroup) findViewById(R.id.aa_address_type_layout);
		typeNameText = (TextView) findViewById(R.id.aa_address_type_name_tv);
		addressText = (TextView) findViewById(R.id.aa_address_tv);
		addressLayout = (ViewGroup) findViewById(R.id.aa_address_layout);

		addressList = (ListView) findViewById(R.id.aa_address_lv);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.list_header_divider_view, null);
		// The header is added here, before initData sets the adapter, because older Android
		// versions only accept header views before setAdapter.
		addressList.addHeaderView(v);

		currentPositionText = (TextView) findViewById(R.id.cur_position_tv);
		usualPositionText = (TextView) findViewById(R.id.usual_position_tv);


	}

	private void initListeners() {
		AddressActionListener listener = new AddressActionListener();
		backButton.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);
		typeLayout.setOnClickListener(listener);
		addressLayout.setOnClickListener(listener);
	}

	private void initData() {
		mode = getIntent().getIntExtra("mode", 1);
		daoSession = SessionManager.getInstance().getCurrentUser();
		userAddress = new UserAddressEntity();
		// Wraps the same userAddress that location and classify callbacks fill, so confirm returns
		// what the screen shows.
		addressModel = new AddressItem(daoSession.getDaoSession().getUserAddressEntityDao(), userAddress);
		classifyRepository = new com.welvonix.car.model.AddressManager(SessionManager.getInstance().getCurrentUser());
		// The first classify becomes the default, and its name goes to both the label and the
		// entity.
		addressClassify = (UserAddressClassifyEntity) classifyRepository.getClassifies().get(0);
		if (addressClassify != null) {
			String name = addressClassify.getName();
			typeNameText.setText(name);
			userAddress.setClassify(name);
		} else {
			// Falls back to an empty classify so the field is not left null.
			addressClassify = new UserAddressClassifyEntity();
		}
		// Location updates start here and are stopped in onDestroy.
		locationHelper = new LocationClientWrapper(this, this);

		if (mode == 1) {
			// In choose mode the classify row is hidden, since existing addresses already carry
			// one.
			typeLayout.setVisibility(View.GONE);
			titleText.setText(R.string.choose_car_address);
			addressAdapter = new ChooseAddressAdapter(classifyRepository, this);
			addressList.setAdapter(addressAdapter);
		} else {
			titleText.setText(R.string.add_car_address);
			addressList.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_address_act);
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onLocationReceived(AMapLocation amapLocation) {
		// Only a fix that arrives while the entity has no address is applied; for example, after
		// the first fix sets the address text, later fixes are ignored.
		if (userAddress.getAddress() == null
				|| userAddress.getAddress().length() < 1) {
			userAddress.setCoordinate(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			userAddress.setAddress(amapLocation.getAddress());
			addressText.setText(userAddress.getAddress());
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	private class AddressActionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == backButton) {
				ChooseCarAddressActivity.this.finish();
			} else if (v == typeLayout) {
				Intent intent = new Intent(ChooseCarAddressActivity.this, AddressClassifyActivity.class);
				// Request code 1 is matched in onActivityResult to read the chosen classify.
				startActivityForResult(intent, 1);
			} else if (v == confirmButton && mode != 2) {
				AddressItem selectedModel = addressAdapter.getCheckAddress();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// A checked saved address takes priority over the located one.
				if (selectedModel != null) {
					// Here "address_id" carries the serialized entity, while onResult puts a
					// numeric id under the same key, so the receiver must accept both forms.
					bundle.putSerializable("address_id",selectedModel.getEntity());
				} else {
					bundle.putSerializable("address_id",
							addressModel.getEntity());
				}
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	
	@Override
	public void onResult(Object result, AbsHttpAction httpAction) {
		
		Intent intent = new Intent();
		// Reads the id from the action itself, which must be an AddAddressHttpAction for this cast
		// to hold.
		intent.putExtra("address_id", ((AddAddressHttpAction)httpAction).getAddressModel().getId());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	

	@Override
	public void onError(Object result, Throwable error) {
		
	}



	/**
	 * Hides confirm only when asked to and no address has been resolved; for example,
	 * updateConfirmButton(false) after a location filled the address still shows the button.
	 */
	public void updateConfirmButton(boolean visible) {
		if (!visible
				&& (userAddress.getAddress() == null || userAddress.getAddress()
						.length() < 1)) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data or without a classify name leaves the previous classify in place.
		if (requestCode == 1) {
			if (data != null) {
				String classifyName = data.getStringExtra("address_classify");
				if (classifyName != null) {
					typeNameText.setText(classifyName);
					userAddress.setClassify(classifyName);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationHelper != null) {
			// Stops the location client so updates do not reach a destroyed screen.
			locationHelper.stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}

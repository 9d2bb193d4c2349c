/*
 * Edits one delivery address: it either creates a new one or changes or deletes an existing one,
 * chosen by the "intent" extra ("0" add, "1" edit). In edit mode initView fills the form and the
 * ids from the "models" extra. In both modes the region row opens MallAddRegionActivity, and
 * onActivityResult takes its ids and text. Save validates the trimmed fields and sends an add or
 * edit request, while delete sends a delete request. Every request reports back to onResult or
 * onError on this activity, and onResult closes it on success.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallAddAddressAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallDeleteAddressAction;
import com.welvonix.car.shopmall.mallhttp.mallaction.MallEditAddressAction;
import com.welvonix.car.shopmall.models.MallAddressListModels;
import com.welvonix.custom.slipbutton.OnCheckedChangeListener;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

public class MallAddlocationActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnStateChangedListener, OnCheckedChangeListener, AbsHttpAction.HttpCallback {

	private ImageView backButton;
	private RelativeLayout regionLayout = null;
	private RelativeLayout streetLayout = null;
	private TextView saveButton, regionDetailText, redactText, deleteButton, setDefaultText;
	private EditText consigneeEdit, phoneEdit, detailEdit;
	private String regionText;
	private String provinceId;
	private String cityId;
	private String districtId;
	private AccountManager user;
	private String actionType;		//0：add 1：edit
	private MallAddressListModels address;
	private int isDefault = 0;		//true:1   false:0
	/**
	 * -1 marks an address with no server id; deleteAddress sends nothing while it holds this
	 * value.
	 */
	private String addressId = "-1";
	/**
	 * Refreshed from the text fields on each save attempt.
	 */
	private String consignee, mobile, detailAddress;
	private SwitchView defaultSwitch;
	
	private void initView() {
		// The caller must supply the "intent" extra, because it is dereferenced with equals here
		// and in onClick.
		actionType = getIntent().getStringExtra("intent");
		// Read in both modes but used only in edit mode, which needs it to be non-null.
		address = (MallAddressListModels) getIntent().getSerializableExtra("models");
		user = SessionManager.getInstance().getCurrentUser();
		
		defaultSwitch = (SwitchView)findViewById(R.id.sb_mall_set_default_addr);
		backButton = (ImageView) findViewById(R.id.ib_back);
		regionLayout = (RelativeLayout)findViewById(R.id.rela_region);
		streetLayout = (RelativeLayout)findViewById(R.id.rela_street);
		regionDetailText = (TextView)findViewById(R.id.tv_mall_consignee_province_region_detail);
		saveButton = (TextView) findViewById(R.id.tv_save_addr);
		consigneeEdit = (EditText) findViewById(R.id.ed_name);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		detailEdit = (EditText) findViewById(R.id.ed_mall_compile_detail_addr);
		redactText = (TextView) findViewById(R.id.tv_mall_redact_address);
		deleteButton = (TextView) findViewById(R.id.tv_delete_address);
		setDefaultText = (TextView) findViewById(R.id.tv_setdefault);
		
		defaultSwitch.setOnStateChangedListener(this);
		backButton.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
		streetLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Any value other than "0" or "1" leaves the form blank, and the save button then does
		// nothing.
		if (actionType.equals("0")){
			redactText.setText("新增地址");
			deleteButton.setVisibility(View.GONE);
			setDefaultText.setVisibility(View.VISIBLE);
			defaultSwitch.setVisibility(View.VISIBLE);
		} else if (actionType.equals("1")){
			redactText.setText("修改地址");
			deleteButton.setVisibility(View.VISIBLE);
			setDefaultText.setVisibility(View.GONE);
			defaultSwitch.setVisibility(View.GONE);
			consigneeEdit.setText(address.getConsignee());
			phoneEdit.setText(address.getMobile());
			// The region is shown as province, city and district joined by tabs, the same layout
			// MallAddRegionActivity returns.
			regionDetailText.setText(address.getProvice() + "\t" + address.getCity() + "\t" + address.getDistrict());
			detailEdit.setText(address.getAddress());
			addressId = address.getAddress_id();
			provinceId = address.getProvince_id();
			cityId = address.getCity_id();
			districtId = address.getDistrict_id();
			detailAddress = address.getAddress();
			// is_default must be an integer string, or parseInt throws NumberFormatException here.
			isDefault = Integer.parseInt(address.getIs_default());
		}
	}
	
	/**
	 * Checks name, phone, region and detail in that order and shows a message only for the first
	 * one that is missing.
	 */
	private void saveNewAddress() {
		consignee = consigneeEdit.getText().toString().trim();
		mobile = phoneEdit.getText().toString().trim();
		detailAddress = detailEdit.getText().toString().trim();

		// In add mode the region ids stay null until a region is picked, so that is checked too.
		if (consignee.equals("")){
			ToastUtils.showToast("请输入姓名",this);
		}else if(mobile.equals("")){
			ToastUtils.showToast("请输入手机号",this);
		}else if(provinceId == null || cityId == null || districtId == null){
			ToastUtils.showToast("请选择所在地区", this);
		}else if(detailAddress.equals("")){
			ToastUtils.showToast("请输入详细地址", this);
		}
		else{
			MallAddAddressAction action = new MallAddAddressAction(consignee, mobile, provinceId, cityId, districtId, detailAddress, isDefault, user);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
			// Only the add request shows a loading view; onResult and onError both hide it.
			showLoading();
		}
	}
	
	private void deleteAddress() {
		
		// The delete button is hidden in add mode, and this id check keeps the placeholder id from
		// being sent.
		if (!addressId.equals("-1")){
			MallDeleteAddressAction action = new MallDeleteAddressAction(addressId, user);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
	}
	
	/**
	 * Unlike saving a new address, this does not check the region ids, since edit mode starts with
	 * the ids from the loaded address. It also shows no loading view.
	 */
	private void updateAddress() {
		consignee = consigneeEdit.getText().toString().trim();
		mobile = phoneEdit.getText().toString().trim();
		detailAddress = detailEdit.getText().toString().trim();

		if (consignee.equals("")){
			ToastUtils.showToast("请输入姓名",this);
		}else if(mobile.equals("")){
			ToastUtils.showToast("请输入手机号",this);
		}else if(detailAddress.equals("")){
			ToastUtils.showToast("请输入详细地址", this);
		}
		else{
			MallEditAddressAction action = new MallEditAddressAction(consignee, mobile, provinceId, cityId, districtId, detailAddress, isDefault, addressId, user);
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
		}
	}

	/**
	 * Maps the checked state to the 1/0 flag sent with add and edit requests.
	 */
	@Override
	public void onCheckedChanged(View view, boolean isChecked) {
		if (isChecked){
			isDefault = 1;
		}else {
			isDefault = 0;
		}
	}

	/**
	 * The switch is flipped here by hand before the flag is set, so its look and isDefault stay in
	 * step.
	 */
	@Override
	public void toggleToOn(SwitchView view) {
		view.toggleSwitch(true);
		isDefault = 1;
	}

	@Override
	public void toggleToOff(SwitchView view) {
		view.toggleSwitch(false);
		isDefault = 0;
	}

	@Override
	public void onResult(Object response, AbsHttpAction action) {
		// Called on every reply, including edit and delete, which never showed a loading view.
		hideLoading();
		if (action instanceof MallAddAddressAction){
			ToastUtils.showToast("地址保存成功",this);
			finish();
		} else if (action instanceof MallDeleteAddressAction){
			// Only a delete returns result code 1 to the caller; add and edit close without
			// setting a result.
			Intent intent = new Intent();
			setResult(1, intent);
			ToastUtils.showToast("地址删除成功",this);
			finish();
		} else if (action instanceof MallEditAddressAction){
			ToastUtils.showToast("地址修改成功",this);
			finish();
		}
		
	}

	@Override
	public void onError(Object response, Throwable e) {
		hideLoading();
		// The form stays open with its input, so the user can retry.
		ToastUtils.showToast(R.string.exception_try_later, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the code MallAddRegionActivity sets when a region path is complete. Its back button
		// closes without setting it, so data is not read and the earlier region stays unchanged.
		if (resultCode == 1){
			regionText = data.getStringExtra("strRegion");
			provinceId = data.getStringExtra("province_id");
			cityId = data.getStringExtra("city_id");
			districtId = data.getStringExtra("district_id");
			regionDetailText.setText(regionText);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		
		case R.id.tv_save_addr:
			if (actionType.equals("0")){
				saveNewAddress();
			} else if (actionType.equals("1")){
				updateAddress();
			}
			break;
			
		case R.id.rela_region:
			Intent itent = new Intent(this, MallAddRegionActivity.class);
			// Request code 0 is not checked in onActivityResult; only the result code is.
			startActivityForResult(itent, 0);
			break;
			
		case R.id.tv_delete_address:
			deleteAddress();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_addlocation);
		initView();
	}

}

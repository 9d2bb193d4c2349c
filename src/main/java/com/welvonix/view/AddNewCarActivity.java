/*
 * Lets the user enter a plate number and pick a model, colour and body type for a car, then either
 * creates it or updates an existing one over HTTP. onCreate binds the views and listeners before
 * initData, which builds a fresh UserCarEntity wrapped in a CarItem and, when editing, prefills
 * the form from the launching intent. The pickers, the model dialog, onActivityResult and
 * setPlateNum fill in userCarEntity, seatType and plateNum, and submitCar reads them. Both
 * requests report back to this activity as HttpCallback, which hides the loading indicator and
 * then either finishes or shows a failure toast.
 */
package com.welvonix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.custom.popup.CarColorPopup;
import com.welvonix.car.custom.popup.CarModelPopup;
import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.car.httpaction.CreateCarHttpAction;
import com.welvonix.car.httpaction.UpdateUserCarAction;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class AddNewCarActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.HttpCallback  { 

	private TextView titleView;
	private ImageView backButton;
	private CarModelPopup carModelPopup;
	private CarColorPopup carColorPopup;
	private LinearLayout rootView;
	private EditText plateNumInput;
	private LinearLayout chooseColorLayout;
	private LinearLayout chooseModelLayout;
	private Button addButton;
	private TextView carModelText;
	private TextView carColorText;
	private UserCarEntity userCarEntity;
	private CarItem userCarModel;
	/**
	 * -1 selects the create path in submitCar; any other id read from the "id" extra selects the
	 * update path.
	 */
	private long carId = -1;
	private View maskView;
	private LinearLayout chooseSeatLayout;
	private TextView seatNumText;
	private com.bigkoo.pickerview.view.OptionsPickerView seatNumPicker;
	private TextView rightTextView;
	private View dialogView;
	private AlertDialog carDialog;
	private EditText editCarInput;
	private String selectedSeatName;// 選中的座位數名字
	/**
	 * 0 means no type has been picked, and the add button refuses to submit while it is 0; the
	 * picker and the edit prefill set it to 1 or 2.
	 */
	private int seatType=0;// 选中座位数字样-数字
	/**
	 * The raw plate text as typed, with nothing trimmed or uppercased; the create request sends
	 * this value, not the entity's plate_num.
	 */
	String plateNum;
	
	//選擇座位數 彈出
	private void showSeatNumPicker(View view) {
		// Hides the soft keyboard so it does not cover the picker that opens at the bottom.
		InputMethodManager im=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(im.isActive()){
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// The ids are the stored type codes: picking row 0 ("SUV") sets seatType to 2, and row 1
		// sets it to 1, which matches the codes fillFromIntent maps back to labels.
		final List<CarTypeItem> items = new ArrayList<CarTypeItem>();
		items.add(new CarTypeItem(2, "SUV"));
		items.add(new CarTypeItem(1, "轿车"));
		// 弹出选择器
		seatNumPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
				new OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1,
							int options2, int options3, View v) {
						// options1 is the row index into items, so the label and the id always
						// come from the same entry.
						selectedSeatName = items.get(options1)
								.getPickerViewText();
							seatNumText.setText(selectedSeatName);

							seatType = items.get(options1).getId();
					}
				}).setCancelColor(getResources().getColor(R.color.gray_front_color)).setContentTextSize(18).build();
		// A new picker is built on every tap; the field only keeps the most recent one.
		seatNumPicker.setPicker(items);
		seatNumPicker.show();
	}	
	
	
	//汽车座位数选择器的实体类
	class CarTypeItem implements com.contrarywind.interfaces.IPickerViewData {
		// 座位数以及座位类型
		int id;// 返回座位数的id，是int类型的数字
		String label;// 返回座位数的名字，是String类型的字符串名字

		public CarTypeItem(int id, String label) {
			this.id = id;
			this.label = label;
		}


		@Override
		public String getPickerViewText() {
			return this.label;
		}

		public int getId() {
			return id;
		}

	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_car);
		initViews();
		setClickListeners();
		initData();
	}
	
	private void initData() {
		
		setTitleText();
		userCarEntity = new UserCarEntity();
		// Dereferences the current user without a null check, so a session user must exist before
		// this screen opens.
		userCarModel = new CarItem(SessionManager.getInstance().getCurrentUser().getDaoSession().getUserCarEntityDao(),userCarEntity);
		// Resets plateNum to an empty string; in edit mode it is only set again when the add
		// button is pressed.
		setPlateNum("");

		fillFromIntent();
	}

	private void fillFromIntent() {
		carId = getIntent().getLongExtra("id", -1);
		String colors=getIntent().getStringExtra("color");
		String models=getIntent().getStringExtra("models");
		String num=getIntent().getStringExtra("num");
		String area=getIntent().getStringExtra("area");
		// Edit mode is detected by the presence of the "color" extra alone. Prefilled values go
		// only into the views, not the entity, which is why the update path reads them back from
		// the views. An area of "1" or "2" also sets the type label; any other number sets
		// seatType but leaves the label as laid out.
		if(colors!=null){
			//是编辑修改车辆信息
			plateNumInput.setText(num);
			carModelText.setText(models);
			carColorText.setText(colors);
			seatType=Integer.parseInt(area);
			if(area.equals("1")){
				seatNumText.setText("轿车");
			}else if(area.equals("2")){
				seatNumText.setText("SUV");
			}
			
		}
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		chooseModelLayout.setOnClickListener(this);
		chooseColorLayout.setOnClickListener(this);
		chooseSeatLayout.setOnClickListener(this);

	}

	private void initViews() {
		rootView=(LinearLayout) findViewById(R.id.addNewCar_ll_rootView);
		backButton=(ImageView) findViewById(R.id.headBar_ib_backs);
		titleView=(TextView) findViewById(R.id.headBar_tv_title);
		rightTextView=(TextView) findViewById(R.id.headBar_tv_right);
		rightTextView.setText("添加车辆");
		rightTextView.setOnClickListener(this);
		chooseModelLayout=(LinearLayout) findViewById(R.id.addNewCar_ll_chooseCarModel);
		plateNumInput=(EditText) findViewById(R.id.addNewCar_et_plateNum);
		chooseColorLayout=(LinearLayout) findViewById(R.id.addNewCar_ll_chooseCarColor);
		addButton=(Button) findViewById(R.id.addNewCar_btn_add);
		carModelText=(TextView) findViewById(R.id.addNewCar_tv_carModel);
		carColorText=(TextView) findViewById(R.id.addNewCar_tv_carColor);
		maskView=findViewById(R.id.mask);
		chooseSeatLayout=(LinearLayout) findViewById(R.id.addNewCar_ll_chooseseatnum);
		seatNumText=(TextView) findViewById(R.id.addNewCar_tv_carseatnum);
		// Both popups are anchored to the root layout.
		carModelPopup = new CarModelPopup(this,rootView);
		carColorPopup = new CarColorPopup(this,rootView);
		plateNumInput.clearFocus();
	} 
	
	private void setTitleText(){
		titleView.setText(getString(R.string.add_new_car));
	}
	
	/**
	 * Opens a dialog for typing a model by hand; its cancel and confirm views share this
	 * activity's onClick and are told apart there by id.
	 */
	private void showAddCarDialog() {
		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_add_edit_car, null);
		carDialog = new AlertDialog.Builder(this).setView(dialogView).show();
		carDialog.setCanceledOnTouchOutside(false);
		editCarInput = (EditText) dialogView.findViewById(R.id.edit_car);
		((TextView) (dialogView.findViewById(R.id.cancle)))
				.setOnClickListener(this);
		((TextView) (dialogView.findViewById(R.id.sure)))
				.setOnClickListener(this);
	}
	

	private void submitCar() {
		// In create mode, model and colour are checked on the entity, which is filled by the model
		// screen, the manual dialog or setColor; the text views are not consulted here.
		if (carId == -1) {	
			if(TextUtils.isEmpty(userCarEntity.getModels())){
				ToastUtils.showToast(R.string.please_select_car_model, this);
				return;
			}
			if(TextUtils.isEmpty(userCarEntity.getColor())){
				ToastUtils.showToast(R.string.please_select_car_color, this);
				return;
			}
			
			showLoading();
			CreateCarHttpAction httpAction = new CreateCarHttpAction(userCarModel,
					SessionManager.getInstance().getCurrentUser(),seatType,plateNum);
			httpAction.onResultReceived(this);
			HttpManager.getInstance().send(httpAction);
		} else {
			showLoading();
			// Update mode copies everything from the views into the entity and the request,
			// because the edit prefill only wrote to the views.
			setPlateNum(plateNumInput.getText().toString());
			userCarEntity.setModels(carModelText.getText()
					.toString());
			userCarEntity.setId(carId);
			userCarEntity.setPlate_area(seatType+"");
			userCarEntity.setColor(carColorText.getText().toString());
			UpdateUserCarAction httpAction = new UpdateUserCarAction(carId,carColorText.getText()
					.toString(),plateNumInput.getText().toString(),carModelText.getText().toString(),seatType,SessionManager.getInstance().getCurrentUser(),userCarModel);
			httpAction.onResultReceived(this);
			HttpManager.getInstance().send(httpAction);
		}
	}

	private void closeActivity() {
		finish();
		overridePendingTransition(0, R.anim.activity_fade_out);
	}

	@Override
	public void onResult(Object obj, AbsHttpAction action) {
		hideLoading();
		// The activity finishes in either branch, whichever request completed.
		if(action instanceof CreateCarHttpAction){
			finish();
		}else{
			finish();
		}
	}

	@Override
	public void onError(Object obj, Throwable e) {
		hideLoading();
		ToastUtils.showToast(R.string.submit_failure, this);
	}

	/**
	 * plateNum always keeps the full raw text. The entity is touched only when the text is longer
	 * than 2 characters: the first character is dropped and the rest uppercased, so "abc12" stores
	 * "BC12". The current seatType is also stored as plate_area. Input of 1 or 2 characters leaves
	 * the entity's plate unchanged.
	 */
	public void setPlateNum(String plate) {
		plateNum = plate;
		if (plate != null && plate.length() > 2) {
			plate = plate.substring(1, plate.length());
			plate.charAt(0);
			userCarEntity.setPlate_area(seatType+"");
			plate = plate.toUpperCase();
			userCarEntity.setPlate_num(plate);
		}
	}
	
	/**
	 * Updates both the entity, which the create path validates, and the visible label, which the
	 * update path reads.
	 */
	public void setColor(String color) {
		userCarEntity.setColor(color);
		carColorText.setText(color);
	}
	
	/**
	 * The mask is shown before the colour popup opens; hideMask is the matching call.
	 */
	public void showMask(){
		maskView.setVisibility(View.VISIBLE);
	}
	
	public void hideMask(){
		maskView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the model screen started from onClick; a null "car_model" extra
		// leaves the current model unchanged.
		if(requestCode==1&&resultCode==RESULT_OK&&data!=null){
			String model=data.getStringExtra("car_model");
			if(model!=null){
				userCarEntity.setModels(model);
				carModelText.setText(model);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		// Fetched once per click; only the model and colour branches use it to dismiss the
		// keyboard.
		InputMethodManager im=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (view.getId()) {
		case R.id.headBar_tv_right:
			showAddCarDialog();
			break;	
		case R.id.headBar_ib_backs:
			closeActivity();
			break;
		case R.id.addNewCar_ll_chooseCarModel:
			if(im.isActive()){
				im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			Intent carModelActivityIntent = new Intent(this,CarModelActivity.class);
			startActivityForResult(carModelActivityIntent, 1);
			break;
		case R.id.addNewCar_ll_chooseCarColor:
			if(im.isActive()){
				im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			showMask();
			carColorPopup.show();
			break;	
		case R.id.addNewCar_ll_chooseseatnum://选择座位数
			showSeatNumPicker(view);
			break;
		case R.id.addNewCar_btn_add:
			// The checks run in this order: the plate must be non-empty, then setPlateNum
			// refreshes plateNum so the create request sees the current text, then the type must
			// be set before submitCar runs.
			if(plateNumInput.getText().toString().equals("")){
				ToastUtils.showToast(R.string.please_input_correct_car_plate, this);
			}else{
				//拼合车牌号
				setPlateNum(plateNumInput.getText().toString());
				if(seatType==0){
					ToastUtils.showToast(R.string.please_select_car_model, this);
				}else{
				// 提交车牌号
				submitCar();
				}
			}
			break;
		case R.id.cancle:
			if (carDialog != null) {
				carDialog.dismiss();
			}
			break;
		case R.id.sure:
			// The input is trimmed, so a model made only of spaces is rejected, and the dialog
			// stays open with a toast.
			String car_model = editCarInput.getText().toString().trim();
			if (car_model.equals("")) {
				ToastUtils.showToast("请输入车型", this);
			} else {
				if (carDialog != null) {
					carDialog.dismiss();
				}
				userCarEntity.setModels(car_model);
				carModelText.setText(car_model);
			}
			break;
		default:
			break;
		} 
	}

}

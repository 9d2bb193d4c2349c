/*
 * Collects a new car's plate area, plate number, model and color, checks them, and sends a create
 * request to the server. onCreate finds the views, then attaches one shared click listener, then
 * makes a fresh UserCarEntity wrapped in a CarItem. The save checks read that CarItem. The model
 * comes back from CarModelActivity through onActivityResult, while plate area and color use popups
 * given the root view. Once the request is sent, onResult or onError ends the loading state, and a
 * CreateCarHttpAction result closes the screen.
 */
package com.welvonix.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.custom.popup.CarColorPopup;
import com.welvonix.car.custom.popup.CarModelPopup;
import com.welvonix.car.entity.UserCarEntity;
import com.welvonix.car.httpaction.CreateCarHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.CarModelActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加车辆
 */
public class AddCarActivity extends BaseActivity implements AbsHttpAction.HttpCallback {

    /**
     * Current user from SessionManager; it supplies the DAO session for the CarItem and is passed
     * to the create request.
     */
    private AccountManager daoSession;
    /**
     * Built around userCar and its DAO; the save checks read plate display, model and color from
     * here rather than from the views.
     */
    private CarItem userCarPresenter;
    private UserCarEntity userCar;

    private TextView carModelView;
    private EditText plateNumView;
    private TextView colorView;
    private ImageView colorImage;
    private TextView plateAreaView;

    private Button titleRightButton;
    private Button titleLeftButton;

    private CarModelPopup plateAreaPicker;
    private CarColorPopup carColorPicker;

    private View rootView;
    private LinearLayout colorLayout;

    private View maskView;
    private TextView titleView;

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        plateAreaView = (TextView) findViewById(R.id.plate_area_tv);
        plateNumView = (EditText) findViewById(R.id.plate_num_tv);
        carModelView = (TextView) findViewById(R.id.car_model_tv);
        colorImage = (ImageView) findViewById(R.id.color_iv);
        colorView = (TextView) findViewById(R.id.color_tv);
        colorLayout = (LinearLayout) findViewById(R.id.color_ll);

        titleLeftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
        titleRightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
        titleView = (TextView) findViewById(R.id.common_titlebar_titletv);
        maskView = findViewById(R.id.mask_v);

        titleView.setText(R.string.add_car);
        titleRightButton.setText(R.string.save);

        // rootView must already be found above, because each popup is built with it.
        plateAreaPicker = new CarModelPopup(this, rootView);
        carColorPicker = new CarColorPopup(this, rootView);

    }

    private void bindListeners() {
        AddCarClickListener addCarClickListener = new AddCarClickListener();
        titleLeftButton.setOnClickListener(addCarClickListener);
        titleRightButton.setOnClickListener(addCarClickListener);
        plateAreaView.setOnClickListener(addCarClickListener);
        carModelView.setOnClickListener(addCarClickListener);
        colorLayout.setOnClickListener(addCarClickListener);
        carModelView.setOnClickListener(addCarClickListener);
    }

    /**
     * Needs a current user: if getCurrentUser returned null, the getDaoSession call below would
     * throw. userCar must exist before the click handler or onActivityResult writes to it.
     */
    private void initData() {
        userCar = new UserCarEntity();
        daoSession = SessionManager.getInstance().getCurrentUser();

        userCarPresenter = new CarItem(daoSession.getDaoSession().getUserCarEntityDao(), userCar);
    }

    /**
     * Only a CreateCarHttpAction result ends loading and closes the screen; results of any other
     * action are ignored.
     */
    @Override
    public void onResult(Object result, AbsHttpAction httpAction) {
        if (httpAction instanceof CreateCarHttpAction) {
            hideLoading();
            finish();
        }
    }

    /**
     * Any failure ends loading and shows a toast, leaving the form as filled so the user can press
     * save again.
     */
    @Override
    public void onError(Object result, Throwable t) {
        hideLoading();
        ToastUtils.show(R.string.submit_failure, AddCarActivity.this);
    }

    public void showMask() {
        maskView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the request started from the car model row; a missing intent or extra
        // leaves the previous model in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String model = data.getStringExtra("car_model");
            if (model != null) {
                // Stored on the entity the CarItem was built with, and shown on the model row.
                userCar.setModels(model);
                carModelView.setText(model);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first because initViews looks views up in that layout, and
        // bindListeners needs those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initViews();
        bindListeners();
        initData();
    }

    class AddCarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Save runs its checks in order and returns at the first failure after one toast, so
            // the request is sent only when every check passes.
            if (v == titleLeftButton) {
                AddCarActivity.this.finish();
            } else if (v == titleRightButton) { // 创建车辆信息
                String plateArea = plateAreaView.getText().toString();

                // An empty area label means no area has been picked yet.
                if (plateArea.length() == 0) {
                    ToastUtils.show(R.string.please_choose_car_plate_area, AddCarActivity.this);
                    return;
                }

                userCar.setPlate_area(plateArea);

                String plateNum = plateNumView.getText().toString();

                // matches needs the whole string: one letter, then five letters, digits or
                // underscores, six chars in all. "A12345" passes, "123456" fails on its first char
                // and "A1234" is one short. Lower case passes and is kept as typed.
                if (!plateNum.matches("[A-Za-z]{1}[A-Za-z_0-9]{5}")) {
                    ToastUtils.show(R.string.please_input_correct_car_plate, AddCarActivity.this);
                    return;
                }

                userCar.setPlate_num(plateNum);

                // Unlike the label check above, this reads the plate display from the CarItem.
                if (userCarPresenter.getPlateDisplay() == null || userCarPresenter.getPlateDisplay().length() < 1) {
                    ToastUtils.show(R.string.please_choose_car_plate_area, AddCarActivity.this);
                    return;
                }

                // The model also fails when it still equals the choose_car_info prompt text, so
                // the prompt can't be saved as a model.
                if (userCarPresenter.getModel() == null || userCarPresenter.getModel().equals(getResources().getString(R.string.choose_car_info))
                        || userCarPresenter.getModel().length() < 1) {
                    ToastUtils.show(R.string.please_select_car_model, AddCarActivity.this);
                    return;
                }

                if (userCarPresenter.getColor() == null || userCarPresenter.getColor().length() < 1) {
                    ToastUtils.show(R.string.please_select_car_color, AddCarActivity.this);
                    return;
                }
                // onResult hides the loading view.
                showLoading();
                // This screen asks for no seat type.
                CreateCarHttpAction httpAction = new CreateCarHttpAction(userCarPresenter, daoSession, 0, plateNum);
                // Registers this activity for onResult and onError before send hands the action to
                // HttpManager.
                httpAction.onResultReceived(AddCarActivity.this);
                HttpManager.getInstance().send(httpAction);

            } else if (v == plateAreaView) {
                // The mask goes up before the popup, here and for the color popup below.
                showMask();
                plateAreaPicker.show();
            } else if (v == colorLayout) {
                showMask();
                carColorPicker.show();
            } else if (v == carModelView) {
                Intent intent = new Intent(AddCarActivity.this, CarModelActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                AddCarActivity.this.startActivityForResult(intent, 1);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page pauses and resumes to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}

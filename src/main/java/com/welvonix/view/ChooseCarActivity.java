/*
 * Lists the current user's cars and either returns the tapped car's id or deletes a car after a
 * long-press confirmation. Cars come from a local CarStore, and loadCarList runs on every
 * onResume, so a car added in AddNewCarActivity appears on return. A delete sends
 * DeleteCarHttpAction with this activity as the callback, and a successful reply reloads the list.
 * The window background is the snapshot bitmap held by BookingController, which is cleared after
 * it is used.
 */
package com.welvonix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.adapter.MyAdapter;
import com.welvonix.car.httpaction.DeleteCarHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;

import java.util.List;

/**
 * 类说明：选车
 */
public class ChooseCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsHttpAction.HttpCallback {
    private RelativeLayout addCarLayout; // 添加新车容器
    private ListView carListView; // 车辆列表
    private MyAdapter carAdapter; // 车辆列表ADAPTER
    private List<CarItem> cars; // 车辆列表
    private AccountManager user; // 用户

    // 初始化视图
    private void initViews() {
        // 获得用户
        user = SessionManager.getInstance().getCurrentUser();
        ImageView backImageView = (ImageView) this.findViewById(R.id.headBar_ib_backs);
        ImageButton menuButton = (ImageButton) this.findViewById(R.id.headBar_ib_menu);
        TextView titleTextView = (TextView) this.findViewById(R.id.headBar_tv_title);
        ImageButton notificationButton = (ImageButton) this.findViewById(R.id.headBar_ib_notification);
        addCarLayout = (RelativeLayout) this.findViewById(R.id.chooseCar_rl_add_car);
        carListView = (ListView) this.findViewById(R.id.chooseCar_lv);

        backImageView.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        notificationButton.setVisibility(View.GONE);
        titleTextView.setText("车辆列表");
        // 点击事件
        backImageView.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        // 长按事件
        carListView.setOnItemLongClickListener(this);
        carListView.setOnItemClickListener(this);
    }

    // 加载列表
    private void loadCarList() {
        // 获取车辆
        CarStore carStore = new CarStore(SessionManager.getInstance().getCurrentUser());
        cars = carStore.getAllCars();
        carAdapter = new MyAdapter(this, cars);
        carListView.setAdapter(carAdapter);
        // 调整车辆列表容器高度
        ViewGroup.LayoutParams layoutParams = carListView.getLayoutParams();
        // The list's height is set to the sum of all row heights plus the dividers between rows,
        // so it is laid out at full size. For example, 3 rows of 60px with 2px dividers give 180 +
        // 2*2 = 184px. Math.max keeps an empty list at 0 instead of a negative divider total.
        int totalHeight = 0;
        for (int i = 0; i < carAdapter.getCount(); i++) {
            // Passing null as convertView creates a fresh row view only for measuring; the list
            // never displays it.
            View listItem = carAdapter.getView(i, null, carListView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        layoutParams.height = totalHeight + (carListView.getDividerHeight() * Math.max(0, carAdapter.getCount() - 1));
        carListView.setLayoutParams(layoutParams);
    }

    private void exitActivity() {
        finish();
        // 0 means no enter animation for the screen underneath; only the fade-out plays.
        overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
    }

    public void deleteCar(int position) {
        //获取点击的该行ID
        long id = carAdapter.getItemId(position);
        //请求
        DeleteCarHttpAction action = new DeleteCarHttpAction(user, id);
        // Registering this activity makes the response arrive in onResult or onError, and both of
        // those hide the loading view shown below.
        action.onResultReceived(ChooseCarActivity.this);
        HttpManager.getInstance().send(action);
        this.showLoading();
    }

    @Override
    public void onResult(Object resultData, AbsHttpAction action) {
        this.hideLoading();
        // Only a delete response shows the success toast and reloads the list from CarStore.
        if (action instanceof DeleteCarHttpAction) {
            ToastUtils.show("删除成功", ChooseCarActivity.this);
            loadCarList();
        }
    }

    @Override
    public void onError(Object errorData, Throwable exception) {
        this.hideLoading();
        // Every error is reported as a failed delete, since deleting is the only request this
        // screen sends.
        ToastUtils.show("删除失败", ChooseCarActivity.this);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseCar_rl_add_car:
                Intent intent = new Intent(this, AddNewCarActivity.class);
                startActivity(intent);
                break;
            case R.id.headBar_ib_backs:
                exitActivity();
                break;
        }
    }

    // 重写onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressWarnings("deprecation")
        View view = inflater.inflate(com.welvonix.car.R.layout.activity_choose_car, null);
        // The shared snapshot bitmap becomes this screen's background. The field is then set to
        // null so BookingController stops holding the bitmap.
        view.setBackgroundDrawable(new BitmapDrawable(BookingController.getInstance().snapshot));
        setContentView(view);
        BookingController.getInstance().snapshot = null;
        initViews(); // 初始化视图
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // cars is the same list handed to the adapter in loadCarList, so the click position
        // indexes the car shown in that row.
        intent.putExtra("car_id", cars.get(position).getId());
        setResult(RESULT_OK, intent);
        exitActivity();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("删除该车辆？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteCar(position);
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        }).show();
        // Returning true consumes the long press, so onItemClick does not also fire and return a
        // car.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCarList();
    }
}

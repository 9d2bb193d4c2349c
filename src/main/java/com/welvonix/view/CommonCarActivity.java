/*
 * Shows the signed-in user's saved cars in a list, links to the add-car screen, and deletes a car
 * through an HTTP request. onCreate sets up the header, then loadCarModel builds a CarStore from
 * the session user. refreshCarList then either fills the ListView through a fresh CommonCarAdapter
 * or shows the empty-hint layout instead. deleteCar sends the request and shows a spinner, which
 * onResult or onError clears. The list is rebuilt on every onResume, so returning from
 * AddNewCarActivity shows the store's current contents.
 */
package com.welvonix.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.common.CommonCarAdapter;
import com.welvonix.car.httpaction.DeleteCarHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class CommonCarActivity extends BaseActivity implements AbsHttpAction.HttpCallback {
    private ImageView backButton;
    private TextView addButton;
    private ImageButton anotherButton;
    private LinearLayout emptyHintLayout;
    private ListView carListView;
    private CommonCarAdapter adapter;

    private AccountManager carModel;
    private CarStore carListModel;

    /**
     * One listener serves both header controls and tells them apart by comparing references with
     * the stored fields; any other view is ignored.
     */
    private class BackAddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                CommonCarActivity.this.finish();
            } else if (v == addButton) {
                Intent intent = new Intent(CommonCarActivity.this, AddNewCarActivity.class);
                startActivity(intent);
            }
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        addButton = (TextView) findViewById(R.id.headBar_tv_right);
        carListView = (ListView) findViewById(R.id.cc_lv);

        addButton.setText(R.string.add);
        anotherButton.setVisibility(View.GONE);
        TextView titleTV = (TextView) findViewById(R.id.headBar_tv_title);
        titleTV.setText(R.string.common_car);

        emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint_rl);
    }

    private void bindListeners() {
        BackAddClickListener listener = new BackAddClickListener();
        backButton.setOnClickListener(listener);
        addButton.setOnClickListener(listener);
    }

    /**
     * If the session has no current user, carModel and carListModel stay null and no list or hint
     * visibility is set here.
     */
    private void loadCarModel() {
        carModel = SessionManager.getInstance().getCurrentUser();
        if (carModel != null) {
            carListModel = new CarStore(carModel);
            refreshCarList();
        }
    }

    /**
     * Expects carListModel to have been created in loadCarModel. Each non-empty call attaches a
     * brand-new adapter instead of updating the old one, and an empty store hides the list but
     * leaves the old adapter attached.
     */
    private void refreshCarList() {
        if (carListModel.getAllCars().size() != 0) {
            carListView.setVisibility(View.VISIBLE);
            emptyHintLayout.setVisibility(View.GONE);
            adapter = new CommonCarAdapter(carListModel, this);
            carListView.setAdapter(adapter);
            adapter.loadData();
            adapter.notifyDataSetChanged();
        } else {
            carListView.setVisibility(View.GONE);
            emptyHintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void deleteCar(int position) {
        // The row position is mapped to a car id through the adapter, so this only works after
        // refreshCarList has attached an adapter for a non-empty store.
        long carId = adapter.getItemId(position);
        DeleteCarHttpAction httpAction = new DeleteCarHttpAction(carModel, carId);
        httpAction.onResultReceived(this);
        HttpManager.getInstance().send(httpAction);
        showLoading();
    }

    @Override
    public void onResult(Object result, AbsHttpAction httpAction) {
        // Results of any other action type are ignored and leave the spinner showing.
        if (httpAction instanceof DeleteCarHttpAction) {
            hideLoading();
            // The list is rebuilt from carListModel rather than removing the row locally.
            refreshCarList();
        }
    }

    /**
     * On failure the spinner is cleared and a toast is shown; the list is left as it was.
     */
    @Override
    public void onError(Object e2, Throwable e) {
        hideLoading();
        ToastUtils.show("删除失败", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_car_act);

        initViews();
        bindListeners();
        loadCarModel();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this is a second rebuild, following the one done in loadCarModel.
        refreshCarList();
        MobclickAgent.onResume(this);
    }
}

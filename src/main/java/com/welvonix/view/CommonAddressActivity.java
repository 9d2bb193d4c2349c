/*
 * Shows the current user's saved addresses in a list where swiping a row shows one delete action.
 * onCreate sets up the header and the swipe menu, binds the back button, then loadUser builds an
 * AddressManager and fills the list. refreshList switches between the list and the empty hint
 * based on the address count, creating a new CommonAddressAdapter each time. A delete sends
 * DeleteAddressHttpAction, and the response refreshes the list and hides the loading view.
 */
package com.welvonix.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.util.DensityUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.R;
import com.welvonix.car.common.CommonAddressAdapter;
import com.welvonix.car.httpaction.AddAddressHttpAction;
import com.welvonix.car.httpaction.DeleteAddressHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.custom.swipemenulistview.SwipeMenu;
import com.welvonix.custom.swipemenulistview.SwipeMenuCreator;
import com.welvonix.custom.swipemenulistview.SwipeMenuItem;
import com.welvonix.custom.swipemenulistview.SwipeMenuListView;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 类说明：常用地址
 */
public class CommonAddressActivity extends BaseActivity implements AbsHttpAction.HttpCallback {
    private ImageView backButton; // 返回按钮
    private ImageButton anotherButton; // 另一个按钮
    private TextView rightText; // 右标题
    private SwipeMenuListView addressList; // 常用地址列表
    private CommonAddressAdapter addressAdapter; // 常用地址列表适配器
    private LinearLayout emptyHint; // 空提示语
    private AccountManager user;
    private AddressManager addresses; // 地址

    // 删除RECORD
    private void deleteAddress(int position) {
        // The server id of the row's address comes from the adapter for the swiped position.
        long id = addressAdapter.getItemId(position);
        DeleteAddressHttpAction action = new DeleteAddressHttpAction(user, id);
        action.onResultReceived(CommonAddressActivity.this);
        HttpManager.getInstance().send(action);
        // The loading view stays up until onResult or onError hides it.
        showLoading();
    }

    // 初始化视图
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        rightText = (TextView) findViewById(R.id.headBar_tv_right);
        addressList = (SwipeMenuListView) findViewById(R.id.ca_lv);

        // Every row's menu gets exactly one item, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xdc, 0x3c, 0x16)));
                // set item width
                deleteItem.setWidth(DensityUtil.dipToPx(CommonAddressActivity.this,90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        addressList.setMenuCreator(creator);
        addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // 删除
                        deleteAddress(position);
                        break;
                }
                return false;
            }
        });


        anotherButton.setVisibility(View.GONE);
        rightText.setText(R.string.add);
        // The right-hand header text is hidden, and its branch in BackClickListener does nothing.
        rightText.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.headBar_tv_title)).setText(R.string.common_address);
        emptyHint = (LinearLayout) findViewById(R.id.empty_hint_rl);
    }

    // 绑定监听器
    private void bindListeners() {
        BackClickListener backClickListener = new BackClickListener();
        backButton.setOnClickListener(backClickListener);
        rightText.setOnClickListener(backClickListener);
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the back button closes the screen.
            if (v == backButton) { // 返回
                CommonAddressActivity.this.finish();
            } else if (v == rightText) {
            }
        }
    }

    // 解析加载用户
    private void loadUser() {
        user = SessionManager.getInstance().getCurrentUser();
        // With no logged-in user, addresses stays null and neither the list nor the empty hint is
        // touched.
        if (user != null) {
            addresses = new AddressManager(user);
            refreshList();
        }
    }

    // 刷新列表
    private void refreshList() {
        // refreshList needs addresses to be non-null; loadUser guarantees this before the first
        // call, and delete results only come after that.
        if (addresses.getAddresses().size() != 0) {
            addressList.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            // A new adapter is created and loaded on every refresh, so the rows always reflect the
            // adapter's current data load.
            addressAdapter = new CommonAddressAdapter(CommonAddressActivity.this, user);
            addressList.setAdapter(addressAdapter);
            addressAdapter.loadData();
            addressAdapter.notifyDataSetChanged();
        } else {
            addressList.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(Object resultData, AbsHttpAction action) {
        // Both add and delete responses refresh the list and then hide the loading view; results
        // from any other action are ignored.
        if (action instanceof AddAddressHttpAction) // 添加地址
        {
            refreshList();
            hideLoading();
        }
        if (action instanceof DeleteAddressHttpAction) // 删除地址
        {
            refreshList();
            hideLoading();
        }

    }

    @Override
    public void onError(Object errorData, Throwable exception) {
        hideLoading();
        // Every error is reported as a failed delete, whichever request failed.
        ToastUtils.show("删除失败", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started activities are only forwarded to the superclass; the list is not
        // refreshed here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_address_act);
        initViews(); // 初始化视图
        bindListeners(); // 绑定监听器
        // loadUser runs after initViews, because refreshList uses addressList and emptyHint.
        loadUser(); // 解析加载用户
    }
}

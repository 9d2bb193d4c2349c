/*
 * Shows the session user's name, gender and phone, plus the saved addresses and cars, inside a
 * pull-to-refresh scroll view. Both lists use adapters that add one trailing "add new" row after
 * the real items. Because the lists sit inside a scroll view, resizeListViews sets each ListView's
 * height to the sum of its rows so every row shows. onStart starts a refresh, whose listener runs
 * loadUserInfo. That method re-reads the user, fills in the texts, replaces the addresses and cars
 * lists, notifies both adapters, resizes the lists and ends the refresh. The two lists are shared
 * by the adapters and the long-click handler.
 */
package com.welvonix.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class UserSettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the "add new address" entry. With 2 addresses there are 3 rows:
            // positions 0 and 1 are addresses and position 2 is the add row.
            return addresses.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the AddressItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Ignores convertView and inflates a new row every time. resizeListViews also calls
            // this directly, passing null, to measure each row.
            View v = inflater.inflate(R.layout.user_settings_lv_item, null);
            TextView tv = (TextView) v.findViewById(R.id.user_settings_lv_item_tv);
            if (position == addresses.size()) {
                tv.setText(R.string.add_new_common_address);
                tv.setTextColor(getResources().getColor(R.color.text_color_grey));
                tv.getPaint().setFakeBoldText(false);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                String str = addresses.get(position).getAddressTitle();
                // When the title is null or empty, the row shows the address text instead.
                tv.setText(TextUtils.isEmpty(str) ? addresses.get(position).getAddressText() : str);
            }
            return v;
        }
    }

    class CarListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Same layout as the address list: the cars, then one "add new car" row at position
            // cars.size().
            return cars.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = inflater.inflate(R.layout.user_settings_lv_item, null);
            TextView tv = (TextView) v.findViewById(R.id.user_settings_lv_item_tv);
            if (position == cars.size()) {
                tv.setText(R.string.add_new_common_car);
                tv.setTextColor(getResources().getColor(R.color.text_color_grey));
                tv.getPaint().setFakeBoldText(false);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                tv.setText(cars.get(position).getDisplayText());
            }

            return v;
        }
    }

    /**
     * Start out empty so each adapter reports only its add row before the first load. loadUserInfo
     * swaps in new list objects, and the adapters read these fields on every call, so they pick up
     * the swap.
     */
    private List<AddressItem> addresses = new ArrayList<AddressItem>();
    private List<CarItem> cars = new ArrayList<CarItem>();

    private ImageView backButton;
    private TextView titleText;
    private ImageButton moreButton;

    private TextView userNameText;
    private TextView genderText;
    private TextView phoneText;
    private ListView addressList;
    private ListView carList;
    private AddressListAdapter addressAdapter;
    private CarListAdapter carAdapter;
    private PullToRefreshScrollView refreshView;
    /**
     * Used by both adapters' getView, so it must be set before any row is drawn.
     */
    private LayoutInflater inflater;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
        titleText = (TextView) findViewById(R.id.headBar_tv_title);
        moreButton = (ImageButton) findViewById(R.id.headBar_ib_another);
        moreButton.setImageResource(R.drawable.act_settings_ib_more);
        userNameText = (TextView) findViewById(R.id.settings_userName);
        genderText = (TextView) findViewById(R.id.settings_gender);
        phoneText = (TextView) findViewById(R.id.settings_phone_NO);
        addressList = (ListView) findViewById(R.id.settings_lv_address);
        carList = (ListView) findViewById(R.id.settings_lv_cars);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.settings_pull_to_refresh_sv);
        inflater = LayoutInflater.from(this);
        // Adapters are attached only after both ListViews and the inflater have been looked up.
        initAdapters();
        initRefresh();
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleText.setText(R.string.settings);
    }

    private void initRefresh() {
        // Refresh only by pulling down from the top. The listener below is the only path that
        // reloads the user data.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setScrollingWhileRefreshingEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadUserInfo();
            }
        });
    }

    private void loadUserInfo() {
        // This can run from onStart after the session ended; with no logged-in user the screen
        // finishes.
        AccountManager account = SessionManager.getInstance().getCurrentUser();
        if (account == null) {
            // The refresh is completed before finishing, so the header doesn't stay in the
            // refreshing state.
            refreshView.onRefreshComplete();
            finish();
            return;
        }
        if (!TextUtils.isEmpty(account.getAccount().getName())) {
            userNameText.setText(account.getAccount().getName());
        } else {
            userNameText.setText(getString(R.string.settings_not_set));
        }
        // Codes 0, 1 and 2 map to the three strings. Any other value leaves the gender text as it
        // was.
        switch (account.getAccount().getSex()) {
        case 0:
            genderText.setText(getString(R.string.settings_not_set));
            break;
        case 1:
            genderText.setText(getString(R.string.settings_gentleman));
            break;
        case 2:
            genderText.setText(getString(R.string.settings_lady));
            break;
        default:
            break;
        }
        phoneText.setText(account.getMobileno());

        // Addresses and cars are rebuilt from the account on every load and replace the old lists
        // rather than merging with them.
        AddressManager addrManager = new AddressManager(account);
        addresses = addrManager.getAddresses();
        CarStore carManager = new CarStore(account);
        cars = carManager.getAllCars();
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        if (carAdapter != null) {
            carAdapter.notifyDataSetChanged();
        }

        //重置高度
        resizeListViews();
        refreshView.onRefreshComplete();
    }

    private void initAdapters() {
        addressAdapter = new AddressListAdapter();
        carAdapter = new CarListAdapter();
        addressList.setAdapter(addressAdapter);
        carList.setAdapter(carAdapter);
        carList.setFocusable(false);
        addressList.setFocusable(false);
        addressList.setOnItemLongClickListener(this);
        carList.setOnItemLongClickListener(this);
    }

    /**
     * Each ListView sits inside a scroll view, so its height is set to cover all rows. For
     * example, 3 rows of 48px with a 1px divider give 144 + 2 × 1 = 146px.
     */
    private void resizeListViews() {
        if (addressAdapter != null) {
            int tempHeight = 0;
            for (int i = 0; i < addressAdapter.getCount(); i++) {
                View item = addressAdapter.getView(i, null, addressList);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                item.measure(0, 0);
                tempHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = addressList.getLayoutParams();
            // count rows have count − 1 dividers between them. The count is always at least 1
            // because of the add row.
            params.height = tempHeight + (addressAdapter.getCount() - 1) * addressList.getDividerHeight();
            addressList.setLayoutParams(params);
        }
        if (carAdapter != null) {
            int tempHeight = 0;
            for (int i = 0; i < carAdapter.getCount(); i++) {
                View item = carAdapter.getView(i, null, carList);
                item.measure(0, 0);
                tempHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = carList.getLayoutParams();
            params.height = tempHeight + (carAdapter.getCount() - 1) * carList.getDividerHeight();
            carList.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on moreButton fall through to default and do
        // nothing.
        switch (v.getId()) {
        case R.id.headBar_ib_backs:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        if (SessionManager.getInstance().getCurrentUser() == null) {
            // finish() only schedules the close, so the rest of onCreate still runs and the views
            // are still bound.
            finish();
        }
        initViews();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes a long press on a real address or car. The trailing add row
        // returns false.
        if (parent.equals(addressList)) {
            if (position < addresses.size()) {
                return true;
            }
            return false;
        } else if (parent.equals(carList)) {
            if (position < cars.size()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the refresh header and fires the listener set in initRefresh, so each time the
        // screen starts it reloads through loadUserInfo.
        refreshView.setRefreshing(true);
    }
}

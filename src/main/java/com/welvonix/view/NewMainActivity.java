/*
 * Runs the main map screen of the car app, where the user picks a pickup point under a fixed
 * centre marker, opens a side drawer menu and follows a running transaction. Location fixes, map
 * touches, camera moves and POI clicks all start the same address lookup: a POI search within 200
 * m of lastLatLng, falling back to a reverse geocode, whose result goes to the shared
 * BookingController along with the setAddressPending flag. pageState chooses the fragment shown in
 * the main container: 0 shows the main fragment with its order button, and showNotice switches to
 * 2 for the transaction view. Results of child activities return through onActivityResult and feed
 * the BookingController, and network state reaches it through a broadcast receiver.
 */
package com.welvonix.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welvonix.car.R;
import com.welvonix.util.ExceptionUtils;
import com.welvonix.util.ImageUtils;
import com.welvonix.util.IntentUtils;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.httpaction.UpgradeHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.shopmall.views.MallMainActivity;
import com.welvonix.car.userinfo.CanvasRounds;
import com.welvonix.car.userinfo.UserInfoActivity;
import com.welvonix.custom.autoscrollviewpager.AutoScrollViewPager;
import com.welvonix.custom.view.PageIndexView;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.view.fragment.MainFragment;
import com.welvonix.view.fragment.TransactionStateFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The activity itself receives every map, location, search and page-view callback, so all of them
 * share the fields below and run against the same map and BookingController.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener,
		AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnPOIClickListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, MapPageView {

	/**
	 * Time of the last back press that showed the exit hint; a second press within 1500 ms exits
	 * the app.
	 */
	private long lastBackPressTime = 0;
	/**
	 * 下单按钮动画的显隐
	 */
	private Animation showAnimation, hideAnimation;
	/**
	 * cameraMoving is set by a drag of more than 20 px (or by setBusy) and gates the lookup in
	 * onCameraChangeFinish; locatedOnce makes the first fix centre the map only once; animating is
	 * true from the start of the hide animation until the show animation starts, so each runnable
	 * only runs when the button is in the opposite state.
	 */
	private boolean cameraMoving = false, locatedOnce = false, animating = false;
	private MapView mapView;
	private FrameLayout mainContainer;
	private AMap aMap;

	private Dialog adDialog;
	/**
	 * 显隐按钮动画任务
	 */
	private Runnable showRunnable, hideRunnable;
	private Handler handler;
	/**
	 * 中心点Marker
	 */
	private Marker centerMarker;
	private AMapLocationClient locationClient;
	private BroadcastReceiver networkReceiver;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private Toast toast;
	/**
	 * Set only in onMapLoaded; onLocationChanged and startActivityAfterSnapshot do nothing useful
	 * until it is true.
	 */
	private boolean mapLoaded;
	/**
	 * Point whose surroundings are being looked up; the reverse geocode fallback in onPoiSearched
	 * reads it, so it must be set before each POI search starts.
	 */
	private LatLng lastLatLng;
	private AMapLocation lastLocation;
	private PoiSearch poiSearch;
	private GeocodeSearch geocodeSearch;
	/**
	 * showCreateOrder decides whether the order button shows when the main page is restored;
	 * orderButtonDisabled makes the next back press go to the booking listener instead of the exit
	 * logic.
	 */
	private boolean showCreateOrder = true, orderButtonDisabled = false;
	private String poiId;
	/**
	 * touchUpTime keeps a new press within 600 ms of the last release from scheduling another
	 * hide; touchDownTime lets a release within 150 ms cancel the pending hide.
	 */
	private long touchDownTime, touchUpTime;
	private float touchDownX, touchDownY;
	/**
	 * 设置面板UI对象
	 */
	private LinearLayout slidingMenuLayout;
	private FrameLayout menuContainer;
	private DrawerLayout drawerLayout;
	private LinearLayout menuUserLayout, menuOrderHistoryLayout, menuRechargeLayout, menuVouchersLayout, menuMessageLayout,
			menuSettingsLayout, menuMoreLayout, menuCommonManagerLayout, menuDialLayout, menuServiceLayout, menuSettingLayout,
			menuMallLayout;
	/**
	 * 主页面UI对象
	 */
	private RelativeLayout createOrderLayout;
	private TextView createOrderText;
	private ImageView createOrderIcon, createOrderArrow;
	/**
	 * Held between startActivityAfterSnapshot and the screenshot callback, which launches it once the
	 * blurred snapshot is ready.
	 */
	private Intent pendingIntent;
	private int pendingRequestCode;
	private MainFragment mainFragment;
	private TransactionStateFragment transactionFragment;
	/**
	 * 0 means the main fragment is shown, 2 the transaction fragment; the info window adapter,
	 * showTitle, onTouch and onBackPressed all branch on it.
	 */
	private int pageState;

	private TextView userNameText;
	private TextView genderText;
	private ImageView menuDialIcon;
	private ImageView messageIcon;
	private CanvasRounds userPhoto;
	private AccountManager userInfo;
	private BookingController orderManager;
	private UiSettings uiSettings;

	/**
	 * Binds the drawer, map and order button views and routes every menu click to onClick; initMap
	 * runs here so the map and its listeners exist before initData uses the marker.
	 */
	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawLayout);
		mapView = (MapView) findViewById(R.id.main_mapView);
		mainContainer = (FrameLayout) findViewById(R.id.main_fl);
		createOrderLayout = (RelativeLayout) findViewById(R.id.main_createOrder);
		createOrderText = (TextView) findViewById(R.id.main_createOrder_tv);
		createOrderIcon = (ImageView) findViewById(R.id.main_createOrder_iv);
		createOrderArrow = (ImageView) findViewById(R.id.main_createOrder_iv_arrow);

		userNameText = (TextView) findViewById(R.id.menu_tv_userName);
		genderText = (TextView) findViewById(R.id.menu_tv_gender);
		userPhoto = (CanvasRounds) findViewById(R.id.user_photo);
		menuUserLayout = (LinearLayout) findViewById(R.id.menu_ll_user);
		menuOrderHistoryLayout = (LinearLayout) findViewById(R.id.menu_ll_orderHistory);
		menuRechargeLayout = (LinearLayout) findViewById(R.id.menu_ll_recharge);
		menuVouchersLayout = (LinearLayout) findViewById(R.id.menu_ll_vouchers);
		messageIcon = (ImageView) findViewById(R.id.menu_messageCenter_icon_iv);
		menuMessageLayout = (LinearLayout) findViewById(R.id.menu_ll_messageCenter);
		menuCommonManagerLayout = (LinearLayout) findViewById(R.id.menu_ll_commonManager);
		menuSettingsLayout = (LinearLayout) findViewById(R.id.menu_ll_settings);
		menuMoreLayout = (LinearLayout) findViewById(R.id.menu_ll_more);
		menuDialIcon = (ImageView) findViewById(R.id.menu_dial_iv);
		menuDialLayout = (LinearLayout) findViewById(R.id.menu_ll_dial);
		slidingMenuLayout = (LinearLayout) findViewById(R.id.main_slidingMenu);
		menuContainer = (FrameLayout) findViewById(R.id.main_fl_menu);
		menuServiceLayout = (LinearLayout) findViewById(R.id.menu_ll_service);
		menuSettingLayout = (LinearLayout) findViewById(R.id.menu_ll_setting);
		menuMallLayout = (LinearLayout) findViewById(R.id.menu_dd_mall);
		// 侧滑菜单 - 交易记录
		LinearLayout transactionRecordLayout = (LinearLayout) findViewById(R.id.menu_transaction_record);
		// Must come after mapView is found, since initMap asks it for the map.
		initMap();
		// Consumes every touch on the drawer panel so it does not fall through to the map behind
		// it.
		menuContainer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		menuUserLayout.setOnClickListener(this);
		menuOrderHistoryLayout.setOnClickListener(this);
		menuVouchersLayout.setOnClickListener(this);
		menuMessageLayout.setOnClickListener(this);
		menuRechargeLayout.setOnClickListener(this);
		menuDialLayout.setOnClickListener(this);
		menuCommonManagerLayout.setOnClickListener(this);
		menuSettingsLayout.setOnClickListener(this);
		menuMoreLayout.setOnClickListener(this);
		createOrderLayout.setOnClickListener(this);
		menuServiceLayout.setOnClickListener(this);
		menuSettingLayout.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		menuMallLayout.setOnClickListener(this);
		// 侧滑菜单 - 交易记录
		transactionRecordLayout.setOnClickListener(this);
	}

	/**
	 * Wires the BookingController to the main fragment, starts listening for connectivity changes,
	 * builds the main page and sends an upgrade request.
	 */
	private void initData() {
		orderManager = BookingController.getInstance();
		mainFragment = new MainFragment();
		// The controller reports order events to the main fragment, not to this activity.
		orderManager.setListener(mainFragment);
		networkReceiver = new ConnectivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Unregistered in onDestroy; the receiver must exist for the whole life of the activity.
		registerReceiver(networkReceiver, filter);
		handler = new Handler();

		// hideProgress puts the main fragment in the container and sets pageState to 0 before the
		// drawer header and message icon are filled.
		hideProgress();
		showRouteStart();
		showProgress();

		UpgradeHttpAction httpAction = new UpgradeHttpAction(NewMainActivity.this, 1);
		HttpManager.getInstance().send(httpAction);
	}

	/**
	 * Lazily builds the hide animation and the runnable that plays it, so handler.removeCallbacks
	 * always gets the same instance it was posted with.
	 */
	private Runnable getHideRunnable() {
		if (hideAnimation == null) {
			// Shrinks the button to nothing around a point at 50% of its width and 80% of its
			// height, over 150 ms.
			hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
			hideAnimation.setDuration(150);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animating = true;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// GONE after the shrink so the button stops taking clicks while the map is
					// being dragged.
					createOrderLayout.setVisibility(View.GONE);
				}
			});
		}
		if (hideRunnable == null) {
			hideRunnable = new Runnable() {
				@Override
				public void run() {
					// Skips the hide if one has already started and no show has run since.
					if (!animating) {
						createOrderLayout.startAnimation(hideAnimation);
					}
				}
			};
		}
		return hideRunnable;
	}

	/**
	 * Lazily builds the grow animation and its runnable; same single-instance reason as
	 * getHideRunnable.
	 */
	private Runnable getShowRunnable() {
		if (showAnimation == null) {
			showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
			showAnimation.setDuration(150);
			showAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					animating = false;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Only the main page restores the button, and then only if showCreateOrder is
					// still true.
					if (pageState == 0) {
						createOrderLayout.setVisibility(View.VISIBLE);
						if (showCreateOrder) {
							createOrderLayout.setVisibility(View.VISIBLE);
						} else {
							createOrderLayout.setVisibility(View.GONE);
						}
					}
				}
			});
		}
		if (showRunnable == null) {
			showRunnable = new Runnable() {
				@Override
				public void run() {
					// Only plays when a hide happened before, so a plain tap never grows a button
					// that was never hidden.
					if (animating) {
						createOrderLayout.startAnimation(showAnimation);
					}
				}
			};
		}

		return showRunnable;
	}

	/**
	 * Views and data are set up before mapView.onCreate gets the saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();
		initData();
		mapView.onCreate(savedInstanceState);
	}

	/**
	 * Shows a dialog that pages through the session's entries; with no entries nothing happens,
	 * and the dialog is built once and reused on later calls.
	 */
	@Override
	public void hideMarker() {
		if (SessionManager.getInstance().getEntries().size() != 0) {
			if (adDialog == null) {
				adDialog = new Dialog(this, R.style.myDialogTheme);
				adDialog.setContentView(R.layout.dialog_main);
				final AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) adDialog.findViewById(R.id.adDialog_autoScrollVp);
				final RelativeLayout indicatorContainer = (RelativeLayout) adDialog.findViewById(R.id.indicatorContainer);
				final PageIndexView indicatorView = (PageIndexView) adDialog.findViewById(R.id.indicator);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// Pager is 85% of the screen width with a fixed 588:822 aspect; for a 1080 px wide
				// screen width is 918, height 918*822/588 = 1283 and the indicator strip
				// 918*56/588 = 87 (integer division).
				int width = (int) (displayMetrics.widthPixels * 0.85);
				ViewGroup.LayoutParams params = autoScrollViewPager.getLayoutParams();
				params.width = width;
				params.height = width * 822 / 588;
				autoScrollViewPager.setLayoutParams(params);
				ViewGroup.LayoutParams params2 = indicatorContainer.getLayoutParams();
				params2.width = width;
				params2.height = width * 56 / 588;
				indicatorContainer.setLayoutParams(params2);
				indicatorView.setCount(SessionManager.getInstance().getEntries().size(), this);
				autoScrollViewPager.setAdapter(new AdvertisementDialogAdapter(SessionManager.getInstance().getEntries(), this));
				autoScrollViewPager.setInterval(3000);
				autoScrollViewPager.startAutoScroll();
				// Keeps the page indicator in step with the auto-scrolled page.
				autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						indicatorView.setSelectIndex(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				adDialog.setCanceledOnTouchOutside(true);
			}
			adDialog.show();
		}
	}

	/**
	 * Creates the location client (fix every 5000 ms), POI and geocode searchers with this
	 * activity as listener, styles the location dot and adds the centre marker.
	 */
	public void initMap() {
		mapView = (MapView) findViewById(R.id.main_mapView);
		aMap = mapView.getMap();
		mapLoaded = false;
		locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(new AMapLocationClientOption().setInterval(5000));
		poiSearch = new PoiSearch(this, new PoiSearch.Query("", ""));
		poiSearch.setOnPoiSearchListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// The map pulls location from this activity through activate/deactivate and gets fixes
		// pushed from onLocationChanged.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
		MyLocationStyle locationStyle = new MyLocationStyle();
		locationStyle.myLocationType(5);
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location));
		// A fully transparent stroke with zero width leaves only the translucent fill for the
		// accuracy circle.
		locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		locationStyle.radiusFillColor(getResources().getColor(R.color.translucent_blue));
		locationStyle.strokeWidth(0f);
		aMap.setMyLocationStyle(locationStyle);
		MarkerOptions options = new MarkerOptions().draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
		// Added with no position; onMapLoaded and hideProgress pin it to the centre pixel of the
		// map view.
		centerMarker = aMap.addMarker(options);
		aMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
		// The camera change listener is not set here but in onMapLoaded, so camera moves before
		// the map loads start no lookup.
		aMap.setOnMapLoadedListener(this);
		aMap.setOnPOIClickListener(this);
		aMap.setOnMapTouchListener(this);
	}

	/**
	 * Shows the main fragment in the shared container, replacing whatever fragment is there.
	 */
	public void replaceWithMainFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fl, mainFragment).commit();
	}

	/**
	 * Each request code is handled on its own; a login result reloads notices whatever the request
	 * code was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null && data.getBooleanExtra("login_result", false)) {
				orderManager.loadNotices();
			}
		}
		if (requestCode == 101 && data != null) {
			switch (resultCode) {
			case 200:
				// 200 returns a POI id, which is resolved by searchPOIIdAsyn and handled in
				// onPoiItemSearched.
				poiId = data.getStringExtra("poiId");
				poiSearch.searchPOIIdAsyn(poiId);
				break;
			case 201:
				// The coordinate arrives as "lng,lat", longitude first: "120.5,30.2" gives lng
				// 120.5 and lat 30.2; the camera goes one level below the maximum zoom.
				String coordinate = data.getStringExtra("coordinate");
				String[] temp = coordinate.split(",");
				double lng = Double.parseDouble(temp[0]);
				double lat = Double.parseDouble(temp[1]);
				moveCameraZoomed(lat, lng, aMap.getMaxZoomLevel() - 1.0f);
				break;
			}
		}
		if (requestCode == 102 && data != null) {
			if (resultCode == RESULT_OK) {
				long carId = data.getLongExtra("car_id", 0l);
				// A missing extra defaults to 0, so only positive ids update the user's behaviour
				// and the selected car.
				if (carId > 0) {
					SessionManager.getInstance().getCurrentUser().getBehavior().setCarId(carId);
					orderManager.selectCarById(carId);
				}
			}
		}
		if (requestCode == 103 && data != null) {
			if (resultCode == RESULT_OK) {
				String note = data.getStringExtra("note");
				ArrayList<String> listPicUrl = data.getStringArrayListExtra("listPicUrl");
				orderManager.setServiceTimes(listPicUrl);
				if (note != null) {
					orderManager.setRemark(note);
				}
			}
		}
		if (requestCode == 105 && data != null) {
			if (resultCode == RESULT_OK) {
				// Missing voucher extras fall back to -1 and are passed on as they are.
				long voucherId = data.getLongExtra("voucher_id", -1);
				String desc = data.getStringExtra("voucher_description");
				float price = data.getFloatExtra("voucher_price", -1);
				int type = data.getIntExtra("voucher_type", -1);
				orderManager.setVoucher(voucherId, desc, price, type);
			}
		}
		if (requestCode == 106 && data != null) {
			// Submits the order only after a recharge that reports success.
			if (resultCode == RESULT_OK && data.getBooleanExtra(RechargeActivityNew.EXTRA_RECHARGE_RESULT, false)) {
				orderManager.submitOrder();
			}
		}
		if (requestCode == 107) {
			// 77 with a positive TId opens the transaction view; 77 with no TId and any code other
			// than 78 return to the main page; 78 leaves the current state alone.
			if (resultCode == 77 && data != null) {//选择派单成功
				int tId = data.getIntExtra("TId", -1);
				String desc = data.getStringExtra("desc");
				if (tId > 0) {
					// The int id is widened to long by way of its decimal string.
					showNotice(Long.parseLong("" + tId), desc);
				} else {
					hideProgress();
				}
			} else if (resultCode == 78) {//继续等待

			} else {
				hideProgress();
			}
		}
	}

	/**
	 * Outside the main page, back returns to it and clears the price type; on the main page, a
	 * disabled order button first hands back to the booking listener and re-enables the flag.
	 */
	@Override
	public void onBackPressed() {
		if (pageState != 0) {
			hideProgress();
			orderManager.setPriceType(-1);
		} else {
			if (pageState == 0 && orderButtonDisabled) {
				orderManager.listener.onBackPressed();
				orderButtonDisabled = false;
				return;
			}
			// Two presses within 1500 ms exit: a press 1000 ms after the hint exits, one 2000 ms
			// after shows the hint again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 1500) {
				ToastUtils.show(getString(R.string.exit_hint), CarApplication.getInstance());
				lastBackPressTime = System.currentTimeMillis();
			} else {
				exitApp();
			}
		}
	}

	/**
	 * Stops the transaction service before the application finishes.
	 */
	private void exitApp() {
		orderManager.stopTransactionService();
		CarApplication.getInstance().finishProgram();
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	/**
	 * Runs a lookup only after a user drag (or setBusy(true)) so camera moves made by
	 * moveCameraZoomed do not trigger another search.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

		if (cameraMoving) {
			lastLatLng = cameraPosition.target;
			cameraMoving = false;
			// The new camera target becomes lastLatLng, which the geocode fallback reads, and the
			// POI search covers 200 m around it.
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastLatLng.latitude, lastLatLng.longitude), 200));
			poiSearch.searchPOIAsyn();
			orderManager.setAddressPending(true);
			showTitle(getString(R.string.getting_address));
		}
	}

	/**
	 * Most menu entries go through startAfterLogin; the mall, settings and service dial entries
	 * start directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_createOrder://下单按钮
			// Without a pending order the button only explains that the point is outside the
			// service district.
			if (orderManager.hasPendingOrder()) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(15);
				orderManager.checkDebtAndSubmit();
			} else {
				ToastUtils.show(getString(R.string.beyond_service_district), this);
			}
			break;
		case R.id.user_photo:
			startAfterLogin(new Intent(this, UserInfoActivity.class));
			break;
		//设置项
		case R.id.menu_ll_user:
			startAfterLogin(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.menu_ll_recharge:
			startAfterLogin(new Intent(this, RechargeActivityNew.class));
			break;
		case R.id.menu_ll_vouchers:
			startAfterLogin(new Intent(this, VoucherActivity.class));
			break;
		case R.id.menu_transaction_record:
			startAfterLogin(new Intent(this, TransactionRecordActivity.class));
			break;
		case R.id.menu_ll_orderHistory:
			startAfterLogin(new Intent(this, OrderHistoryActivity.class));
			break;
		case R.id.menu_ll_messageCenter:
			startAfterLogin(new Intent(this, MessageCenterActivity.class));
			break;
		case R.id.menu_dd_mall:
			startActivity(new Intent(this, MallMainActivity.class));
			break;
		case R.id.menu_ll_service:
			// A failure to start the dialler is logged and the click is otherwise ignored.
			try {
				startActivity(IntentUtils.dialIntent(getString(R.string.service_tel)));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getLogger(NewMainActivity.class).error(ExceptionUtils.getStackTrace(e));
			}
			break;
		case R.id.menu_ll_setting:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		case R.id.menu_ll_commonManager:
			startAfterLogin(new Intent(this, CommonManagerActivity.class));
			break;
		case R.id.menu_ll_settings:
			startAfterLogin(new Intent(this, UserSettingsActivity.class));
			break;
		}

	}

	/**
	 * Releases the map, the location client and the receiver registered in initData.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		locationClient.unRegisterLocationListener(this);
		locationClient.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int r) {

	}

	/**
	 * Stores every fix, but forwards it to the map and does the first-fix centring only after the
	 * map has loaded; a fix that comes earlier is picked up in onMapLoaded.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			lastLocation = amapLocation;
			if (mapLoaded) {
				if (locationChangedListener != null) {
					locationChangedListener.onLocationChanged(amapLocation);
				}
				// Only the first fix centres the map at one below maximum zoom and starts a
				// lookup; later fixes move the location dot only.
				if (!locatedOnce) {
					lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
					poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()),
							200));
					poiSearch.searchPOIAsyn();
					orderManager.setAddressPending(true);
					locatedOnce = true;
					moveCameraZoomed(lastLocation.getLatitude(), lastLocation.getLongitude(), aMap.getMaxZoomLevel() - 1.0f);
					if (pageState == 0) mainFragment.showTitle(getString(R.string.getting_address));
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * Pins the marker to the map centre and, if a fix came before loading, does the first-fix
	 * centring that onLocationChanged skipped.
	 */
	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		if (pageState == 0) {
			centerMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
		}

		if (!locatedOnce && lastLocation != null) {
			moveCameraZoomed(lastLocation.getLatitude(), lastLocation.getLongitude(), aMap.getMaxZoomLevel() - 1.0f);
			locatedOnce = true;
			lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()), 200));
			poiSearch.searchPOIAsyn();
			orderManager.setAddressPending(true);
			showTitle(getString(R.string.getting_address));
		}
		// Registered only now, so the initial centring above already passes through
		// onCameraChangeFinish, where cameraMoving is still false.
		aMap.setOnCameraChangeListener(this);
	}

	@Override
	public void onMapScreenShot(Bitmap arg0) {
	}

	/**
	 * Only status 1 is used; the screenshot is scaled to 20% (1080x1920 becomes 216x384), blurred
	 * with radius 5, stored on the controller and the saved intent is started with a fade.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap, int arg1) {
		if (arg1 == 1) {
			Matrix m = new Matrix();
			m.postScale(0.2f, 0.2f);
			Bitmap pb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			orderManager.snapshot = ImageUtils.blur(pb, 5, true);
			startActivityForResult(pendingIntent, pendingRequestCode);
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
	}

	/**
	 * A tapped map POI is looked up by id; the address stays pending until onPoiItemSearched.
	 */
	@Override
	public void onPOIClick(Poi poi) {
		poiId = poi.getPoiId();
		poiSearch.searchPOIIdAsyn(poiId);
		orderManager.setAddressPending(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * On code 1000 a result with a city code recentres the map at the current zoom and selects the
	 * POI; other codes show an error title; the pending flag is cleared in every case.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		if (rCode == 1000) {
			if (!TextUtils.isEmpty(item.getCityCode())) {
				moveCameraZoomed(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), aMap.getCameraPosition().zoom);
				orderManager.onPoiSelected(item);
			}
		} else {
			showTitle(getString(R.string.address_searched_error));
		}
		orderManager.setAddressPending(false);
	}

	/**
	 * Takes the first POI found near lastLatLng; with code other than 1000 or no POIs it reverse
	 * geocodes the same point within 200 m, and the pending flag stays set until that returns.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000 && result.getPois().size() > 0) {
			PoiItem item = result.getPois().get(0);
			orderManager.onPoiSelected(item);
			orderManager.setAddressPending(false);
		} else {
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lastLatLng.latitude, lastLatLng.longitude), 200, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	/**
	 * Passes the resolved address with lastLatLng, the point that was searched; the pending flag
	 * is cleared whether or not it succeeded.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int r) {
		if (r == 1000) {
			RegeocodeAddress address = result.getRegeocodeAddress();
			orderManager.onAddressResolved(address, lastLatLng);
		} else {
			showTitle(getString(R.string.address_searched_error));
		}
		orderManager.setAddressPending(false);
	}

	/**
	 * Refreshes the message icon and drawer header on each return, since login state may have
	 * changed in another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		showProgress();
		showRouteStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Location runs only while the activity is started; the transaction service is started only
	 * when the current user has processing transactions, and stopped otherwise.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		locationClient.startLocation();
		if (SessionManager.getInstance().getCurrentUser() != null
				&& SessionManager.getInstance().getCurrentUser().getProcessingTransactionList().size() > 0) {
			orderManager.startTransactionService();
		} else {
			orderManager.stopTransactionService();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		locationClient.stopLocation();
		orderManager.stopTransactionService();
	}

	/**
	 * Hides the order button while the map is pressed and shows it 600 ms after release; drags
	 * beyond 20 px mark the camera as user-moved.
	 */
	@Override
	public void onTouch(MotionEvent m) {
		switch (m.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = m.getX();
			touchDownY = m.getY();
			// 屏幕左侧边缘留给侧滑菜单
			if (pageState == 0 && !(m.getX() < 70)) {
				handler.removeCallbacks(getShowRunnable());
				// A new press within 600 ms of the last release keeps the earlier touchDownTime
				// and posts no new hide.
				if (System.currentTimeMillis() - touchUpTime > 600) {
					touchDownTime = System.currentTimeMillis();
					handler.postDelayed(getHideRunnable(), 150);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pageState == 0) {
				// A release within 150 ms of the press is a tap, so the hide posted 150 ms after
				// the press is cancelled before it runs.
				if (System.currentTimeMillis() - touchDownTime < 150) {
					handler.removeCallbacks(getHideRunnable());
				}
				touchUpTime = System.currentTimeMillis();
				handler.postDelayed(getShowRunnable(), 600);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Either axis moving more than 20 px from the press point counts; e.g. a move from
			// (100,100) to (115,125) qualifies on y.
			if (Math.abs(m.getX() - touchDownX) > 20 || Math.abs(m.getY() - touchDownY) > 20) {
				showTitle(getString(R.string.map_moving));
				cameraMoving = true;
			}
			break;
		}
	}

	/**
	 * Recentres on the point at the current zoom; nothing happens while the map has no camera
	 * position.
	 */
	@Override
	public void moveToLocation(double lat, double lng) {
		if (aMap.getCameraPosition() != null) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), aMap.getCameraPosition().zoom);
			aMap.animateCamera(cameraUpdate);
		}
	}

	/**
	 * Titles reach the main fragment only when it is shown; other states drop them.
	 */
	@Override
	public void showTitle(String title) {
		if (pageState == 0) {
			mainFragment.showTitle(title);
		} else if (pageState == 1) {
		}
	}

	/**
	 * Fills the drawer header from the session user: avatar URL through Picasso, otherwise a
	 * picture and label by sex, where 1 and 2 get their own label and any other value hides it.
	 */
	@Override
	public void showRouteStart() {
		userInfo = SessionManager.getInstance().getCurrentUser();
		if (userInfo != null) {
			userNameText.setText(userInfo.getShowUsername());
			if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
				userPhoto.setVisibility(View.VISIBLE);
				Picasso.with(NewMainActivity.this).load(userInfo.getAvatar()).into(userPhoto);
			} else {

				switch (userInfo.getAccount().getSex()) {
				case 1:
					genderText.setVisibility(View.VISIBLE);
					userPhoto.setVisibility(View.VISIBLE);
					userPhoto.setImageResource(R.drawable.man);
					genderText.setText(getString(R.string.gentleman));
					break;
				case 2:
					userPhoto.setVisibility(View.VISIBLE);
					genderText.setVisibility(View.VISIBLE);
					userPhoto.setImageResource(R.drawable.woman);
					genderText.setText(getString(R.string.lady));
					break;
				default:
					genderText.setVisibility(View.GONE);
					userPhoto.setVisibility(View.VISIBLE);
					userPhoto.setImageResource(R.drawable.man);
					break;
				}
			}
			userInfo.getNoticeUnreadNum();

		} else {
			userNameText.setText(getString(R.string.unLogin));
			genderText.setVisibility(View.GONE);
			userPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the order button to its arrow look and click listener and tells the controller the
	 * network is available.
	 */
	@Override
	public void showRouteEnd() {
		createOrderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_clear_car));
		createOrderIcon.setVisibility(View.GONE);
		createOrderText.setText("");
		createOrderArrow.setVisibility(View.VISIBLE);
		showCreateOrderIcon(0);
		createOrderLayout.setOnClickListener(this);
		if (pageState == 1) {
			orderManager.notifyVoucherChanged();
		}
		orderManager.setNetworkAvailable(true);
	}

	/**
	 * Returns to the main page: swaps in the main fragment, makes it the controller's page view,
	 * restores the button per showCreateOrder, unlocks the drawer and recentres the marker.
	 */
	@Override
	public void hideProgress() {
		replaceWithMainFragment();
		orderManager.setPageView(mainFragment);
		createOrderLayout.setVisibility(View.VISIBLE);
		if (showCreateOrder) {
			createOrderLayout.setVisibility(View.VISIBLE);
		} else {
			createOrderLayout.setVisibility(View.GONE);
		}
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		pageState = 0;
		// The marker is re-pinned here because the transaction view may have moved it.
		centerMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
		centerMarker.hideInfoWindow();
	}

	/**
	 * Picks the message icon from the unread count of the session user, or from no user.
	 */
	@Override
	public void showProgress() {
		userInfo = SessionManager.getInstance().getCurrentUser();
		if (userInfo != null) {
			if (userInfo.getNoticeUnreadNum() > 0) {
				messageIcon.setImageResource(R.drawable.icon_message_read);
			} else {
				messageIcon.setImageResource(R.drawable.icon_message_read);
			}
		} else {
			messageIcon.setImageResource(R.drawable.icon_message_read);
		}
	}

	/**
	 * Reuses one Toast so quick messages replace each other instead of queueing.
	 */
	@Override
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void setBusy(boolean busy) {
		cameraMoving = busy;
	}

	/**
	 * Recentres on the last fix at the current zoom and reruns the lookup; before any fix it only
	 * shows a locating toast.
	 */
	@Override
	public void resetView() {
		if (lastLocation != null) {
			showTitle(getString(R.string.getting_address));
			moveCameraZoomed(lastLocation.getLatitude(), lastLocation.getLongitude(), aMap.getCameraPosition().zoom);
			lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()), 200));
			poiSearch.searchPOIAsyn();
			orderManager.setAddressPending(true);
		} else {
			showToast(getString(R.string.locating));
		}
	}

	/**
	 * Toggles the drawer open or closed.
	 */
	@Override
	public void refreshView() {
		if (!drawerLayout.isDrawerOpen(menuContainer)) {
			drawerLayout.openDrawer(menuContainer);
		} else {
			drawerLayout.closeDrawer(menuContainer);
		}

	}

	/**
	 * Animates to the point at the given zoom; with the camera listener set this ends in
	 * onCameraChangeFinish, which skips the lookup unless cameraMoving is true.
	 */
	public void moveCameraZoomed(double lat, double lng, float zoom) {
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
		aMap.animateCamera(cameraUpdate);
	}

	/**
	 * Detaches the booking listener, hides the order button, locks the drawer closed and shows the
	 * transaction view in state 2, which also enables the custom marker info window.
	 */
	@Override
	public void showNotice(long transactionId, String processStateDesc) {
		orderManager.setListener((OrderCallback) null);
		showCreateOrder = true;
		createOrderLayout.setVisibility(View.GONE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		pageState = 2;
		showTransactionFragment(transactionId, processStateDesc);
		pageState = 2;
	}

	@Override
	public Marker getMarker() {
		return centerMarker;
	}

	/**
	 * Hiding the button also sets orderButtonDisabled, so the next back press on the main page
	 * goes to the booking listener first.
	 */
	@Override
	public void setVisible(boolean visible) {
		showCreateOrder = visible;
		if (showCreateOrder) {
			createOrderLayout.setVisibility(View.VISIBLE);
			orderButtonDisabled = false;
		} else {
			orderButtonDisabled = true;
			createOrderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires a loaded map; the intent and request code are saved for onMapScreenShot, which
	 * starts the activity once the blurred snapshot is stored.
	 */
	@Override
	public void startActivityAfterSnapshot(Intent intent, int requestCode) {
		if (mapLoaded) {
			aMap.getMapScreenShot(this);
			pendingIntent = intent;
			pendingRequestCode = requestCode;
		} else {
			showToast(getString(R.string.loading));
		}
	}

	/**
	 * Gives the marker a custom window showing its snippet only in state 2; in every other state
	 * getInfoWindow returns null.
	 */
	class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			View infoWindow = null;
			if (pageState == 2) {
				infoWindow = LayoutInflater.from(NewMainActivity.this).inflate(R.layout.marker_infowindow_transaction_state, null);
				TextView textView = (TextView) infoWindow.findViewById(R.id.marker_iw_tv_snippet);
				textView.setText(marker.getSnippet());
			}

			return infoWindow;
		}

	}

	@Override
	public void showTransaction(TransactionInfo transaction) {

	}

	@Override
	public void clearMap() {
		createOrderIcon.setVisibility(View.VISIBLE);
		createOrderLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_out_of));
		createOrderArrow.setVisibility(View.GONE);
		createOrderText.setText(getString(R.string.beyond_service_district));
	}

	public void showCreateOrderIcon(int state) {
		createOrderIcon.setVisibility(View.VISIBLE);
		createOrderArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses one transaction fragment, replacing its arguments with the id and state text before
	 * it goes into the container.
	 */
	public void showTransactionFragment(long transactionId, String processStateDesc) {
		if (transactionFragment == null) {
			transactionFragment = new TransactionStateFragment();
		}
		Bundle b = new Bundle();
		b.putLong("tId", transactionId);
		b.putString("processState", processStateDesc);
		transactionFragment.setArguments(b);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fl, transactionFragment).commit();
	}

	/**
	 * The map hands over its listener here; onLocationChanged pushes fixes to it until deactivate
	 * clears it.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
	}

	/**
	 * Reports the network as available if any network is connected; an empty list reports
	 * unavailable.
	 */
	class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean connected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo item : info) {
				if (item.getState() == NetworkInfo.State.CONNECTED) {
					connected = true;
					break;
				}
			}
			orderManager.setNetworkAvailable(connected);
		}
	}

	@Override
	public AMap getMap() {
		return aMap;
	}

}

/*
 * The booking panel over the home map: collapsed it shows the address, a notice dot, an ad button
 * and the count of orders in progress, and navigateToOrder expands it to pick a service, car,
 * time, note and voucher. All choices live in fields and refreshViews redraws every widget from
 * them, so each callback stores its value and then calls refreshViews. Clicks either forward to
 * the host, start pickers with request codes 101 to 107, or fetch the appointment config before
 * showing the time dialog. Each MapPageView method passes straight through to the attached
 * activity, which must implement MapPageView.
 */
package com.welvonix.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.AppointmentTimeConfigAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.model.WashType;
import com.welvonix.car.server.data.AppointmentTimeConfigResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.timepicker.ChooseTimeDialog;
import com.welvonix.car.timepicker.OnTimeSelectListener;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.view.AddNoteActivity;
import com.welvonix.view.BeforeDistributedActivity;
import com.welvonix.view.ChooseAddressActivity;
import com.welvonix.view.ChooseCarActivity;
import com.welvonix.view.ChooseVoucherActivity;
import com.welvonix.view.MapPageView;
import com.welvonix.view.OrderCallback;
import com.welvonix.view.RechargeActivityNew;
import com.welvonix.view.SelectCarOrderPayWayActivity;

import java.util.List;

/**
 * 主页地图上的下单面板：地址栏；下单时展开，选择服务项目、车辆、预约时间、备注、优惠券后提交订单。
 * 地图相关的MapPageView调用转给宿主NewMainActivity。
 */
public class MainFragment extends Fragment implements MapPageView, OrderCallback, View.OnClickListener, OnTimeSelectListener,
		AbsHttpAction.HttpCallback {

	/**
	 * The activity this fragment is attached to, seen as a MapPageView.
	 */
	private MapPageView host;
	/**
	 * The shared booking singleton holding the order under construction.
	 */
	private BookingController orderManager;

	private String title;
	/**
	 * True while the order panel is expanded; back and view destruction clear it.
	 */
	private boolean ordering;
	private boolean advertiseVisible;
	private WashType washType;
	private String carText;
	private String timeText;
	private String remark;
	/**
	 * The value -1 means no voucher; refreshViews treats any id of 0 or less as none.
	 */
	private int voucherId = -1;
	/**
	 * Starts as "0" so getPayMoney can parse it before any voucher is chosen; it must stay a
	 * numeric string.
	 */
	private String voucherDiscount = "0";

	/**
	 * The widget fields are valid only between onCreateView and onDestroyView; a null titleText
	 * marks that no view exists.
	 */
	private TextView titleText;
	private ImageView noticeDot;
	private ImageButton advertiseButton;
	private TextView processingText;
	private LinearLayout orderLayout;
	private RadioGroup serviceGroup;
	private TextView carTextView;
	private TextView timeTextView;
	private TextView noteTextView;
	private TextView voucherTextView;
	private TextView balanceTextView;
	private TextView priceTextView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to an activity that does not implement MapPageView throws ClassCastException
		// here.
		host = (MapPageView) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		titleText = (TextView) view.findViewById(R.id.mainFragment_tv_address);
		noticeDot = (ImageView) view.findViewById(R.id.mainFragment_iv_dot);
		advertiseButton = (ImageButton) view.findViewById(R.id.mainFragment_ib_advertise);
		processingText = (TextView) view.findViewById(R.id.mainFragment_tv_processing);
		orderLayout = (LinearLayout) view.findViewById(R.id.mainFragment_ll_order);
		serviceGroup = (RadioGroup) view.findViewById(R.id.mainFragment_rg_service);
		carTextView = (TextView) view.findViewById(R.id.mainFragment_tv_car);
		timeTextView = (TextView) view.findViewById(R.id.mainFragment_tv_time);
		noteTextView = (TextView) view.findViewById(R.id.mainFragment_tv_note);
		voucherTextView = (TextView) view.findViewById(R.id.mainFragment_tv_voucher);
		balanceTextView = (TextView) view.findViewById(R.id.mainFragment_tv_balance);
		priceTextView = (TextView) view.findViewById(R.id.mainFragment_tv_price);
		Button submitButton = (Button) view.findViewById(R.id.mainFragment_btn_submit);

		view.findViewById(R.id.mainFragment_ib_menu).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_ib_locate).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_rl_car).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_rl_time).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_rl_note).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_rl_voucher).setOnClickListener(this);
		view.findViewById(R.id.mainFragment_tv_recharge).setOnClickListener(this);
		titleText.setOnClickListener(this);
		advertiseButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		serviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button is looked up by id, and the check skips a null or unchecked
				// result when the selection is cleared.
				RadioButton button = (RadioButton) group.findViewById(checkedId);
				if (button != null && button.isChecked()) {
					// The tag is the WashType that fillServiceItems attached to the button.
					washType = (WashType) button.getTag();
					// A new service changes the price type, so the booking voucher is reset
					// because it was chosen for the old type.
					orderManager.setPriceType(washType.getPriceType());
					orderManager.resetVoucher();
				}
			}
		});

		// 面板重新显示时重新成为下单回调(订单状态页会把回调置空)
		orderManager = BookingController.getInstance();
		orderManager.setListener(this);
		// Redraws from the stored fields, so choices made while the view was gone show up at once.
		refreshViews();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A recreated view therefore starts collapsed.
		ordering = false;
		titleText = null;
	}

	private void refreshViews() {
		// Callbacks may arrive while no view exists; their values are kept and drawn on the next
		// refresh.
		if (titleText == null) {
			return;
		}
		// A null title leaves the layout's default text.
		if (title != null) {
			titleText.setText(title);
		}
		AccountManager user = SessionManager.getInstance().getCurrentUser();
		noticeDot.setVisibility(user != null && user.getNoticeUnreadNum() > 0 ? View.VISIBLE : View.GONE);
		advertiseButton.setVisibility(advertiseVisible ? View.VISIBLE : View.GONE);
		// Without a logged-in user the count is 0 and the line is hidden.
		int processing = user == null ? 0 : user.getProcessingTransactionList().size();
		processingText.setVisibility(processing > 0 ? View.VISIBLE : View.GONE);
		processingText.setText(getString(R.string.booking_processing, processing));
		orderLayout.setVisibility(ordering ? View.VISIBLE : View.GONE);
		carTextView.setText(carText == null ? getString(R.string.please_choose_car) : carText);
		timeTextView.setText(timeText == null ? getString(R.string.please_choose_appointment_time) : timeText);
		// A null or empty remark shows the add-note prompt.
		noteTextView.setText(remark == null || remark.length() == 0 ? getString(R.string.add_note) : remark);
		// For example, id 12 with discount "5" shows the discount text for 5, while -1 shows the
		// choose-voucher prompt.
		voucherTextView.setText(voucherId > 0 ? getString(R.string.booking_voucher_discount, voucherDiscount)
				: getString(R.string.choose_voucher));
		// Without a balance the previous text stays as it was.
		if (user != null && user.getBalance() != null) {
			balanceTextView.setText(getString(R.string.booking_balance, String.format("%.2f", user.getBalance().getAmount())));
		}
		// With price "30" and discount "5" this shows the currency symbol and "25.00"; with no
		// service chosen it is empty.
		priceTextView.setText(washType == null ? "" : getString(R.string.rmb_symbol) + String.format("%.2f", getPayMoney()));
	}

	/**
	 * 把当前城市的服务项目填入单选组，选中已选的服务类型
	 */
	private void fillServiceItems() {
		// The group and washType are cleared first, so if no type matches the current price type
		// nothing is checked and the price stays empty.
		serviceGroup.removeAllViews();
		washType = null;
		List<WashType> washTypes = orderManager.getWashTypes();
		for (WashType type : washTypes) {
			RadioButton button = new RadioButton(getActivity());
			// Each label is the service name, two spaces, the currency symbol and the pay price.
			button.setText(type.getServiceName() + "  " + getString(R.string.rmb_symbol) + type.getPayPrice());
			button.setTag(type);
			serviceGroup.addView(button);
			// The type matching the booking's current price type is checked and remembered.
			if (type.getPriceType() == orderManager.getPriceType()) {
				button.setChecked(true);
				washType = type;
			}
		}
	}

	/**
	 * 应付金额：服务项目价格减去优惠券，不小于0
	 */
	private float getPayMoney() {
		// Requires washType to be set and both strings to be numeric, otherwise parseFloat throws.
		// With "30" and "5" the result is 25; with "3" and "5" it is -2, so 0 is returned.
		float money = Float.parseFloat(washType.getPayPrice()) - Float.parseFloat(voucherDiscount);
		return money > 0 ? money : 0;
	}

	@Override
	public void onClick(View v) {
		// The address (101), car (102) and note (103) pickers start through the host, while
		// voucher (105) and recharge (106) start on the activity directly, so their results reach
		// the activity's onActivityResult.
		switch (v.getId()) {
		case R.id.mainFragment_ib_menu:
			host.refreshView();
			break;
		case R.id.mainFragment_ib_locate:
			host.resetView();
			break;
		case R.id.mainFragment_ib_advertise:
			host.hideMarker();
			break;
		case R.id.mainFragment_tv_address:
			host.startActivityAfterSnapshot(new Intent(getActivity(), ChooseAddressActivity.class), 101);
			break;
		case R.id.mainFragment_rl_car:
			host.startActivityAfterSnapshot(new Intent(getActivity(), ChooseCarActivity.class), 102);
			break;
		case R.id.mainFragment_rl_time:
			// The time row fetches the appointment limits first; the dialog opens only when
			// onResult receives them.
			AppointmentTimeConfigAction action = new AppointmentTimeConfigAction();
			action.onResultReceived(this);
			HttpManager.getInstance().send(action);
			break;
		case R.id.mainFragment_rl_note:
			Intent noteIntent = new Intent(getActivity(), AddNoteActivity.class);
			// The note page is seeded with the remark already stored in the booking.
			noteIntent.putExtra("note_content", orderManager.getRemark());
			host.startActivityAfterSnapshot(noteIntent, 103);
			break;
		case R.id.mainFragment_rl_voucher:
			Intent voucherIntent = new Intent(getActivity(), ChooseVoucherActivity.class);
			voucherIntent.putExtra("voucher_id", voucherId);
			// The voucher page gets the current price type, so it can offer vouchers that fit the
			// chosen service.
			voucherIntent.putExtra("price_type", orderManager.getPriceType());
			getActivity().startActivityForResult(voucherIntent, 105);
			break;
		case R.id.mainFragment_tv_recharge:
			getActivity().startActivityForResult(new Intent(getActivity(), RechargeActivityNew.class), 106);
			break;
		case R.id.mainFragment_btn_submit:
			// BookingController performs the submission itself.
			orderManager.submitOrder();
			break;
		}
	}

	/**
	 * 预约时间配置(小时)：最早next小时后，窗口期interval_min小时，最晚interval_max小时
	 */
	@Override
	public void onResult(Object result, AbsHttpAction action) {
		// Answers to other actions are ignored, and an answer arriving after the fragment has left
		// its activity opens no dialog.
		if (action instanceof AppointmentTimeConfigAction && getActivity() != null) {
			AppointmentTimeConfigResult config = (AppointmentTimeConfigResult) result;
			ChooseTimeDialog dialog = new ChooseTimeDialog(getActivity());
			dialog.setOnTimeSelectListener(this);
			// Each hour value is multiplied by 60, so a next time of 2 hours is passed as 120.
			dialog.show(config.getNextTime() * 60, config.getIntervalMin() * 60, config.getIntervalMax() * 60);
		}
	}

	@Override
	public void onSubmit(String time1, String time2, int dayOffset, String startBarContent, String endBarContent) {
		// The start and end times go into the booking, while timeText only holds the display
		// string.
		orderManager.setAppointmentStart(time1);
		orderManager.setAppointmentEnd(time2);
		orderManager.setStartTime(startBarContent);
		timeText = getString(R.string.booking_appointment_time,
				getString(dayOffset == 0 ? R.string.booking_today : R.string.booking_tomorrow), startBarContent, endBarContent);
		refreshViews();
	}

	@Override
	public void onCancel() {
	}

	// ---- OrderCallback ----

	@Override
	public void onBackPressed() {
		// Collapses the panel and shows the host's map views again, mirroring navigateToOrder.
		ordering = false;
		refreshViews();
		host.setVisible(true);
	}

	@Override
	public void navigateToOrder() {
		ordering = true;
		// The host's map views are hidden while the order panel is open.
		host.setVisible(false);
		// Without a view the service list is not built now; it is built on the next call made
		// while the view exists.
		if (titleText != null) {
			fillServiceItems();
		}
		refreshViews();
	}

	/**
	 * 需要支付时打开支付方式页面(107)，结果由NewMainActivity处理
	 */
	@Override
	public void onOrderSubmitted(boolean success, int isNeedPay, float balance, int transactionId, String orderId) {
		// Only a successful submission opens the payment page, and never once the fragment has
		// left its activity.
		if (success && getActivity() != null) {
			Intent intent = new Intent(getActivity(), SelectCarOrderPayWayActivity.class);
			// The amount to pay comes from the panel's own price minus the voucher, so washType
			// must still be set.
			intent.putExtra("pay_money", getPayMoney());
			intent.putExtra("balance", balance);
			intent.putExtra("tid", transactionId);
			intent.putExtra("order_id", orderId);
			// Code 107 is shared with showNotice, so the activity handles both pages' results in
			// one branch.
			getActivity().startActivityForResult(intent, 107);
		}
	}

	@Override
	public void onCarSelected(String carText, long carId) {
		// Only the display text is stored; carId is not kept here.
		this.carText = carText;
		refreshViews();
	}

	@Override
	public void onWeatherLoaded() {
	}

	@Override
	public void onNoticeLoaded() {
		// refreshViews reads the current user again, which updates the notice dot.
		refreshViews();
	}

	@Override
	public void onProcessingLoaded() {
		// The refresh redraws the in-progress count from the current user's list.
		refreshViews();
	}

	@Override
	public void setAdvertiseVisible(boolean visible) {
		advertiseVisible = visible;
		refreshViews();
	}

	@Override
	public void showDebt(String payPrice) {
		// The outstanding amount is shown as a toast through the host.
		host.showToast(getString(R.string.booking_debt, payPrice));
	}

	@Override
	public void showRemark(String remark) {
		this.remark = remark;
		refreshViews();
	}

	@Override
	public void onVoucherSelected(int voucherId, String discount) {
		// The id and discount are used both for display and for getPayMoney, so the discount must
		// be a numeric string.
		this.voucherId = voucherId;
		this.voucherDiscount = discount;
		refreshViews();
	}

	// ---- MapPageView ----

	@Override
	public void showTitle(String title) {
		// The title is stored, so it reappears when the view is recreated.
		this.title = title;
		refreshViews();
	}

	/**
	 * 订单无需支付：打开等待派单页面(107)
	 */
	@Override
	public void showNotice(long transactionId, String msg) {
		Intent intent = new Intent(getActivity(), BeforeDistributedActivity.class);
		// The id is narrowed to int for the "TId" extra.
		intent.putExtra("TId", (int) transactionId);
		host.startActivityAfterSnapshot(intent, 107);
	}

	@Override
	public void showToast(String message) {
		// From here each MapPageView call passes straight through to host, so callers using this
		// fragment as a MapPageView reach the activity's map.
		host.showToast(message);
	}

	@Override
	public void showProgress() {
		host.showProgress();
	}

	@Override
	public void moveToLocation(double longitude, double latitude) {
		host.moveToLocation(longitude, latitude);
	}

	@Override
	public void startActivityAfterSnapshot(Intent intent, int requestCode) {
		host.startActivityAfterSnapshot(intent, requestCode);
	}

	@Override
	public void showTransaction(TransactionInfo info) {
		host.showTransaction(info);
	}

	@Override
	public void setBusy(boolean busy) {
		host.setBusy(busy);
	}

	@Override
	public void hideProgress() {
		host.hideProgress();
	}

	@Override
	public void setVisible(boolean visible) {
		host.setVisible(visible);
	}

	@Override
	public AMap getMap() {
		// The map object belongs to the host; this fragment holds none of its own.
		return host.getMap();
	}

	@Override
	public void clearMap() {
		host.clearMap();
	}

	@Override
	public void showRouteStart() {
		host.showRouteStart();
	}

	@Override
	public void showRouteEnd() {
		host.showRouteEnd();
	}

	@Override
	public void resetView() {
		host.resetView();
	}

	@Override
	public void refreshView() {
		host.refreshView();
	}

	@Override
	public Marker getMarker() {
		// The marker also comes from the host, so both refer to the same map state.
		return host.getMarker();
	}

	@Override
	public void hideMarker() {
		host.hideMarker();
	}
}

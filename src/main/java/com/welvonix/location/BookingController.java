/*
 * Holds the state of one booking being built on the map page, as a single shared instance, and
 * sends the server requests around it. Saved addresses, map search results and reverse geocoding
 * each fill the same address entity and then ask the server whether that point lies in a service
 * block. An in-service answer unlocks ordering and reloads wash types when the city changes.
 * Ordering runs checkDebtAndSubmit, then validateBeforeOrder, which rebuilds the order and
 * navigates, then submitOrder, which copies the chosen fields into the order and sends it. Most
 * replies return to the shared onResult, which dispatches on the action's type and reports to the
 * page view and listener.
 */
package com.welvonix.location;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.httpaction.AddTransactionHttpAction;
import com.welvonix.car.httpaction.AddTransactionResult;
import com.welvonix.car.httpaction.CheckIsDebtAction;
import com.welvonix.car.httpaction.GetAccountBalanceHttpAction;
import com.welvonix.car.httpaction.GetAdvertiseListAction;
import com.welvonix.car.httpaction.GetBlockInfoAction;
import com.welvonix.car.httpaction.GetNoticeNumHttpAction;
import com.welvonix.car.httpaction.GetProcessingTransactionsHttpAction;
import com.welvonix.car.httpaction.GetRechargeActivityListHttpAction;
import com.welvonix.car.httpaction.GetTransactionInfoHttpAction;
import com.welvonix.car.httpaction.GetUserAddressListAction;
import com.welvonix.car.httpaction.GetUserCarListAction;
import com.welvonix.car.httpaction.GetUserInfoHttpAction;
import com.welvonix.car.httpaction.GetWashTypeListAction;
import com.welvonix.car.httpaction.GetWeatherHttpAction;
import com.welvonix.car.httpaction.GetevaluateAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.model.AddressManager;
import com.welvonix.car.model.CarItem;
import com.welvonix.car.model.CarStore;
import com.welvonix.car.model.TransactionToBeOrder;
import com.welvonix.car.model.WashType;
import com.welvonix.car.model.Weather;
import com.welvonix.car.server.data.AdvertiseListResult;
import com.welvonix.car.server.data.GetBlockInfoActionResult;
import com.welvonix.car.server.data.GetWashTypeResult;
import com.welvonix.car.server.data.IsDebtResult;
import com.welvonix.car.server.data.LastTransactionIdData;
import com.welvonix.car.server.data.ProcessingTransactionsResult;
import com.welvonix.car.server.data.TransactionInfoResult;
import com.welvonix.car.session.AccountBehavior;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.wxapi.WeatherInfoResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.AbsHttpAction.HttpCallback;
import com.welvonix.http.HttpManager;
import com.welvonix.service.GetTransactionsStateService;
import com.welvonix.view.BaseActivity;
import com.welvonix.view.CenterMarkerProvider;
import com.welvonix.view.LoginActivity;
import com.welvonix.view.MapPageView;
import com.welvonix.view.OrderCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下单地图业务逻辑控制类
 */
public class BookingController implements HttpCallback {
    /**
     * Kept in a static field, so every caller of getInstance shares the same booking state.
     */
    private static BookingController instance;

    /**
     * Filled by the weather branch of onResult and null until then.
     */
    public Weather weather;

    /**
     * Most view calls check pageView for null, but the loading, debt and validation paths cast it
     * to a Fragment whose activity is a BaseActivity and use it directly.
     */
    public MapPageView pageView;
    /**
     * setRemark, notifyVoucherChanged, the advertise and debt branches call listener without a
     * null check, so it must be set before they run.
     */
    public OrderCallback listener;
    public CenterMarkerProvider toaster;
    private Intent serviceIntent;
    /**
     * The one address entity that every address source overwrites; validateOrder copies it into
     * the order.
     */
    private UserAddressEntity address;
    /**
     * Stays false until setNetworkAvailable(true), and loadInitialData sends nothing while it is
     * false.
     */
    private boolean networkAvailable = false;
    /**
     * Set as soon as the advertise request is sent, so loadAdvertise sends it at most once per
     * controller.
     */
    private boolean advertiseLoaded = false;
    /**
     * Starts true, so both order gates refuse until a caller clears it through
     * setAddressPending(false).
     */
    private boolean addressPending = true;
    private boolean weatherLoaded = false;

    /**
     * Result of the latest service block check; each requestBlockInfo call clears it before asking
     * again.
     */
    private boolean inService = false;
    /**
     * True while a block check is outstanding; validateOrder and validateBeforeOrder both refuse
     * meanwhile.
     */
    private boolean blockLoading;

    /**
     * Replaced wholesale by each wash type reply rather than updated in place.
     */
    private List<WashType> washTypes;

    private List<String> serviceTimes;
    /**
     * -1 means no service item chosen, and validateOrder stops at that point.
     */
    private int priceType = -1;
    /**
     * validateOrder accepts any value of zero or more; it starts at 0.
     */
    private float price;
    private String addressTitle;
    private CarItem carInfo;
    private String remark;
    private String startTime;
    private String appointmentStart;
    private String appointmentEnd;
    /**
     * Mirrors inService: requestBlockInfo and its callback write the same value here.
     */
    private boolean hasPendingOrder;

    /** 订单数据 */
    private TransactionToBeOrder order;
    /**
     * Cleared when a block check finds the point out of service.
     */
    private boolean pendingCallback;
    private float voucherDiscount = 0;
    private int voucherType = -1;

    /**
     * -1 after resetVoucher marks no voucher; validateOrder copies the value into the order either
     * way.
     */
    private long voucherId;
    /**
     * City code of the last in-service check that loaded wash types; starting at "-1" makes the
     * first in-service check load them for any other code.
     */
    String lastCityCode = "-1";
    public Bitmap snapshot;
    /**
     * Built on the first block check and reused for every later one.
     */
    private HttpCallback blockCallback;

    /**
     * 单例
     * 
     * @return
     */
    public static BookingController getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new BookingController();
        }
        return instance;
    }

    private BookingController() {
        initFields();
        // networkAvailable is still false here, so no request goes out; loading begins when
        // setNetworkAvailable(true) calls loadInitialData again.
        loadInitialData();
    }

    public void setToaster(CenterMarkerProvider toaster) {
        this.toaster = toaster;
    }

    private void loadWashTypes(String city_code) {
        // The reply goes to onResult, which replaces washTypes with the list for this city code.
        GetWashTypeListAction action = new GetWashTypeListAction(city_code);
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);
    }

    private void initFields() {
        // One intent object is kept so startTransactionService and stopTransactionService address
        // the same service.
        serviceIntent = new Intent(CarApplication.getInstance(), GetTransactionsStateService.class);
        address = new UserAddressEntity();
        // The city code starts as "0" until one of the address handlers overwrites it.
        address.setCity_code("0");
        pendingCallback = false;
        washTypes = new ArrayList<WashType>();
        // Both lists start empty rather than null, so their getters return a list before any reply
        // arrives.
        serviceTimes = new ArrayList<String>();

    }

    private void loadInitialData() {
        // Advertise loading is guarded by its own flag, while user data is requested again on
        // every call that finds the network available.
        if (this.networkAvailable) {
            loadAdvertise();
            loadUserData();
        }
    }

    private void loadUserData() {
        // Nothing is sent without a current user; the user info reply marks the user logged in and
        // chains into loadNotices.
        if (SessionManager.getInstance().getCurrentUser() != null) {
            GetUserInfoHttpAction action = new GetUserInfoHttpAction(SessionManager.getInstance()
                .getCurrentUser());
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);

        // The car and address list requests register no callback here, so their replies do not
        // pass through onResult.
        GetUserCarListAction action1 = new GetUserCarListAction(SessionManager.getInstance()
            .getCurrentUser());
            HttpManager.getInstance().send(action1);

        GetUserAddressListAction action2 = new GetUserAddressListAction(SessionManager.getInstance()
            .getCurrentUser());
            HttpManager.getInstance().send(action2);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false. Fields
     * are copied into order as each check passes, so a refused call can leave order partly filled.
     * order must already exist, which resetOrder ensures on the validateBeforeOrder path.
     */
    private boolean validateOrder() {
        boolean result = false;
        if (!this.networkAvailable) {
            pageView.showToast(CarApplication.getInstance().getString(R.string.network_disable));
            return result;
        }
        if (this.addressPending) {
            pageView.showToast(CarApplication.getInstance().getString(R.string.getting_address));
            return result;
        }
        if (this.blockLoading) {
            pageView.showToast(CarApplication.getInstance().getString(
                R.string.getting_service_block));
            return result;
        }
        if (!this.inService) {
            pageView.showToast(CarApplication.getInstance().getString(
                R.string.district_out_of_service));
            return result;
        }
        this.order.setAddress(this.address);
        if (this.priceType == -1) {
            pageView.showToast("请选择服务项目!");
            return result;
        }
        this.order.setPrice_type(this.priceType);
        if (this.carInfo != null) {
            this.order.setCarInfo(this.carInfo);
        } else {
            pageView.showToast(CarApplication.getInstance().getString(R.string.please_choose_car));
            return result;
        }
        if (!TextUtils.isEmpty(this.remark)) {
            this.order.setRemark(this.remark);
        }
        // A price of exactly 0 is accepted and only negative values fail; the voucher id is copied
        // even when it is -1.
        if (this.price >= 0.0F) {
            this.order.setMoney(this.price);
            this.order.setVoucherId(this.voucherId);
        } else {
            pageView.showToast(CarApplication.getInstance().getString(R.string.price_error));
            return result;
        }
        // Only both times missing is refused; if just one is set, the other is copied into the
        // order as null.
        if (this.appointmentStart == null && this.appointmentEnd == null) {
            pageView.showToast(CarApplication.getInstance().getString(
                R.string.please_choose_appointment_time));
            return result;
        } else {
            // startTime is copied as it stands, and resetOrder leaves it null.
            this.order.setStartTime(getStartTime());
            this.order.setAppointment_time_start(this.appointmentStart);
            this.order.setAppointment_time_end(this.appointmentEnd);
        }
        result = true;
    return result;
}
    private void resetOrder() {
        // Needs a current user, since the car id comes from that user's stored behavior;
        // validateBeforeOrder calls this only after its login check.
        this.order = new TransactionToBeOrder();
        selectCarById(SessionManager.getInstance().getCurrentUser().getBehavior().getCarId());
        // Resetting the voucher and the remark also pushes the cleared values to listener.
        resetVoucher();
        this.setStartTime(null);
        this.setRemark("");
    }

    /**
     * 重置代金券
     */
    public void resetVoucher() {
        // -1 is the no-voucher marker that setVoucher also falls back to for any id of zero or
        // less.
        this.voucherId = -1;
        this.voucherDiscount = 0;
        this.voucherType = -1;
        this.notifyVoucherChanged();

    }

    /**
     * Entry point of ordering: a logged-out user is sent to login; otherwise the server is asked
     * about unpaid debt, and onResult either shows the amount or continues with
     * validateBeforeOrder.
     */
    public void checkDebtAndSubmit() {
        AccountManager user = SessionManager.getInstance().getCurrentUser();
        if (user == null || !SessionManager.getInstance().getCurrentUser().isLogined()) {
            this.setViewLoading(true);
            CarApplication.getInstance().forceStartActivity(LoginActivity.class);
        } else {
            ((BaseActivity) ((Fragment) pageView).getActivity()).showLoading();
            CheckIsDebtAction action = new CheckIsDebtAction(user);
            action.onResultReceived(this);
            HttpManager.getInstance().send(action);
        }
    }

    /**
     * 预提交 ，判断合法性
     */
    public void validateBeforeOrder() {
        // Same gate order as validateOrder plus a login check; every refusal calls
        // setViewLoading(true), which passes true to the page view's setVisible.
        if (!this.networkAvailable) {
            pageView.showToast(CarApplication.getInstance().getString(R.string.network_disable));
            setViewLoading(true);
        } else if (this.addressPending) {
            pageView.showToast(CarApplication.getInstance().getString(R.string.getting_address));
            setViewLoading(true);
        } else if (this.blockLoading) {
            pageView.showToast(CarApplication.getInstance().getString(
                R.string.getting_service_block));
            setViewLoading(true);
        } else if (!this.inService) {
            pageView.showToast(CarApplication.getInstance().getString(
                R.string.district_out_of_service));
            setViewLoading(true);
        } else if (SessionManager.getInstance().getCurrentUser() == null
            || !SessionManager.getInstance().getCurrentUser().isLogined()) {
            setViewLoading(true);
            CarApplication.getInstance().forceStartActivity(LoginActivity.class);
        } else {
            // A fresh order is built only here, so submitOrder depends on this having run first.
            this.resetOrder();
            listener.navigateToOrder();
        }

    }

    public void submitOrder() {
        // On success the order is sent with the current service times and loading is shown right
        // after the send; the callback hides it again on result or error.
        if (validateOrder()) {
            AddTransactionHttpAction action = new AddTransactionHttpAction(SessionManager
                .getInstance().getCurrentUser(), this.order, this.getServiceTimes());
            action.onResultReceived(new HttpCallback() {

                @Override
                public void onResult(Object content, AbsHttpAction action) {
                    ((BaseActivity) ((Fragment) pageView).getActivity()).hideLoading();
                    AddTransactionResult result = (AddTransactionResult) content;
                    // A null result only hides loading.
                    if (result != null) {
                        // When isNeedPay is 0 the page shows a notice for the transaction id; any
                        // other value goes to listener together with the user's current balance
                        // and both ids.
                        if (result.getIsNeedPay() == 0) {
                            pageView.showNotice(result.getTransactionId(), "等待接单");
                        } else {
                            listener.onOrderSubmitted(true, result.getIsNeedPay(), SessionManager
                                .getInstance().getCurrentUser().getBalance().getAmount(), result
                                .getTransactionId(), result.getOrderId());
                            // 待支付
                        }
                    }
                }

                @Override
                public void onError(Object content, Throwable t) {
                    ((BaseActivity) ((Fragment) pageView).getActivity()).hideLoading();
                }
            });
            HttpManager.getInstance().send(action);
            ((BaseActivity) ((Fragment) pageView).getActivity()).showLoading();
        }

    }

    public String getStartTime() {
        return (this.startTime);
    }

    /**
     * 当前用户的地址列表
     * 
     * @return
     */
    public List<AddressItem> getAddressList() {
        // Without a current user an empty list is returned instead of null.
        List<AddressItem> list = SessionManager.getInstance().getCurrentUser() != null ? new AddressManager(
            SessionManager.getInstance().getCurrentUser()).getAddresses() : new ArrayList<AddressItem>();
        return list;

    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
        // Going online retries initial loading; going offline tells listener if set, else the page
        // view, else nobody.
        if (networkAvailable) {
            loadInitialData();
        } else if (listener != null) {
            listener.showToast(CarApplication.getInstance()
                .getString(R.string.network_disable));
        } else if (this.pageView != null) {
            pageView.showToast(CarApplication.getInstance().getString(R.string.network_disable));
        }
    }

    public void selectCarById(long cur_car_id) {
        // An id not found in the store leaves the previous car selected and listener uninformed.
        CarItem car = new CarStore(SessionManager.getInstance().getCurrentUser()).getCar(
            cur_car_id);
        if (car != null) {
            carInfo = car;
            if (this.listener != null) {
                this.listener.onCarSelected(car.getDisplayText(), cur_car_id);
            }
        }
    }

    public void onAddressSelected(AddressItem item) {
        String tmp_coordiante = "";
        // The saved coordinate's two parts are swapped, so "30.5,114.3" becomes "114.3,30.5"; a
        // missing, empty or single-part value stores an empty coordinate.
        if (item.getCoordinate() != null && item.getCoordinate().length() > 0) {
            String[] arr_coordiante = item.getCoordinate().split(",");
            if (arr_coordiante.length > 1) {
                tmp_coordiante = arr_coordiante[1] + "," + arr_coordiante[0];
            }
        }
        address.setAddress(item.getAddressText());
        address.setAddress_title(item.getAddressTitle());
        address.setCoordinate(tmp_coordiante);
        String city_code = item.getEntity().getCity_code();
        address.setCity_code(city_code);
        String title = item.getAddressTitle();
        // An empty title falls back to the address text for display.
        if (TextUtils.isEmpty(title)) {
            title = item.getAddressText();
        }
        this.addressTitle = title;
        if (pageView != null) {
            this.pageView.showTitle(title);
        }
        // Every address change starts a new service block check, which clears inService until it
        // answers.
        requestBlockInfo();

    }

    public void setPageView(MapPageView pageView) {
        this.pageView = pageView;
    }

    public void setListener(OrderCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object content, AbsHttpAction action) {
        if (action instanceof GetWeatherHttpAction) {
            WeatherInfoResult result = (WeatherInfoResult) content;
            this.weather = result.weatherInfo;
            this.weatherLoaded = true;
            if (listener != null) {
                listener.onWeatherLoaded();
            }
        } else if (action instanceof GetUserInfoHttpAction) {
            // A successful user info reply is taken as login and starts the notice, balance,
            // evaluation and recharge requests.
            SessionManager.getInstance().getCurrentUser().setLogined(true);
            if (pageView != null) {
                pageView.showRouteStart();
            }
            loadNotices();
        } else if (action instanceof GetNoticeNumHttpAction) {
            if (pageView != null) {
                pageView.showProgress();
            }
            if (listener != null) {
                listener.onNoticeLoaded();
            }
        } else if (action instanceof GetevaluateAction) {
            LastTransactionIdData result = (LastTransactionIdData) content;
            int id = result.transactionId;
            AccountBehavior behavior = SessionManager.getInstance().getCurrentUser().getBehavior();
            // Transaction info is fetched only for an id above zero and above the user's stored
            // last not-appraised id: 57 against a stored 50 fetches, 50 does not.
            if (id > 0 && id > behavior.getLastNotAppraiseTid()) {
                GetTransactionInfoHttpAction action1 = new GetTransactionInfoHttpAction(id,
                    SessionManager.getInstance().getCurrentUser());
                action1.onResultReceived(this);
                HttpManager.getInstance().send(action1);
            }
        } else if (action instanceof GetProcessingTransactionsHttpAction) {
            ProcessingTransactionsResult result = (ProcessingTransactionsResult) content;
            // The state polling service runs only while the server reports at least one processing
            // transaction.
            if (result.transactions.size() > 0) {
                startTransactionService();
            } else {
                stopTransactionService();
            }
            if (listener != null) {
                listener.onProcessingLoaded();
            }
        } else if (action instanceof GetAdvertiseListAction) {
            AdvertiseListResult result = (AdvertiseListResult) content;
            // A null advertise list leaves advertise visibility as it was; the marker is hidden
            // either way.
            if (result.advertisements != null) {
                if (result.advertisements.size() > 0) {
                    listener.setAdvertiseVisible(true);
                } else {
                    listener.setAdvertiseVisible(false);
                }
            }
            if (pageView != null) {
                pageView.hideMarker();
            }
        } else if (action instanceof GetTransactionInfoHttpAction) {
            TransactionInfoResult result = (TransactionInfoResult) content;
            if (pageView != null) {
                pageView.showTransaction(result.transactionInfo);
            }
        } else if (action instanceof GetWashTypeListAction) {
            // Clearing first also empties the old list object for any caller still holding it from
            // getWashTypes, before the field points at the new list.
            if (washTypes != null && !washTypes.isEmpty()) {
                washTypes.clear();
            }
            GetWashTypeResult result = (GetWashTypeResult) content;
            this.washTypes = result.washTypes;
        } else if (action instanceof CheckIsDebtAction) {
            ((BaseActivity) ((Fragment) pageView).getActivity()).hideLoading();
            IsDebtResult result = (IsDebtResult) content;
            if (result != null) {
                // needPay 1 shows the amount owed; any other value continues straight into
                // validateBeforeOrder.
                if (result.getNeedPay() == 1) {
                    listener.showDebt(result.getPayPrice());
                } else {
                    validateBeforeOrder();
                }
            }
        }
    }

    public void onPoiSelected(PoiItem item) {
        if (item != null) {
            // A search result overwrites city code, title, text and coordinate together, then
            // service is checked again.
            address.setCity_code(item.getCityCode());

            address.setAddress_title(item.getTitle());
            address.setAddress(item.getSnippet());
            address.setCoordinate(item.getLatLonPoint().getLatitude(), item.getLatLonPoint()
                .getLongitude());
            this.addressTitle = item.getTitle();
            if (pageView != null) {
                this.pageView.showTitle(addressTitle);
            }
            requestBlockInfo();
        }
    }

    public void onAddressResolved(RegeocodeAddress regeocodeAddress, LatLng latLng) {
        // A null geocode result changes nothing and sends no block check.
        if (regeocodeAddress != null) {
            this.address.setCity_code(regeocodeAddress.getCityCode());
            this.address.setCoordinate(latLng.latitude, latLng.longitude);
            this.address.setAddress(regeocodeAddress.getFormatAddress());
            // The formatted address serves as both address text and title; the entity's own
            // address_title is left unchanged.
            this.addressTitle = regeocodeAddress.getFormatAddress();
            if (this.pageView != null) {
                this.pageView.showTitle(addressTitle);
            }
            requestBlockInfo();
        }
    }

    @Override
    public void onError(Object content, Throwable t) {
        // A failed debt check arrives with its action (network) or its result (refused).
        if (content instanceof CheckIsDebtAction || content instanceof IsDebtResult) {
            ((BaseActivity) ((Fragment) pageView).getActivity()).hideLoading();
            // Both kinds of debt-check failure reuse the network-disabled message; failures of
            // other actions are ignored.
            pageView.showToast(CarApplication.getInstance().getString(R.string.network_disable));
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
        // Also pushes the text to listener, so listener must be set; resetOrder relies on this to
        // clear the shown remark.
        this.listener.showRemark(remark);
    }

    public void setAppointmentEnd(String end) {
        this.appointmentEnd = end;
    }

    public void notifyVoucherChanged() {
        // The long id goes through a string into an int: -1 stays -1, but an id above
        // Integer.MAX_VALUE makes parseInt throw NumberFormatException. The discount is sent as
        // text, so 5f becomes "5.0".
        listener.onVoucherSelected(Integer.parseInt(this.voucherId + ""),
            this.voucherDiscount + "");
    }

    public boolean isNetworkAvailable() {
        return this.networkAvailable;
    }

    public void loadAdvertise() {
        if (!this.advertiseLoaded) {
            GetAdvertiseListAction action = new GetAdvertiseListAction();
            action.onResultReceived(this);
            HttpManager.getInstance().send(action);
            // The flag is set once the request is sent, whatever its reply.
            this.advertiseLoaded = true;
        }
    }

    public void loadNotices() {
        // Needs a current user; notices are counted from that user's stored last notice time, read
        // as epoch milliseconds.
        AccountManager user = SessionManager.getInstance().getCurrentUser();
        resetNotices();
        GetNoticeNumHttpAction action = new GetNoticeNumHttpAction(user, new Date(user
            .getBehavior()
            .getLastNoticeTime()));
        action.onResultReceived(this);
        HttpManager.getInstance().send(action);

        GetAccountBalanceHttpAction balance_action = new GetAccountBalanceHttpAction(user);
        balance_action.onResultReceived(this);
        HttpManager.getInstance().send(balance_action);

        // Its reply may chain a transaction info request in onResult.
        GetevaluateAction action_evaluate = new GetevaluateAction(user);
        action_evaluate.onResultReceived(this);
        HttpManager.getInstance().send(action_evaluate);

        GetRechargeActivityListHttpAction action_recharge_list = new GetRechargeActivityListHttpAction(
            user);
        action_recharge_list.onResultReceived(this);
        HttpManager.getInstance().send(action_recharge_list);
    }

    public void resetNotices() {
    }

    public void startTransactionService() {
        CarApplication.getInstance().startService(this.serviceIntent);
    }

    public void stopTransactionService() {
        CarApplication.getInstance().stopService(this.serviceIntent);
    }

    public String getAddressTitle() {
        return this.addressTitle;
    }

    /**
     * 查询当前地址是否在服务区域内
     *
     */
    public void requestBlockInfo() {
        // Longitude comes first in the point string, e.g. "114.3,30.5".
        String point = this.address.getLongitude() + "," + this.address.getLatitude();
        // Service and pending order are cleared before the reply, so ordering stays blocked while
        // the check is outstanding.
        this.inService = false;
        this.setPendingOrder(this.inService);
        GetBlockInfoAction action = new GetBlockInfoAction(point, this.address.getCity_code());
        if (this.blockCallback == null) {
            blockCallback = new HttpCallback() {

                @Override
                public void onResult(Object content, AbsHttpAction action) {
                    GetBlockInfoActionResult r = (GetBlockInfoActionResult) content;
                    inService = r.canService;
                    setPendingOrder(inService);
                    blockLoading = false;
                    if (inService) {
                        if (pageView != null) {
                            pageView.showRouteEnd();
                        }
                        // Wash types are reloaded only when the in-service city differs from the
                        // last one loaded.
                        if (!address.getCity_code().equals(lastCityCode)) {
                            lastCityCode = address.getCity_code();
                            loadWashTypes(address.getCity_code());
                        }
                    } else {
                        if (pageView != null) {
                            pageView.clearMap();
                        }
                        setPendingCallback(false);
                    }
                }

                @Override
                public void onError(Object content, Throwable t) {
                    // A failed check counts as out of service.
                    inService = false;
                    setPendingOrder(inService);
                    if (pageView != null) {
                        pageView.clearMap();
                    }
                    blockLoading = false;
                }

            };
        }
        action.onResultReceived(this.blockCallback);
        HttpManager.getInstance().send(action);
        // Set after the send and cleared by either callback method.
        blockLoading = true;
    }

    public void refreshAddressView() {
        if (pageView != null) {
            pageView.resetView();
        }
    }

    public String getRemark() {
        // Never returns null; an unset remark reads as an empty string.
        return !TextUtils.isEmpty(this.remark) ? this.remark : "";
    }

    public List<String> getServiceTimes() {
        // Returns the stored list itself, which submitOrder also sends.
        return this.serviceTimes;
    }

    /**
     * A null argument is ignored. The old list is replaced by a copy of the caller's list.
     */
    public void setServiceTimes(List<String> serviceTimes) {
        if (serviceTimes != null) {
            this.serviceTimes = new ArrayList<String>(serviceTimes);
        }
    }

    public void setStartTime(String hourMinute) {
        this.startTime = hourMinute;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setAppointmentStart(String startTime) {
        this.appointmentStart = startTime;
    }

    public void setAddressPending(boolean __enable) {
        this.addressPending = __enable;
    }

    public void setPendingCallback(boolean pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    public void setPendingOrder(boolean hasPendingOrder) {
        this.hasPendingOrder = hasPendingOrder;
    }

    public boolean hasPendingOrder() {
        return this.hasPendingOrder;
    }

    /**
     * The flag goes straight to the page view's setVisible; without a page view nothing happens.
     */
    public void setViewLoading(boolean loading) {
        if (pageView != null) {
            pageView.setVisible(loading);
        }
    }

    public List<WashType> getWashTypes() {
        return this.washTypes;
    }

    public int getPriceType() {
        return this.priceType;
    }

    public void setVoucher(long id, String name, float money, int type) {
        // Ids of zero or less count as no voucher: id 0 resets the id to -1, the discount to 0 and
        // the type to -1.
        if (id > 0) {
            this.voucherId = id;
            this.voucherDiscount = money;
            this.voucherType = type;
            notifyVoucherChanged();
        } else {
            this.resetVoucher();
        }
    }

    public UserAddressEntity getAddress() {
        // Returns the entity that the address handlers keep overwriting.
        return this.address;
    }

}

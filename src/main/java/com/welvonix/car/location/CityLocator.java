/*
 * Obtains the current city from a location callback, then stores it in the account, reports it to
 * the server and tells registered city listeners. startLocating runs a new thread whose run method
 * creates a LocationClientWrapper with this object as its callback. On the first result,
 * onLocationReceived builds a ServerCity from the city name and code, saves it, sends
 * UpdateUserAddressHttpAction, notifies CityChangeNotifier and stops the locator.
 */
package com.welvonix.car.location;

import com.amap.api.location.AMapLocation;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.httpaction.UpdateUserAddressHttpAction;
import com.welvonix.car.map.LocationClientWrapper;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.ServerCity;
import com.welvonix.http.HttpManager;

/**
 * @ClassName: CityLocator
 * @Description: 定位辅助类，用于城市定位
 */
public class CityLocator extends Thread implements LocationClientWrapper.LocationCallback {

    private String cityName;
    private String cityCode;
    private LocationClientWrapper locator;
    private AccountManager user;

    public CityLocator(AccountManager user) {
        this.user = user;
    }

    public static void startLocating(AccountManager user) {
        // Each call creates a separate thread and its own locator.
        new CityLocator(user).start();
    }

    @Override
    public void run() {
        locator = new LocationClientWrapper(CarApplication.getInstance(), this);
    }

    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        cityName = amapLocation.getCity();
        cityCode = amapLocation.getCityCode();
        ServerCity serverCity=new ServerCity(cityName, cityCode);
        // The city is set and saved before the address action is built and the listeners run, so
        // the account already holds the new city at both points.
        user.getAccount().setServerCity(serverCity);
        user.savePreferences();
        UpdateUserAddressHttpAction action = new UpdateUserAddressHttpAction(user);
        HttpManager.getInstance().send(action);
        CityChangeNotifier.notifyCityChanged(serverCity);
        // Stopping after the first result makes each locating run a one-shot lookup.
        locator.stop();
    }

}

/*
 * Declares what a map screen offers to the code that drives it: progress and busy states, toasts
 * and notices, camera moves, route display, access to the AMap and its marker, and starting
 * activities for a result. It holds no state or logic.
 */
package com.welvonix.view;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.welvonix.car.model.TransactionInfo;

public interface MapPageView {

    void showProgress();

    void moveToLocation(double longitude, double latitude);

    void showNotice(long status, String msg);

    void startActivityAfterSnapshot(Intent intent, int requestCode);

    void showTransaction(TransactionInfo info);

    void showTitle(String title);

    void setBusy(boolean busy);

    void hideProgress();

    void showToast(String message);

    void setVisible(boolean visible);

    AMap getMap();

    void clearMap();

    void showRouteStart();

    void showRouteEnd();

    void resetView();

    void refreshView();

    Marker getMarker();

    void hideMarker();
}

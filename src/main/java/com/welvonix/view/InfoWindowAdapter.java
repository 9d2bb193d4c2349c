/*
 * Gives AMap a custom info window for order markers: each request inflates the transaction-state
 * layout and puts the marker's snippet into its text view.
 */
package com.welvonix.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.welvonix.car.R;

/**
 * 订单位置标记的信息窗，显示marker的snippet
 */
class InfoWindowAdapter implements AMap.InfoWindowAdapter {

    private OrderProcessingActivity activity;

    InfoWindowAdapter(OrderProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call without a parent, so it always shows the snippet
        // of the marker just passed in.
        View infoWindow = LayoutInflater.from(activity).inflate(R.layout.marker_infowindow_transaction_state, null);
        TextView textView = (TextView) infoWindow.findViewById(R.id.marker_iw_tv_snippet);
        textView.setText(marker.getSnippet());
        return infoWindow;
    }
}

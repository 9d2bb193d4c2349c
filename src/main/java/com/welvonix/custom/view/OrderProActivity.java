/*
 * Shows an AMap MapView with a single marker and serves as the map's info-window adapter. onCreate
 * inflates the layout, hands the saved state to the MapView and then sets up the map. The resume,
 * pause and destroy callbacks forward to the MapView's matching methods, which the map SDK relies
 * on to run and release resources. Both adapter methods return null, leaving the info-window
 * content to the map.
 */
package com.welvonix.custom.view;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welvonix.car.R;
import com.welvonix.view.BaseActivity;

public class OrderProActivity extends BaseActivity implements AMap.InfoWindowAdapter{
	
	private MapView mapView;
	private AMap aMap;
	
	private Marker marker;
	
	private LatLng position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpro);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets its onCreate before setupMap calls getMap.
		mapView.onCreate(savedInstanceState);
		setupMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	private void setupMap() {
		aMap = mapView.getMap();
		marker = aMap.addMarker(new MarkerOptions()
				.position(position).title("").snippet("DefaultMarker"));
		aMap.setInfoWindowAdapter(this);
		
	}
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}
}

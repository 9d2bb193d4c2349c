/*
 * Shows a map with the user's location beside a state fragment for one order, both set up from the
 * intent extras in onCreate. readIntentAndInit reads the extras, puts the fragment in place,
 * configures the map and registers with the shared LocationHelper. The map's lifecycle calls are
 * forwarded from onCreate, onResume, onPause, onLowMemory and onDestroy. After the map has loaded,
 * the first location fix centres the camera once. Through the DestinationMarkerProvider methods,
 * callers can get the destination marker and move the camera.
 */
package com.welvonix.view;

import com.welvonix.car.R;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welvonix.location.LocationHelper;
import com.welvonix.view.fragment.HistoryTransactionStateFragment;

public class OrderProcessingActivity extends BaseActivity implements DestinationMarkerProvider,  AMapLocationListener {



    private long transactionId ;
    private String processState;
    private MapView mapView;
    private AMap aMap;
    private Marker destinationMarker;

    private HistoryTransactionStateFragment stateFragment;
    private FrameLayout fragmentContainer;
    private boolean mapReady;
    private boolean cameraCentered = false;
    private AMapLocation lastLocation;
    private LocationHelper locationHelper;
    private int state;
    private String coordinate;
    private UiSettings uiSettings;

    private void readIntentAndInit() {
        transactionId = getIntent().getLongExtra("tId", -1);
        processState = getIntent().getStringExtra("processState");
        // Neither launch from OrderHistoryActivity puts a state extra, so from there state stays
        // -1.
        state = getIntent().getIntExtra("state",-1);
        coordinate = getIntent().getStringExtra("coordinate");
        mapView = (MapView) findViewById(R.id.map_view_pro);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        // showStateFragment reads state and coordinate from the fields, so they must be set above
        // first.
        showStateFragment(transactionId,processState);

        initMap();

        locationHelper = LocationHelper.getInstance();
        // Registers this screen for fixes; onDestroy clears the listener again so the shared
        // helper stops calling a destroyed screen.
        locationHelper.setLocationListener(this);
    }

    @Override
    public Marker getDestinationMarker() {
        return destinationMarker;
    }

    @Override
    public void moveCamera(double destLat, double destLng) {
        // Zooms to one level below the map's maximum. Any exception is printed and swallowed, so a
        // failed move leaves the camera where it was.
        try{
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(destLat, destLng),
                    aMap.getMaxZoomLevel() - 1);
            aMap.animateCamera(cameraUpdate);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Makes the same camera move as moveCamera but without the try block, so aMap must already be
     * set by initMap.
     */
    public void moveCameraToLocation(double lat, double lng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng),
                aMap.getMaxZoomLevel() - 1);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Reuses one fragment instance and gives it a fresh argument bundle on each call. flag is
     * always true, and state and coordinate come from the fields.
     */
    public void showStateFragment(long tId,String processState) {
        if (stateFragment == null) {

            stateFragment = new HistoryTransactionStateFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putLong("tId", tId);
        bundle.putString("processState",processState);
        bundle.putBoolean("flag",true);
        bundle.putInt("state",state);
        bundle.putString("coordinate",coordinate);
        stateFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, stateFragment)
                .commit();
    }




    public void initMap() {
        aMap = mapView.getMap();
        // mapReady stays false until the map reports that it has loaded; this gates the first
        // camera move in onLocationChanged.
        mapReady = false;
        aMap.setMyLocationEnabled(true);
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));// 设置小圆点的图标
        // 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.map_current_location_bg));
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);

        // Adds one draggable destination marker with no position set; getDestinationMarker hands
        // out this marker.
        destinationMarker = aMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_endpoint_marker)));
        aMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapReady = true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermanage_processing);
        readIntentAndInit();
        // Runs after readIntentAndInit, which has already called getMap through initMap.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides the marker's info window and unregisters from the location helper before the map
        // view is destroyed.
        destinationMarker.hideInfoWindow();
        locationHelper.setLocationListener(null);
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if(location != null) {
            lastLocation = location;
            // Every non-null fix is stored, but the camera moves only once: fixes before the map
            // loads are stored without a move, and the first fix after loading does the move.
            if(mapReady && !cameraCentered) {
                cameraCentered = true;
                moveCameraToLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), aMap.getMaxZoomLevel() - 1);
            }
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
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
    protected void onStart() {
        super.onStart();

    }
}

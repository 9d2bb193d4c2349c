// Stand-in for AMap's 3D map SDK (map renderer): keeps the map's state, follows a drag and calls its listeners back.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;

public class AMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		void onMapScreenShot(Bitmap bitmap, int status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnPOIClickListener {
		void onPOIClick(Poi poi);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.924216, 116.3978653), 10f);
	private boolean loaded;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapLoadedListener mapLoadedListener;
	private OnPOIClickListener poiClickListener;
	OnMapTouchListener touchListener;
	private float dragX, dragY;
	private boolean dragged;

	/**
	 * Locations the source reports are dropped here, while AMap draws them as the my-location dot.
	 */
	private final LocationSource.OnLocationChangedListener myLocationListener = location -> { };

	AMap(MapView view) {
		this.view = view;
	}

	/**
	 * Only builds the marker from its options; nothing is drawn, while AMap places the marker on
	 * the map.
	 */
	public final Marker addMarker(MarkerOptions options) {
		return new Marker(options);
	}

	/**
	 * Jumps straight to the new target and zoom and reports the change on the next main-loop turn,
	 * while AMap's animateCamera moves the camera over time.
	 */
	public final void animateCamera(CameraUpdate update) {
		camera = CameraPosition.fromLatLngZoom(update.target, update.zoom);
		cameraChanged();
	}

	/** The camera follows the finger, a world's width being 256 px at zoom 0; the move is reported when the finger lifts. */
	void drag(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (event.getX() != dragX || event.getY() != dragY) {
				dragged = true;
				double degrees = 360 / (256 * Math.pow(2, camera.zoom));
				LatLng target = camera.target;
				camera = CameraPosition.fromLatLngZoom(new LatLng(
						target.latitude + (event.getY() - dragY) * degrees * Math.cos(Math.toRadians(target.latitude)),
						target.longitude - (event.getX() - dragX) * degrees), camera.zoom);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP && dragged) {
				cameraChanged();
			}
			break;
		}
		dragX = event.getX();
		dragY = event.getY();
	}

	private void cameraChanged() {
		final CameraPosition position = camera;
		handler.post(() -> {
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChange(position);
				cameraChangeListener.onCameraChangeFinish(position);
			}
		});
	}

	public final CameraPosition getCameraPosition() {
		return camera;
	}

	public final float getMaxZoomLevel() {
		return 19f;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The screenshot is a 100×100 bitmap of one flat colour, while AMap's shows the rendered map.
	 */
	public final void getMapScreenShot(OnMapScreenShotListener listener) {
		handler.post(() -> {
			Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFFE9E5DC);
			listener.onMapScreenShot(bitmap);
			listener.onMapScreenShot(bitmap, 1);
		});
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public final void setLocationSource(LocationSource source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		this.locationSource = source;
		if (source != null && myLocationEnabled) {
			source.activate(myLocationListener);
		}
	}

	public final void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
		this.myLocationEnabled = enabled;
	}

	public final void setMyLocationStyle(MyLocationStyle style) {
		this.myLocationStyle = style;
	}

	public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
		this.mapLoadedListener = listener;
		view.post(() -> {
			if (!loaded) {
				loaded = true;
				if (mapLoadedListener != null) {
					mapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		this.touchListener = listener;
	}

	public final void setOnPOIClickListener(OnPOIClickListener listener) {
		this.poiClickListener = listener;
	}
}

// Stand-in for AMap's search SDK (search server): a geocoding result (never asked for here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

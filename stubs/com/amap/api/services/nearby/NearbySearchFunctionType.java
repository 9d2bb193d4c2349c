// Stand-in for AMap's search SDK (search server): how nearby distances are measured.
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
	DISTANCE_SEARCH
}

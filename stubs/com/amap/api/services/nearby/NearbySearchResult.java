// Stand-in for AMap's search SDK (search server): the positions found by a nearby search.
package com.amap.api.services.nearby;

import java.util.List;

public class NearbySearchResult {
	private final List<NearbyInfo> infos;

	NearbySearchResult(List<NearbyInfo> infos) {
		this.infos = infos;
	}

	public List<NearbyInfo> getNearbyInfoList() {
		return infos;
	}
}

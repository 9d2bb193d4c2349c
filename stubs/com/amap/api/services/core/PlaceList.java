// Stand-in for AMap's search SDK (search server): the places its searches answer from, in AMap (GCJ-02) coordinates.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A fixed table of places that the search stubs answer from, with great-circle distance in metres
 * and a radius filter that returns places nearest first.
 */
public final class PlaceList {
	public static final class Place {
		public final String id, name, city, cityCode, address;
		public final double lat, lng;

		Place(String id, String name, String city, String cityCode, String address, double lat, double lng) {
			this.id = id;
			this.name = name;
			this.city = city;
			this.cityCode = cityCode;
			this.address = address;
			this.lat = lat;
			this.lng = lng;
		}

		public PoiItem toPoiItem() {
			PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
			item.setCityCode(cityCode);
			return item;
		}
	}

	public static final List<Place> PLACES = Arrays.asList(
			new Place("B000A8UIN8", "王府井百货大楼", "北京市", "010", "东城区王府井大街255号", 39.914417, 116.410877),
			new Place("B000A83C36", "北京apm", "北京市", "010", "东城区王府井大街138号", 39.913370, 116.411500),
			new Place("B000A7I1KA", "王府井书店", "北京市", "010", "东城区王府井大街218号", 39.912900, 116.410400),
			new Place("B000A80ZU6", "王府井天主堂", "北京市", "010", "东城区王府井大街74号", 39.917020, 116.410690),
			new Place("B000A7BD9S", "北京饭店", "北京市", "010", "东城区东长安街33号", 39.908690, 116.409340),
			new Place("B000A84GD0", "东方新天地", "北京市", "010", "东城区东长安街1号", 39.908880, 116.412950),
			new Place("B000A60DA1", "天安门广场", "北京市", "010", "东城区东长安街", 39.903179, 116.397755),
			new Place("B000A7GWWJ", "国贸商城", "北京市", "010", "朝阳区建国门外大街1号", 39.908730, 116.459340),
			new Place("B0FFF2KQ7M", "三里屯太古里", "北京市", "010", "朝阳区三里屯路19号", 39.934010, 116.454510),
			new Place("B000A9P2HC", "中关村广场购物中心", "北京市", "010", "海淀区中关村大街15号", 39.983350, 116.309610),
			new Place("B0FFG4T1ZD", "望京SOHO", "北京市", "010", "朝阳区阜通东大街6号", 39.996370, 116.480990),
			new Place("B000A83M61", "北京南站", "北京市", "010", "丰台区永外大街车站路12号", 39.865200, 116.378680),
			new Place("B00155L3GE", "人民广场", "上海市", "021", "黄浦区人民大道120号", 31.231706, 121.475164),
			new Place("B00155FJ7N", "上海博物馆", "上海市", "021", "黄浦区人民大道201号", 31.228310, 121.475720),
			new Place("B00156V9QX", "来福士广场", "上海市", "021", "黄浦区西藏中路268号", 31.233620, 121.478040),
			new Place("B0015A2H3K", "南京路步行街", "上海市", "021", "黄浦区南京东路", 31.237560, 121.479520),
			new Place("B00155E0BT", "东方明珠广播电视塔", "上海市", "021", "浦东新区世纪大道1号", 31.239700, 121.499740),
			new Place("B0FFFAB6R2", "上海国金中心商场", "上海市", "021", "浦东新区世纪大道8号", 31.236040, 121.502400),
			new Place("B00155JX5U", "静安寺", "上海市", "021", "静安区南京西路1686号", 31.223560, 121.445540),
			new Place("B00157C8WL", "港汇恒隆广场", "上海市", "021", "徐汇区虹桥路1号", 31.194620, 121.437010),
			new Place("B023B0A1KD", "武林广场", "杭州市", "0571", "拱墅区武林广场", 30.274590, 120.163980),
			new Place("B023B07RZQ", "杭州大厦", "杭州市", "0571", "拱墅区武林广场1号", 30.276980, 120.162900),
			new Place("B023B1C6PN", "西湖文化广场", "杭州市", "0571", "拱墅区中山北路", 30.279870, 120.167320),
			new Place("B0FFG5N8JS", "湖滨银泰in77", "杭州市", "0571", "上城区东坡路7号", 30.258730, 120.164320),
			new Place("B023B08E4V", "雷峰塔", "杭州市", "0571", "西湖区南山路15号", 30.231090, 120.148870),
			new Place("B0FFF8H2XW", "杭州东站", "杭州市", "0571", "上城区天城路1号", 30.290800, 120.212600),
			new Place("B0FFH3L9TM", "杭州来福士广场", "杭州市", "0571", "上城区新业路228号", 30.247520, 120.211400),
			new Place("B02F37T3QK", "深圳市民中心", "深圳市", "0755", "福田区福中三路", 22.543520, 114.059560),
			new Place("B02F37VN1D", "华强北步行街", "深圳市", "0755", "福田区华强北路", 22.544740, 114.085560),
			new Place("B0FFG8M2LA", "深圳万象城", "深圳市", "0755", "罗湖区宝安南路1881号", 22.540440, 114.111560),
			new Place("B02F30DZ2R", "东门步行街", "深圳市", "0755", "罗湖区解放路", 22.545680, 114.120340),
			new Place("B02F37SK9H", "世界之窗", "深圳市", "0755", "南山区深南大道9037号", 22.536390, 113.973440),
			new Place("B0FFFHJ0QX", "深圳北站", "深圳市", "0755", "龙华区致远中路28号", 22.609720, 114.029170));

	private PlaceList() {
	}

	/**
	 * Uses the haversine formula on a sphere of radius 6371000 m. For example, the first two
	 * places are 0.001047° of latitude and 0.000623° of longitude apart at about 39.91°N, which
	 * comes out near 128 m.
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static List<Place> near(double lat, double lng, double radius) {
		List<Place> found = new ArrayList<Place>();
		for (Place place : PLACES) {
			if (distance(lat, lng, place.lat, place.lng) <= radius) {
				found.add(place);
			}
		}
		// A radius of Double.MAX_VALUE keeps every place, nearest first, and a negative radius
		// keeps none.
		found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place.lat, place.lng)));
		return found;
	}
}

// Stand-in for AMap's search SDK (search server): an input tips request.
package com.amap.api.services.help;

public class InputtipsQuery {
	final String keyword;
	final String city;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}
}

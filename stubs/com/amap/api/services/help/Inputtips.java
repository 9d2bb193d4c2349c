// Stand-in for AMap's search SDK (search server): tips are the PlaceList places whose name or address holds the keyword.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches the keyword against each place's name or address and ignores the city, so an empty
 * keyword matches every place.
 */
public class Inputtips {
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InputtipsListener listener;
	private InputtipsQuery query;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void setQuery(InputtipsQuery query) {
		this.query = query;
	}

	public void requestInputtipsAsyn() {
		List<Tip> tips = new ArrayList<Tip>();
		for (PlaceList.Place place : PlaceList.PLACES) {
			if (place.name.contains(query.keyword) || place.address.contains(query.keyword)) {
				Tip tip = new Tip();
				tip.setID(place.id);
				tip.setName(place.name);
				tips.add(tip);
			}
		}
		handler.post(() -> listener.onGetInputtips(tips, 1000));
	}
}

/*
 * Lists one brand's models from the local car-model database and hands the chosen brand-plus-model
 * text back to the hosting activity. onAttach keeps the host, and onCreateView inflates the layout
 * and loads models for the brand given by setBrand. loadModels can later switch brands by
 * re-querying and swapping the adapter's cursor. A tap finishes the host with RESULT_OK unless a
 * hide swipe is under way.
 */
package com.welvonix.car.usercar;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welvonix.car.R;
import com.welvonix.car.database.CarModelDatabaseHelper;
import com.welvonix.view.CarModelActivity;

public class CarModelBrandFragment extends Fragment {
	private CarModelListView listView;
	private CarModelBrandAdapter adapter;
	private Cursor cursor;
	private SQLiteDatabase database;
	private CarModelActivity activity;
	private View rootView;
	private String brand;

	/* ------------------private methods------------------- */

	private void initViews() {
		listView = (CarModelListView) rootView
				.findViewById(R.id.car_model_brand_lv);
		// The host already exists here because onAttach runs before onCreateView.
		listView.setActivity(activity);
		database = CarModelDatabaseHelper.getInstance().getReadableDatabase();
		// loadModels needs the database and list view, so it works only from this point on.
		loadModels(brand);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!listView.isHiding()) {
					
					// Brand text directly followed by model text, with no separator.
					String brandAndModel = brand+adapter.getStr(position);
					
					Intent intent = new Intent();
					intent.putExtra("car_model", brandAndModel);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			}

		});
	}

	/* ---------------------overrides----------------------- */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CarModelActivity) activity;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.car_model_brand_fragment,
				container, false);
		initViews();
		return rootView;
	}

	/*
	 * 加载单个品牌的车型信息
	 */
	public void loadModels(String brand) {
		this.brand = brand;
		cursor = database.rawQuery(
				"select _id,models from car_models where brand=?",
				new String[] { brand });
		if (adapter == null) {
			adapter = new CarModelBrandAdapter(activity, cursor);
			listView.setAdapter(adapter);
		} else {
			// changeCursor closes the old cursor, so onDestroy only has the current one to close.
			adapter.changeCursor(cursor);
			adapter.notifyDataSetChanged();
		}
		// Clears the flag a swipe sets, so taps select models again.
		listView.setHiding(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}

}

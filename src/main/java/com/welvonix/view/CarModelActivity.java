/*
 * Lets the user pick a car brand from a local SQLite table, then shows that brand's models in a
 * fragment that slides in over the list. initData opens the readable database and loads one row
 * per brand, ordered by letter, into a cursor adapter. Typing in the search box reruns the query
 * with a LIKE filter and swaps the cursor. Tapping a row shows or reuses the brand fragment, and
 * the side letter bar jumps the list to a section. Back first hides the fragment, and leaves the
 * screen only when no fragment was visible.
 */
package com.welvonix.view;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.database.CarModelDatabaseHelper;
import com.welvonix.car.usercar.CarModelAdapter;
import com.welvonix.car.usercar.CarModelBrandFragment;
import com.welvonix.car.usercar.RightCharacterListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择车辆的品牌和型号的Activity
 * 
 *
 */
public class CarModelActivity extends BaseActivity {

	private ImageView backButton;// 返回按钮
	private ImageButton anotherButton;
	private TextView rightText;
	private ListView modelListView;// 车辆列表
	private EditText searchEdit;// 搜索文本输出框
	/**
	 * Reassigned on each search; onDestroy closes whichever cursor is current at that time.
	 */
	private Cursor cursor;// 车辆品牌的数据游标
	private SQLiteDatabase database;// 车辆品牌数据库
	private CarModelAdapter adapter;// 车辆品牌列表适配器
	private RightCharacterListView letterListView;
	private CarModelBrandFragment brandFragment;
	/**
	 * Labels for the side letter bar; '#' is the last entry and maps to section 26 in
	 * LetterTouchListener.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	/**
	 * 显示车型信息
	 * 
	 * @param brandName  品牌名称
	 */
	private void showBrandFragment(String brandName) {
		// The first tap creates the fragment with the brand and adds it; later taps reload models
		// into the same instance and show it again, so only one fragment exists.
		if (brandFragment == null) {
			brandFragment = new CarModelBrandFragment();
			brandFragment.setBrand(brandName);
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.show_right_to_left,
							R.anim.hide_right_to_left)
					.replace(R.id.car_model_brand_fragment, brandFragment,
							"fragment")
					.setTransitionStyle(4099).commit();
		} else {
			brandFragment.loadModels(brandName);
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.show_right_to_left,
							R.anim.hide_right_to_left).show(brandFragment)
					.commit();
		}
	}

	/**
	 * Shared by the back icon and the right header text, but only the back icon finishes the
	 * activity.
	 */
	private class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == backButton) {
				finish();
			}
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.headBar_ib_backs);
		anotherButton = (ImageButton) findViewById(R.id.headBar_ib_another);
		rightText = (TextView) findViewById(R.id.headBar_tv_right);
		anotherButton.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.headBar_tv_title);
		title.setText(R.string.car_brand);

		modelListView = (ListView) findViewById(R.id.car_model_lv);
		searchEdit = (EditText) findViewById(R.id.car_model_search_et);
		letterListView = (RightCharacterListView) findViewById(R.id.rightCharacterListView);
		letterListView.setShowWords(letters);
	}

	private void initListeners() {
		BackClickListener backListener = new BackClickListener();
		backButton.setOnClickListener(backListener);
		rightText.setOnClickListener(backListener);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start,
					int lengthBefore, int lengthAfter) {
				// A non-empty query filters brands by substring, e.g. typing Au binds %Au% as a
				// parameter; empty text restores the full list. Any open brand fragment is hidden
				// so the list is visible.
				if (text.toString().length() > 0) {
					String sql = "select _id,letter,logo,brand from car_models where brand like ? group by brand order by letter";
					cursor = database.rawQuery(sql, new String[] { "%" + text.toString() + "%" });
				} else {
					String sql = "select _id,letter,logo,brand from car_models group by brand order by letter";
					cursor = database.rawQuery(sql, new String[0]);
				}
				
				adapter.changeCursor(cursor);
				hideBrandFragment();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		modelListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The brand is read from the row's view holder text, not from the cursor.
				CarModelAdapter.ViewHolder holder = (CarModelAdapter.ViewHolder) view.getTag();
				String brand = holder.brand.getText().toString();
				showBrandFragment(brand);
			}
		});

		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
	}

	private void initData() {
		// Opened once for the activity's life and closed in onDestroy after the cursor that uses
		// it.
		database = CarModelDatabaseHelper.getInstance().getReadableDatabase();
		cursor = database
		.rawQuery(
				"select _id,letter,logo,brand from car_models group by brand order by letter",
		new String[0]);
		adapter = new CarModelAdapter(this, cursor);
		modelListView.setAdapter(adapter);
	}

	/**
	 * Returns true only when a visible fragment was hidden, which lets onBackPressed use up the
	 * back press.
	 */
	public boolean hideBrandFragment() {
		boolean result = false;
		if (brandFragment != null && !brandFragment.isHidden()) {
			getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.show_right_to_left,
					R.anim.hide_right_to_left).hide(brandFragment)
					.commit();
			result = true;
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		if (!hideBrandFragment())
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_model_act);
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		database.close();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public class LetterTouchListener implements RightCharacterListView.OnLetterChangedListener {
		@Override
		public void onLetterSelected(String letter) {
			// Turns the touched letter into a section index, e.g. "C" → 2. "#" maps to length =
			// 26. A letter outside A–Z runs the loop to the end and gives 26.
			int length = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
			int index = 0;
			for (int i = 0; i < length; i++) {
				if ("#".equals(letter)) {
					index = length;
					break;
				}
				if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i) == letter.charAt(0)) {
					break;
				}
				index++;
			}
			// The section index goes to the adapter's indexer, which gives the list position to
			// scroll to.
			int position = adapter.getmIndexer().getPositionForSection(index);
			modelListView.setSelection(position);

		}

		@Override
		public void onReleased() {

		}
	}
}

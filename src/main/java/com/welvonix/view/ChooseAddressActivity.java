/*
 * Shows a screen for choosing an address. It lists the user's saved addresses and points of
 * interest within a radius of 200 around the stored address, and swaps both for AMap input tips
 * while the search box holds text. onCreate paints the background from the BookingController
 * snapshot, then initData loads saved addresses and starts the nearby search, and initViews wires
 * the lists and the text box. onPoiSearched later builds the nearby list once results arrive.
 * Picking a saved address or nearby POI returns result 201 with a "coordinate" extra; picking a
 * tip returns 200 with a "poiId" extra; saved-address changes go through HTTP actions whose
 * onResult reloads the list.
 */
package com.welvonix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.welvonix.car.R;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.httpaction.AddAddressHttpAction;
import com.welvonix.car.httpaction.DeleteAddressHttpAction;
import com.welvonix.car.model.AddressItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.AbsHttpAction.HttpCallback;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the listener for text edits, clicks, tip results, POI results and HTTP
 * results, so every asynchronous answer lands back in one of its methods on this instance.
 */
public class ChooseAddressActivity extends BaseActivity implements
		TextWatcher, OnClickListener, OnItemClickListener, InputtipsListener,
		OnPoiSearchListener, HttpCallback {

	private EditText inputEditText;
	private ListView commonAddressList;
	private ListView nearbyList;
	private ListView tipsList;
	private ScrollView wrapperScrollView;
	private ImageButton backButton;
	private ImageButton clearButton;

	private CommonAddressAdapter commonAddressAdapter;
	private NearbyPoiLvAdapter nearbyAdapter;
	/**
	 * The adapters read this field directly rather than holding a copy, so reassigning it in
	 * onResult and then calling notifyDataSetChanged is enough to refresh the saved-address list.
	 */
	private List<AddressItem> commonAddresses;
	private BookingController addressManager;
	/**
	 * Starts empty and is replaced wholesale by the POI search result in onPoiSearched.
	 */
	private List<PoiItem> nearbyPois;
	/**
	 * Replaced by the list handed to onGetInputtips and emptied by clearTips on every text change.
	 */
	private List<Tip> tips;
	private TipsAdapter tipsAdapter;

	private Inputtips inputTips;
	private InputtipsQuery inputTipsQuery;

	private PoiSearch poiSearch;
	/**
	 * Set only when the stored address has positive latitude and longitude; otherwise no nearby
	 * search is made.
	 */
	private LatLonPoint location;

	/**
	 * Must run before initViews, because the adapters created there read commonAddresses and tips,
	 * and updateListHeights counts rows straight away.
	 */
	private void initData() {
		commonAddresses = addressManager.getAddressList();
		nearbyPois = new ArrayList<PoiItem>();
		tips = new ArrayList<Tip>();

		inputTips = new Inputtips(this, this);

		// An empty keyword and type with a page size of 10 means at most ten nearby results,
		// limited only by the bound set below.
		Query query = new PoiSearch.Query("", "");
		query.setPageSize(10);
		poiSearch = new PoiSearch(this, query);
		UserAddressEntity entity = addressManager.getAddress();
		if (entity != null) {
			double lat = entity.getLatitude();
			double lon = entity.getLongitude();
			// A stored position of 0,0 or any non-positive coordinate skips the search entirely.
			// The nearby list then never gets an adapter and keeps its layout visibility.
			if (lat > 0 && lon > 0) {
				location = new LatLonPoint(lat, lon);
				SearchBound bound = new PoiSearch.SearchBound(location, 200);
				poiSearch.setBound(bound);
				poiSearch.setOnPoiSearchListener(this);
				// Runs asynchronously; the answer arrives in onPoiSearched, which builds the
				// nearby list.
				poiSearch.searchPOIAsyn();
			}
		}
		
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.choose_address_ib_back);
		inputEditText = (EditText) findViewById(R.id.choose_address_et_input);
		clearButton = (ImageButton) findViewById(R.id.choose_address_ib_clear);
		wrapperScrollView = (ScrollView) findViewById(R.id.choose_address_sv_wrapper);
		commonAddressList = (ListView) findViewById(R.id.choose_address_lv_commonAddress);
		nearbyList = (ListView) findViewById(R.id.choose_address_lv_nearby);
		tipsList = (ListView) findViewById(R.id.choose_address_lv_tips);

		// Both adapters are attached before the text is set, so the watcher added below finds
		// tipsAdapter ready.
		initCommonAddressList();
		initTipsList();
		// The stored title is filled in before the watcher is registered, so opening the screen
		// does not fire a tip request for the existing text.
		inputEditText.setText(addressManager.getAddressTitle());
		// Places the cursor after the prefilled text; selectAllOnFocus then lets one tap replace
		// it.
		inputEditText.setSelection(inputEditText.getText().length());
		inputEditText.setSelectAllOnFocus(true);
		inputEditText.addTextChangedListener(this);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	/**
	 * For a logged-out user the saved list is hidden and commonAddressAdapter stays null.
	 */
	private void initCommonAddressList() {
		if (SessionManager.getInstance().getCurrentUser() == null) {
			commonAddressList.setVisibility(View.GONE);
		} else {
			commonAddressAdapter = new CommonAddressAdapter(this);
			commonAddressList.setAdapter(commonAddressAdapter);
			updateListHeights();
		}
	}

	/**
	 * The tips list starts hidden and is shown by onTextChanged only once the box holds text.
	 */
	private void initTipsList() {
		tipsAdapter = new TipsAdapter(this);
		tipsList.setAdapter(tipsAdapter);
		tipsList.setOnItemClickListener(this);
		tipsList.setVisibility(View.GONE);
	}

	/**
	 * Called from onPoiSearched after results arrive, so the nearby section appears only once the
	 * search has answered.
	 */
	private void initNearbyList() {
		nearbyAdapter = new NearbyPoiLvAdapter(this);
		nearbyList.setAdapter(nearbyAdapter);
		nearbyList.setVisibility(View.VISIBLE);
		updateListHeights();
	}

	// Sizes both lists to their full content height so they can sit inside the scroll view.
	private void updateListHeights() {
		// Each row is built with a null convert view and measured with a zero spec, which is
		// MeasureSpec.UNSPECIFIED, giving its natural height. A ListView inside a ScrollView would
		// otherwise show only about one row.
		ListAdapter adapter0 = commonAddressList.getAdapter();
		if (adapter0 != null) {
			int allItemHeights = 0;
			for (int i = 0; i < adapter0.getCount(); i++) {
				View listItem = adapter0
						.getView(i, null, commonAddressList);
				listItem.measure(0, 0);
				allItemHeights += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = commonAddressList
					.getLayoutParams();
			int adapterDividerHeight = commonAddressList.getDividerHeight();
			// Dividers sit only between rows, so there is one fewer than the row count, and none
			// for an empty adapter.
			int adapterBottomHeight = adapterDividerHeight
					* Math.max(0, adapter0.getCount() - 1);
			// Example: four rows of 50 px with a 2 px divider give 200 + 2 × 3 = 206 px.
			params.height = allItemHeights + adapterBottomHeight;
			commonAddressList.setLayoutParams(params);
		}
		
		ListAdapter adapter = nearbyList.getAdapter();
		if (adapter != null) {
			int allItemHeights = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null,
						nearbyList);
				listItem.measure(0, 0);
				allItemHeights += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = nearbyList.getLayoutParams();
			int adapterDividerHeight = nearbyList.getDividerHeight();
			int adapterBottomHeight = adapterDividerHeight
					* Math.max(0, adapter.getCount() - 1);
			params.height = allItemHeights + adapterBottomHeight;
			nearbyList.setLayoutParams(params);
		}
	}

	private void closeWithAnimation() {
		finish();
		// Replaces the default exit transition with a fade, with no enter animation for the screen
		// underneath.
		overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
	}

	private void clearTips() {
		tips.clear();
		tipsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The snapshot bitmap is used once as this screen's background and then cleared at the
		// shared controller so it is not held after this point.
		addressManager = BookingController.getInstance();

		LayoutInflater inflater = LayoutInflater.from(this);
		View main = inflater.inflate(R.layout.activity_choose_address, null);
		main.setBackgroundDrawable(new BitmapDrawable(
				addressManager.snapshot));

		setContentView(main);
		addressManager.snapshot = null;
		initData();
		initViews();
	}

	/**
	 * Every edit drops old tips and, for non-empty text, sends a fresh query. Tips and the section
	 * scroll view are never visible together.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearTips();
		if (s.length() == 0) {
			wrapperScrollView.setVisibility(View.VISIBLE);
			tipsList.setVisibility(View.GONE);
		} else {
			// The typed text is the keyword; the second argument is left empty.
			inputTipsQuery = new InputtipsQuery(s.toString(), "");
			inputTips.setQuery(inputTipsQuery);
			inputTips.requestInputtipsAsyn();
			wrapperScrollView.setVisibility(View.GONE);
			tipsList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeWithAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_address_ib_back:
			closeWithAnimation();
			break;
		case R.id.choose_address_ib_clear:
			// Emptying the box goes back through onTextChanged, which hides the tips and shows the
			// saved and nearby sections again.
			inputEditText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Row layout: position 0 is a header, positions 1 to n are saved addresses, and a final
	 * fold/unfold footer appears only when there are more than maxCount addresses.
	 */
	class CommonAddressAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean folded = true;
		private int maxCount = 2;

		CommonAddressAdapter(Context pContext) {
			inflater = LayoutInflater.from(pContext);
		}

		public void setFolded(boolean folded) {
			this.folded = folded;
		}

		public boolean isFolded() {
			return this.folded;
		}

		@Override
		public int getCount() {
			// Examples: no addresses give 0 rows, so not even the header shows; 2 addresses give
			// header + 2 = 3; 5 addresses folded give header + 2 + footer = 4, and unfolded give 5
			// + 2 = 7.
			return commonAddresses.size() == 0 ? 0 : (commonAddresses.size() > maxCount ? (folded ? (maxCount + 2) :
				commonAddresses.size() + 2) : (commonAddresses.size() + 1));
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {
				view = inflater.inflate(R.layout.choose_address_lv_header, null);
				TextView title = (TextView) view
						.findViewById(R.id.choose_address_lv_header_tv);
				title.setText(getString(R.string.common_address));
				title.setTextColor(getResources().getColor(R.color.common_blue_bg));
			} else if (commonAddresses.size() > maxCount && position == getCount() - 1) {
				view = inflater.inflate(R.layout.choose_address_lv_footer,
						null);
				TextView footerText = (TextView) view
						.findViewById(R.id.choose_address_footer_tv);
				ImageView footerImage = (ImageView) view
						.findViewById(R.id.choose_address_footer_iv);
				if (folded) {
					footerText.setText(getString(R.string.unfold));
					footerImage
							.setImageResource(R.drawable.choose_address_item_unfold);
				} else {
					footerText.setText(getString(R.string.fold));
					footerImage
							.setImageResource(R.drawable.choose_address_item_fold);
				}

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flipping the fold state changes getCount, so the list height must be
						// re-measured as well as the data refreshed.
						if (commonAddressAdapter.isFolded()) {
							commonAddressAdapter.setFolded(false);
						} else {
							commonAddressAdapter.setFolded(true);
						}
						commonAddressAdapter.notifyDataSetChanged();
						updateListHeights();
					}
				});
			} else {
				view = inflater.inflate(R.layout.choose_address_lv_item, null);
				TextView addressTextView = (TextView) view
						.findViewById(R.id.choose_address_item_tv_address);
				ImageButton addButton = (ImageButton) view
						.findViewById(R.id.choose_address_item_ib);
				String addressTitle = commonAddresses
						.get(position - 1).getAddressTitle();
				// An empty title falls back to the address text.
				addressTextView.setText(TextUtils.isEmpty(addressTitle)?commonAddresses
						.get(position - 1).getAddressText():addressTitle);
				// Rows are offset by one for the header, so row 1 maps to address 0.
				final int index = position - 1;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("coordinate",
								commonAddresses.get(index).getCoordinate());
						// Result code 201 carries the address coordinate; BookingController is
						// told of the choice before the screen closes.
						setResult(201, intent);
						addressManager.onAddressSelected(commonAddresses
								.get(index));
						closeWithAnimation();
					}
				});
				// In the saved list the row button always shows and acts as a delete control.
				addButton.setVisibility(View.VISIBLE);
				addButton
						.setImageResource(R.drawable.common_address_ib_delete);
				addButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(
								ChooseAddressActivity.this,
								R.style.myDialogTheme);
						View content = inflater.inflate(
								R.layout.choose_address_alert_add_to_common,
								null);
						((TextView) content.findViewById(R.id.tv)).setText(getString(R.string.remove_from_common_address));
						// Tapping anywhere on the dialog content confirms the removal; the dialog
						// offers no separate buttons.
						content.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								long addressId = commonAddresses
										.get(index).getId();
								DeleteAddressHttpAction action = new DeleteAddressHttpAction(
										SessionManager.getInstance()
												.getCurrentUser(), addressId);
								// Registers this activity for the reply, so onResult or onError
								// hides the loading indicator shown here.
								action.onResultReceived(ChooseAddressActivity.this);
								HttpManager.getInstance().send(action);
								showLoading();
								dialog.cancel();
							}
						});
						dialog.setContentView(content);
						dialog.show();
					}
				});
			}
			return view;
		}
	
	}

	/**
	 * Same header, rows and footer layout as the saved list, but it folds to maxNum rows and reads
	 * nearbyPois.
	 */
	public class NearbyPoiLvAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private boolean isFolded = true;
		private int maxNum = 3;
		
		NearbyPoiLvAdapter(Context pContext) {
			inflater = LayoutInflater.from(pContext);
		}
		

		@Override
		public int getCount() {
			// Examples: 10 POIs folded give 3 + 2 = 5 rows, unfolded 12; exactly 3 POIs give 4
			// rows with no footer.
			return nearbyPois.size() == 0 ? 0 : (nearbyPois.size() > maxNum ? (isFolded ? (maxNum + 2) :
				nearbyPois.size() + 2) : (nearbyPois.size() + 1));
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {
				view = inflater.inflate(R.layout.choose_address_lv_header, null);
				TextView title = (TextView) view
						.findViewById(R.id.choose_address_lv_header_tv);
				title.setText(getString(R.string.nearby_address));
				title.setTextColor(getResources().getColor(R.color.common_blue_bg));
			} else if (nearbyPois.size() > maxNum && position == getCount() - 1) {
				view = inflater.inflate(R.layout.choose_address_lv_footer, null);
				TextView footerText = (TextView) view
						.findViewById(R.id.choose_address_footer_tv);
				ImageView footerImage = (ImageView) view
						.findViewById(R.id.choose_address_footer_iv);
				if (isFolded) {
					footerText.setText(getString(R.string.unfold));
					footerImage
							.setImageResource(R.drawable.choose_address_item_unfold);
				} else {
					footerText.setText(getString(R.string.fold));
					footerImage
							.setImageResource(R.drawable.choose_address_item_fold);
				}

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (nearbyAdapter.isFolded()) {
							nearbyAdapter.setFolded(false);
						} else {
							nearbyAdapter.setFolded(true);
						}
						nearbyAdapter.notifyDataSetChanged();
						updateListHeights();
					}
				});
			} else {
				view = inflater.inflate(R.layout.choose_address_lv_item, null);
				TextView addressTextView = (TextView) view
						.findViewById(R.id.choose_address_item_tv_address);
				final ImageButton addButton = (ImageButton) view
						.findViewById(R.id.choose_address_item_ib);
				// An empty POI title leaves the row's layout text in place.
				if (!TextUtils.isEmpty(nearbyPois.get(position - 1).getTitle())) {
					addressTextView.setText(nearbyPois.get(position - 1).getTitle());
				}

				final int index = position - 1;
				// Only logged-in users can save a POI; INVISIBLE rather than GONE keeps the row
				// layout the same width.
				if (SessionManager.getInstance().getCurrentUser() != null) {
					addButton.setVisibility(View.VISIBLE);
					addButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(
									ChooseAddressActivity.this,
									R.style.myDialogTheme);
							View content = inflater.inflate(
									R.layout.choose_address_alert_add_to_common,
									null);
							content.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									UserAddressEntity entity = new UserAddressEntity();
									// setCoordinate receives longitude first, the same order as
									// the "longitude,latitude" string built below.
									entity.setCoordinate(nearbyPois.get(index).getLatLonPoint().getLongitude(), nearbyPois.get(index).getLatLonPoint().getLatitude());
									entity.setClassify("");
									entity.setAddress_title(nearbyPois.get(index).getTitle());
									// A null or empty snippet is stored as an empty string, both
									// in the entity and in the request.
									entity.setAddress(TextUtils.isEmpty(nearbyPois.get(index).getSnippet())?"":nearbyPois.get(index).getSnippet());
									entity.setCity_code(nearbyPois.get(index).getCityCode());
									// Needs a current user, which the visibility check above
									// guarantees when this button can be tapped.
									AddressItem address = new AddressItem(SessionManager.getInstance().getCurrentUser().getDaoSession().getUserAddressEntityDao(), entity);
									String coordinate = nearbyPois.get(index).getLatLonPoint().getLongitude() + "," + nearbyPois.get(index).getLatLonPoint().getLatitude();
									String addressText = TextUtils.isEmpty(nearbyPois.get(index).getSnippet())?"":nearbyPois.get(index).getSnippet();
									String addressTitle = nearbyPois.get(index).getTitle();
									String cityCode = nearbyPois.get(index).getCityCode();
									AddAddressHttpAction action = new AddAddressHttpAction(
											SessionManager.getInstance()
													.getCurrentUser(), address,
											coordinate, addressText,
											addressTitle, cityCode);
									action.onResultReceived(ChooseAddressActivity.this);
									HttpManager.getInstance().send(action);
									dialog.cancel();
									showLoading();
								}
							});
							dialog.setContentView(content);
							dialog.show();
						}
					});
				} else {
					addButton.setVisibility(View.INVISIBLE);
				}

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The coordinate extra is formatted as "longitude,latitude".
						intent.putExtra("coordinate", nearbyPois.get(index).getLatLonPoint().getLongitude()
										+","+nearbyPois.get(index).getLatLonPoint().getLatitude());
						setResult(201, intent);
						addressManager
								.onPoiSelected(nearbyPois.get(index));
						closeWithAnimation();
					}
				});
			}
			return view;
		}


		public boolean isFolded() {
			return isFolded;
		}

		public void setFolded(boolean isFolded) {
			this.isFolded = isFolded;
		}

	}

	/**
	 * Shows tip names only; clicks are handled by the activity's onItemClick.
	 */
	class TipsAdapter extends BaseAdapter {

		private Context context;

		TipsAdapter(Context pContext) {
			context = pContext;
		}

		@Override
		public int getCount() {
			// At most seven tips show; for example 12 tips give 7 rows, and none give 0.
			return tips.size() > 0 ? Math.min(7, tips.size()) : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int index = position;
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.choose_address_lv_item, null);
			TextView addressTextView = (TextView) view
					.findViewById(R.id.choose_address_item_tv_address);
			addressTextView.setText(tips.get(index).getName());
			return view;
		}
	}

	@Override
	public void onGetInputtips(List<Tip> tipsList, int rCode) {
		// Only code 1000 replaces the tips; any other code leaves the list emptied by
		// onTextChanged.
		if (rCode == 1000) {
			tips = tipsList;
			if (tipsAdapter != null) {
				tipsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000) {
			nearbyPois = result.getPois();
			// The results are stored, but no list is built once the screen is closing.
			if (isFinishing()) {
				return;
			}
			initNearbyList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only the tips list registers this listener; the other lists handle clicks on their row
		// views.
		if (parent == tipsList) {
			intent.putExtra("poiId", tips.get(position).getPoiID());
			setResult(200, intent);
			closeWithAnimation();
		}
	}


	@Override
	public void onResult(Object result, AbsHttpAction action) {
		// Both branches re-read the list from BookingController instead of editing the local list,
		// then re-measure, since the row count and footer may change.
		if (action instanceof AddAddressHttpAction) {
			commonAddresses = addressManager.getAddressList();
			commonAddressAdapter.notifyDataSetChanged();
			updateListHeights();
			Toast.makeText(this, getString(R.string.add_success), Toast.LENGTH_SHORT).show();
			hideLoading();
		} else if (action instanceof DeleteAddressHttpAction) {
			commonAddresses = addressManager.getAddressList();
			commonAddressAdapter.notifyDataSetChanged();
			updateListHeights();
			Toast.makeText(this, getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	@Override
	public void onError(Object err, Throwable t) {
		// Hides the indicator shown when an add or delete request was sent.
		hideLoading();
		Toast.makeText(this, getString(R.string.exception_try_later), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Lets the user walk down a region tree one level per tap and returns the chosen path to the
 * caller. Each tap stores the tapped region's id and name for the current level, requests that
 * region's children and raises level. Each reply is handed to the adapter, and an empty reply ends
 * the walk. The activity then puts the joined names and the three ids into an Intent, sets result
 * code 1 and closes.
 */
package com.welvonix.car.shopmall.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvonix.car.R;
import com.welvonix.car.shopmall.adapters.MallRegionAdapter;
import com.welvonix.car.shopmall.mallhttp.mallaction.GetRegionAction;
import com.welvonix.car.shopmall.mallhttp.mallresult.MallRegionResult;
import com.welvonix.car.shopmall.models.MallRegionModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.view.BaseActivity;

public class MallAddRegionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsHttpAction.HttpCallback{

	private ImageView backButton;
	private ListView regionListView;
	private MallRegionAdapter regionAdapter;
	/**
	 * Region id whose children are loaded when the activity opens.
	 */
	private String parentId = "1";
	/**
	 * Starts empty and is appended to once, when an empty reply finishes the activity.
	 */
	private String regionText = "";
	private String provinceId;
	private String cityId;
	private String districtId;
	private String provinceName;
	private String cityName;
	private String districtName;
	private int level = 0;  //click times,update the listview

	private void loadRegions(String parentId0) {
		GetRegionAction action = new GetRegionAction(parentId0);
		action.onResultReceived(this);
		HttpManager.getInstance().send(action);
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.ib_back);
		regionListView = (ListView) findViewById(R.id.lv_region);
		backButton.setOnClickListener(this);

		regionAdapter = new MallRegionAdapter(this);
		regionListView.setAdapter(regionAdapter);
		regionListView.setOnItemClickListener(this);
		loadRegions(parentId);
	}

	@Override
	public void onClick(View v) {
		// At level 0, back closes with no result. From levels 1 and 2 it lowers level and clears
		// the province or city selection; no new list is requested here.
		if (v == backButton) {
			if (level == 0){
				finish();
			} else if (level == 1){
				level--;
				provinceId = "";
				regionAdapter.setII(level);
				provinceName = "";
			} else if (level == 2){
				level--;
				regionAdapter.setII(level);
				cityId = "";
				cityName = "";
			}
		}
	}

	
	
	@Override
	public void onResult(Object response, AbsHttpAction action) {
		if (action instanceof GetRegionAction){
			MallRegionResult result = (MallRegionResult) response;
			// level already counts the tap that sent this request, because onItemClick raises it
			// right after sending.
			regionAdapter.setList(result.getRegionList(),level);
			
			//return the chosen region if request is no data
			if (result.getRegionList().isEmpty()){
				// Names of levels never reached stay null and are joined as empty text.
				regionText = regionText + (provinceName == null ? "" : provinceName) + "\t" + (cityName == null ? "" : cityName) + "\t" + (districtName == null ? "" : districtName);
				Intent intent = new Intent();
				intent.putExtra("strRegion", regionText);
				intent.putExtra("province_id", provinceId);
				intent.putExtra("city_id", cityId);
				intent.putExtra("district_id", districtId);
				// Result code 1 is what MallAddlocationActivity.onActivityResult checks before it
				// reads these extras.
				setResult(1, intent);
				finish();
				overridePendingTransition(0, R.anim.activity_fade_out_to_zero);
				
			}
		}
	}
	@Override
	public void onError(Object response, Throwable e) {
		// The list for the tapped item never arrived, so go back to the level still shown.
		if (level > 0) {
			level--;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_addregion);
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MallRegionModels models = (MallRegionModels) regionAdapter.getItem(position);
		loadRegions(models.getRegion_id());
		// level still holds the depth of the list being shown: 0 stores a province, 1 a city and 2
		// a district. A deeper tap stores nothing but still loads children.
		if (level == 0){
			provinceId = models.getRegion_id();
			provinceName = models.getRegion_name();
		} else if (level == 1){
			cityId = models.getRegion_id();
			cityName = models.getRegion_name();
		} else if (level == 2) {
			districtId = models.getRegion_id();
			districtName = models.getRegion_name();
		}
		// Raised on every tap, so a tap on a province leaves level at 1 while the city list is
		// shown.
		level ++;
	}

}

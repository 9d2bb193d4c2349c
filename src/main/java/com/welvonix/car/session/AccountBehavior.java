/*
 * Keeps per-account settings in a preferences file whose name includes the account's mobile
 * number. The constructor loads them all into fields once, and each setter writes through the
 * shared editor and commits at once. Recent remarks are kept newest first, at most five.
 */
package com.welvonix.car.session;

import android.content.SharedPreferences;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.model.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class AccountBehavior {

	private long lastNoticeTime;
	private boolean chooseAddressTip = false;
	private long lastNotAppraiseTid;
	private long carId;
	private long addressId;

	private List<String> recentRemarks = new ArrayList<String>();
		
	private SharedPreferences.Editor editor;
	
	public AccountBehavior(AccountManager account){
		SharedPreferences prefs = CarApplication.getInstance().getSharedPreferences(
				"account_behavior_" + account.getMobileno(), 0);
		editor = prefs.edit();
		// -1 is the default when no car or address has been stored yet.
		carId = prefs.getLong("car_id", -1);
		addressId = prefs.getLong("address_id", -1);
		lastNoticeTime = prefs.getLong("last_notice_message_time", 0);
		chooseAddressTip = prefs.getBoolean("choose_address_tip", false);
		lastNotAppraiseTid = prefs.getLong("last_not_appraise_tid", 0);
		// Reads slots 0 to 4; an empty string, which is also the default for a missing slot, adds
		// no remark.
		for (int i = 0; i < 5; i++){
			String remark = prefs.getString("lastest_remark_" + i, "");
			if (remark.length() > 0){
				recentRemarks.add(remark);
			}
		}
	}
	
	private void saveRecentRemarks(){
		// Writes min(5, size) slots, e.g. three remarks fill slots 0 to 2.
		int count = 5;
		if (count > recentRemarks.size()){
			count = recentRemarks.size();
		}
		for (int i = 0; i < count; i++){
			String remark = recentRemarks.get(i);
			editor.putString("lastest_remark_" + i, remark);
		}
		editor.commit();
	}
	
	public long getLastNoticeTime() {
		return lastNoticeTime;
	}
	
	public void setLastNoticeTime(long time){
		// The stored time only moves forward: with 100 stored, setting 90 changes nothing.
		if (time > lastNoticeTime){
			lastNoticeTime = time;
			editor.putLong("last_notice_message_time", lastNoticeTime);
			editor.commit();
		}
	}	
	
	public boolean isNewRemark(String remark){
		// Null or empty remarks never count as new, and an exact, case-sensitive match with a
		// recent remark does not count either.
		if (remark == null || remark.length() <= 0){
			return false;
		}
		for (String iter : recentRemarks){
			if (iter.equals(remark)){
				return false;
			}
		}
		return true;
	}
	
	public List<String> getRecentRemarks(){
		return recentRemarks;
	}
	
	public void setCarId(long carId) {
		this.carId = carId;
		editor.putLong("car_id", this.carId);
		editor.commit();
	}
	
	public void addRecentRemark(String remark){
		// The newest remark goes first; a sixth one pushes the oldest, at the end, out of the
		// list.
		recentRemarks.add(0, remark);
		if (recentRemarks.size() > 5){
			recentRemarks.remove(recentRemarks.size() - 1);
		}
		saveRecentRemarks();
	}

	public long getCarId() {
		return carId;
	}
	
	public long getLastNotAppraiseTid(){
		return lastNotAppraiseTid;
	}

}

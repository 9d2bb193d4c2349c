/*
 * Reads the app-wide "system" preferences into fields once, in the constructor; each setter
 * updates its field and commits through the shared editor at once. The location is stored as
 * floats and widened to doubles, and it is treated as absent unless the latitude is positive.
 */
package com.welvonix.car.session;

import android.content.SharedPreferences;

import com.welvonix.car.application.CarApplication;

public class SystemPrefs {
	
	private String loginAccount;
	private long advertiseReadTime;
	private long mainPopAlertTime;
	private SavedLocation savedLocation;
	private String upgradeAppVersion;
	
	private SharedPreferences.Editor editor;
	
	/**
	 * Protected, so it is reached through SessionManager, which builds the single instance.
	 */
	protected SystemPrefs(){
		SharedPreferences prefs = CarApplication.getInstance().getSharedPreferences("system", 0);
		editor = prefs.edit();
		loginAccount = prefs.getString("login_account", "");
		advertiseReadTime = prefs.getLong("advertise_readtime", 0);
		mainPopAlertTime = prefs.getLong("mainpopwin_alerttime", 0);
		double latitude = prefs.getFloat("latitude", -1);
		double longitude = prefs.getFloat("longitude", -1);
		String address = prefs.getString("location", "");
		String remark = prefs.getString("remark", "");
		// The -1 default means no saved location, and a stored latitude of zero or below also
		// leaves savedLocation null.
		if (latitude > 0){
			savedLocation = new SavedLocation(latitude, longitude
					, address, remark);
		}
		// "0" is the default when no upgrade version has been stored.
		upgradeAppVersion = prefs.getString("upgrade_app_version", "0");
	}
	
	public String getLoginAccount() {
		return loginAccount;
	}
	
	public void setLoginAccount(String account){
		loginAccount = account;
		editor.putString("login_account", loginAccount);
		editor.commit();
	}
	
	
	
	public SavedLocation getSavedLocation(){
		return savedLocation;
	}
	
	public void setUpgradeAppVersion(String version){
		upgradeAppVersion = version;
		editor.putString("upgrade_app_version", version);
		editor.commit();
	}
	
	/**
	 * Read from the preferences on each call rather than cached, so it shows the result of
	 * markNotFirstIn at once; it stays true until that is called.
	 */
	public boolean isFirstIn(){
		SharedPreferences prefs = CarApplication.getInstance().getSharedPreferences("system", 0);
		return prefs.getBoolean("is_first_in", true);
	}
	
	public void markNotFirstIn(){
		editor.putBoolean("is_first_in", false);
		editor.commit();
	}
	
	public String getUpgradeAppVersion(){
		return upgradeAppVersion;
	}
	
}

/*
 * Holds one account's login fields and profile values, with display helpers. getShowUsername falls
 * back to the mobile number when the name is null or empty. getSexShowStr gives text for codes 1
 * and 2 and an empty string for any other code. getSexImageResource picks the woman drawable only
 * for code 2.
 */
package com.welvonix.car.entity;

import com.welvonix.car.R;
import com.welvonix.car.model.ServerCity;

/**
 * 登录账号信息，保存在以手机号命名的SharedPreferences中
 */
public class AccountEntity {

	private String mobileno;

	private String password;

	private String sso;

	private String name;

	/**
	 * 1 男, 2 女, anything else unknown.
	 */
	private int sex;

	/**
	 * Starts as an empty string rather than null, so callers can read it before a profile is
	 * loaded.
	 */
	private String avatar = "";

	private String imei;

	private ServerCity serverCity;

	public AccountEntity() {
	}

	public AccountEntity(String mobileno, String password, String sso) {
		this.mobileno = mobileno;
		this.password = password;
		this.sso = sso;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getSso() {
		return sso;
	}

	public void setSso(String sso) {
		this.sso = sso;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public ServerCity getServerCity() {
		return serverCity;
	}

	public void setServerCity(ServerCity serverCity) {
		this.serverCity = serverCity;
	}

	/**
	 * The nickname, or the mobile number while no nickname is set.
	 */
	public String getShowUsername() {
		if (name != null && name.length() > 0) {
			return name;
		}
		return mobileno;
	}

	public String getSexShowStr() {
		if (sex == 1) {
			return "男";
		} else if (sex == 2) {
			return "女";
		}
		// An unset field (0) and any other unknown code both give an empty label.
		return "";
	}

	public int getSexImageResource() {
		// Any code other than 2, including an unset 0, shows the man drawable.
		return sex == 2 ? R.drawable.woman : R.drawable.man;
	}
}

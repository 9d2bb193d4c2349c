/*
 * Holds one washer's profile as received and exposes the contact number, picture, name and level
 * through getters.
 */
package com.welvonix.car.model;

/**
 * 洗车工信息
 */
public class StaffInfo {
	private long id;
	private String name;
	private String username;
	private String telephone;
	private String logo;
	private int level;
	private int count;

	public StaffInfo(long id, String name, String username, String telephone, String logo, int level, int count) {
		this.id = id;
		this.name = name;
		this.username = username;
		this.telephone = telephone;
		this.logo = logo;
		this.level = level;
		this.count = count;
	}

	/**
	 * getMobile and getHeadPicUrl return telephone and logo unchanged, under other names.
	 */
	public String getMobile() {
		return telephone;
	}

	public String getHeadPicUrl() {
		return logo;
	}

	public String getName() {
		return name;
	}

	/**
	 * The staff's level, shown as the rating bar's progress.
	 */
	public int getRating() {
		return level;
	}
}

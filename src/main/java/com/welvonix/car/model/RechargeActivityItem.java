/*
 * Holds one recharge tier and formats its bonus for display; three of the getters are different
 * names for rechargeBalance.
 */
package com.welvonix.car.model;

/**
 * 充值活动的一档：充多少送多少
 */
public class RechargeActivityItem {
	private float rechargeBalance;
	private float presentBalance;
	private String description;
	private int waxCount;
	private String expireDate;
	private int id;

	public RechargeActivityItem(float rechargeBalance, float presentBalance, String description, int waxCount,
			String expireDate, int id) {
		this.rechargeBalance = rechargeBalance;
		this.presentBalance = presentBalance;
		this.description = description;
		this.waxCount = waxCount;
		this.expireDate = expireDate;
		this.id = id;
	}

	/**
	 * getRechargeAmount, getAmount and getMoney all return rechargeBalance unchanged.
	 */
	public float getRechargeAmount() {
		return rechargeBalance;
	}

	/**
	 * The present in words, e.g. "50.0元".
	 */
	public String getGift() {
		return presentBalance + "元";
	}

	/**
	 * "yyyy-MM-dd" of the activity's end.
	 */
	public String getDeadline() {
		return expireDate;
	}

	public float getAmount() {
		return rechargeBalance;
	}

	public String getPresent() {
		// Built from the float by string concatenation, so a bonus of 20 shows as "送20.0元" and one
		// of 12.5 as "送12.5元".
		return "送" + presentBalance + "元";
	}

	public float getMoney() {
		return rechargeBalance;
	}

	public int getActivityId() {
		return id;
	}
}

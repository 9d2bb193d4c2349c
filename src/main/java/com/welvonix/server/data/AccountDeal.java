/*
 * Holds one account operation that AccountDealListResult builds from server JSON; its fields are
 * set only by the constructor and read through getters, where getId and getDealId both return the
 * deal id, getTime and getCreateTime both return the same Date, and getType returns the operation
 * type.
 */
package com.welvonix.server.data;

import java.util.Date;

public class AccountDeal implements TransactionRecord {

	private float amount;
	private int opType;
	private long dealId;
	private Date time;
	private int tag;
	private String accountName;
	private String user_id;//用户ID
	private String user_type;//用户类型
	private String remark;//备注

	public AccountDeal(float amount, int opType, long dealId, Date time,
			int tag, String accountName,String user_id,String user_type,String remark) {
		this.amount = amount;
		this.opType = opType;
		this.dealId = dealId;
		this.time = time;
		this.tag = tag;
		this.accountName = accountName;
		this.user_id=user_id;
		this.user_type=user_type;
		this.remark=remark;
	}

	public float getAmount() {
		return amount;
	}

	public long getDealId() {
		return dealId;
	}

	public Date getTime() {
		return time;
	}

	public int getTag() {
		return tag;
	}
	public String getAccountName(){
		return accountName;
	}

	public long getId() {
		return dealId;
	}

	public int getType() {
		return opType;
	}

	public Date getCreateTime() {
		return time;
	}

	/**
	 * The remark given to the constructor doubles as the record's description.
	 */
	public String getDescription() {
		return remark;
	}
}

package com.welvonix.server.data;

import java.util.Date;

/**
 * 交易记录列表的一行
 */
public class TransactionRecord {

	private long id;
	/**
	 * 1 money in, anything else money out.
	 */
	private int type;
	private float amount;
	private Date createTime;
	private String description;

	public TransactionRecord(long id, int type, float amount, Date createTime, String description) {
		this.id = id;
		this.type = type;
		this.amount = amount;
		this.createTime = createTime;
		this.description = description;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public float getAmount() {
		return amount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}
}

/*
 * Immutable record of a voucher: ids, type, price, state, source and remark. Its creation, expiry
 * and use times are kept as strings.
 */
package com.welvonix.car.model;

import java.io.Serializable;

public class NewVoucher implements Serializable {
    private String source_type;
	private String create_time;
	private long id;
	private long tid;
	private long uid;
	private String expiry_time;
	private int type;
	private float price;
	private int state;
	private int source_id;

	private String remark;
	private String type_cn;

	private String use_time;
	/**
	 * Takes all thirteen values by position, in an order that differs from the field order.
	 * Adjacent parameters tid and uid are both long, and expiry_time, create_time and use_time are
	 * all String, so swapping them still compiles.
	 */
	public NewVoucher(long id, int type, float price, int state, long tid,
			long uid, String expiry_time, String create_time, String use_time,
			String source_type, int source_id, String remark,String type_cn) {
		super();
		this.id = id;
		this.type = type;
		this.price = price;
		this.state = state;
		this.tid = tid;
		this.uid = uid;
		this.expiry_time = expiry_time;
		this.create_time = create_time;
		this.use_time = use_time;
		this.source_type = source_type;
		this.source_id = source_id;
		this.remark = remark;
		this.type_cn = type_cn;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getExpiry_time() {
		return expiry_time;
	}

	public long getId() {
		return id;
	}

	public float getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	public int getSource_id() {
		return source_id;
	}

	public String getSource_type() {
		return source_type;
	}

	public int getState() {
		return state;
	}

	public long getTid() {
		return tid;
	}

	public int getType() {
		return type;
	}

	public String getType_cn() {
		return type_cn;
	}

	public long getUid() {
		return uid;
	}

	public String getUse_time() {
		return use_time;
	}
	
}

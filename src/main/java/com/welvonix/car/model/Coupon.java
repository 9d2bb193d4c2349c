/*
 * Holds one voucher as read from the server, exposing some fields through getters and all of them
 * through toString.
 */
package com.welvonix.car.model;

/**
 * 优惠券
 */
public class Coupon {
	private long uid;
	private int state;
	private long id;
	private long tid;
	private float price;
	private int type;
	private String expTime;//有效期
	private String typeCn;
	private String voucherDesc;
	private String createTime;
	private int sourceType;
	private int sourceId;
	private String remark;

	/**
	 * The parameters list sourceId before sourceType, so callers must pass them in that order;
	 * each is stored in the field of the same name.
	 */
	public Coupon(long uid, int state, long id, long tid, float price, int
			type, String expTime, String typeCn, String voucherDesc, String
			createTime, int sourceId, int sourceType, String remark) {
		this.uid = uid;
		this.state = state;
		this.id = id;
		this.tid = tid;
		this.price = price;
		this.type = type;
		this.expTime = expTime;
		this.typeCn = typeCn;
		this.voucherDesc = voucherDesc;
		this.createTime = createTime;
		this.sourceType = sourceType;
		this.sourceId = sourceId;
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getVoucherDesc() {
		return voucherDesc;
	}

	public String getTypeCn() {
		return typeCn;
	}

	/**
	 * For states 1 and 2 this returns expTime unchanged; any other state joins it to an empty
	 * string, so a null expTime comes back as the text "null" instead of null.
	 */
	public String getExpTime() {
		switch (state) {
		case 0:
			return "" + expTime;
		case 1:
			return expTime;
		case 2:
			return expTime;
		default:
			return "" + expTime;
		}
	}

	public long getId() {
		return id;
	}

	public float getPrice() {
		return price;
	}

	@Override
	public String toString() {
		// Key names here follow the JSON keys read in GetVoucherListResult, such as source_type,
		// rather than the Java field names.
		return "Voucher{" + "uid=" + uid + ", state=" + state + ", id=" + id
				+ ", tid=" + tid + ", price=" + price + ", source_type=" + sourceType
				+ ", source_id=" + sourceId + ", remark='" + remark + '\'' +
				", type_cn='" + typeCn + '\'' + ", voucher_desc='" + voucherDesc + '\'' +
				", create_time='" + createTime + '\'' + ", type=" + type + ", expTime='" +
				expTime + '\'' +'}';
	}
}

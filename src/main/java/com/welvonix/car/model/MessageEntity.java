/*
 * Holds one message-centre notice exactly as the constructor received it and gives the values back
 * through getters; nothing is computed or checked.
 */
package com.welvonix.car.model;

import java.util.Date;

/**
 * 消息中心的一条通知
 */
public class MessageEntity {
	private long id;
	private String title;
	private String content;
	private Date addTime;
	/**
	 * The transaction id for transaction notices.
	 */
	private long noticeData;
	/**
	 * 0 and 2 transaction, 1 voucher, 5 recharge.
	 */
	private int noticeType;
	private int uid;

	public MessageEntity(long id, String title, String content, Date addTime, long noticeData, int noticeType,
			int uid) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.addTime = addTime;
		this.noticeData = noticeData;
		this.noticeType = noticeType;
		this.uid = uid;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return content;
	}

	/**
	 * getTime and getDate both return the same addTime object, so either serves for display or
	 * sorting.
	 */
	public Date getTime() {
		return addTime;
	}

	public Date getDate() {
		return addTime;
	}

	public int getType() {
		return noticeType;
	}

	/**
	 * Returns noticeData whatever the type is, so check getType before treating it as an order id.
	 */
	public long getTransactionId() {
		return noticeData;
	}
}

package com.welvonix.server.data;

import java.util.Date;

/**
 * 交易记录列表的一行
 */
public interface TransactionRecord {

	long getId();

	/**
	 * 1 money in, anything else money out.
	 */
	int getType();

	float getAmount();

	Date getCreateTime();

	String getDescription();
}

/*
 * Bridges the adapter's generic onAction callback to onTransactionOperation, passing the action
 * code and transaction through unchanged.
 */
package com.welvonix.car.adapter;

import com.welvonix.car.model.Transaction;

/**
 * 订单列表按钮点击：0 支付，1 取消，2 评价
 */
public interface OrderItemClickListener extends OrderHistoryAdapter.OnItemActionListener {
	void onTransactionOperation(int operation, Transaction t);

	@Override
	default void onAction(int action, Transaction t) {
		onTransactionOperation(action, t);
	}
}

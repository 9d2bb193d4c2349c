package com.welvonix.car.model;

/**
 * 订单列表中的一单，字段与订单详情相同
 */
public class Transaction extends TransactionInfo {
}

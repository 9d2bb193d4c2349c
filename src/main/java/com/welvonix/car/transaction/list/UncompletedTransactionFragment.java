/*
 * Empty fragment used as the first transaction pager page.
 */
package com.welvonix.car.transaction.list;

import com.welvonix.car.flagment.BaseFragment;

public class UncompletedTransactionFragment extends BaseFragment {
}

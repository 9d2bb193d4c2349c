/*
 * Empty fragment used as the second transaction pager page.
 */
package com.welvonix.car.transaction.list;

import com.welvonix.car.flagment.BaseFragment;

public class CompletedTransactionFragment extends BaseFragment {

}

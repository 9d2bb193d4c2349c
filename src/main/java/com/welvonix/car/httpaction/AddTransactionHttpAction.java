/*
 * Submits a new transaction built from a pending order plus optional photo paths. The reply is
 * parsed into AddTransactionResult, whose transaction id, pay-needed flag and order id tell the
 * caller what to do next.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.TransactionToBeOrder;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTransactionHttpAction extends AccountHttpAction {

	private TransactionToBeOrder transaction;
	private List<String> photoPaths;

	public AddTransactionHttpAction(AccountManager account, TransactionToBeOrder transaction, List<String> photoPaths) {
		super("transaction/addTransaction", account);
		this.transaction = transaction;
		this.photoPaths = photoPaths;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		AddTransactionResult result = new AddTransactionResult();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("appointment_time_start", transaction.getAppointment_time_start());
		putString("appointment_time_end", transaction.getAppointment_time_end());
		// A negative coupon id means no voucher and is sent as an empty string; 12 is sent as "12"
		// and -1 as "".
		putString("voucher_id", transaction.getCouponId() >= 0 ? transaction.getCouponId() + "" : "");
		putString("price_type", transaction.getPrice_type());
		putString("coordinate", transaction.getCoordiante());
		putString("car_id", transaction.getCar_id());
		putString("city_code", transaction.getCityCode());
		putString("address", transaction.getAddress());
		putString("remark", transaction.getRemark());
		// Every request from this action reports source type "1".
		putString("source_type", "1");
		// Each loop pass rewrites "photos" with the array built so far, so after the last pass it
		// holds every path, e.g. ["a.jpg","b.jpg"]. An empty list puts no "photos" key at all,
		// while a null list sends an empty string.
		if (this.photoPaths != null) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < photoPaths.size(); i++) {
				array.put(photoPaths.get(i));
				putString("photos", array.toString());
			}
		} else {
			putString("photos", "");
		}
	}
}

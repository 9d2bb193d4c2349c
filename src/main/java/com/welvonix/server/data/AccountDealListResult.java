/*
 * Turns the "accountOpList" array in a successful reply's data into AccountDeal objects appended
 * to deals, in array order. Each entry's amount, type, id, tag, account name, user fields and
 * remark come from opt getters, so absent keys give 0 or empty strings instead of throwing.
 */
package com.welvonix.server.data;

import com.welvonix.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDealListResult extends AbsServerReturnData {

	public List<TransactionRecord> deals = new ArrayList<TransactionRecord>();

	@Override
	protected void parseData(JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONArray("accountOpList");

		if (jsonArray != null) {
           
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject json = jsonArray.optJSONObject(i);
				float amount = (float) json.optDouble("amount");
				int opType = json.optInt("op_type");
				Date time = new Date();
				try {
					// op_time is read as text and parsed as an int before DateUtils.toDate
					// converts it: "1700000000" parses, while an absent key (empty string) or
					// "2147483648" makes parseInt throw.
					time = DateUtils.toDate(Integer.parseInt("" +json.optString("op_time")));
				} catch (Exception e) {
					e.printStackTrace();
					// entries without a readable time are skipped
					continue;
				}
				long dealId = json.optLong("id");
				int tag = json.optInt("op_tag");
				String accountName = json.optString("account_name");
				String user_id = json.optString("user_id");// 用户ID
				String user_type = json.optString("user_type");// 用户类型
				String remark = json.optString("remark");// 备注

				AccountDeal deal = new AccountDeal(amount, opType, dealId,
						time, tag, accountName,user_id,user_type,remark);
				deals.add(deal);
			}

		}
	}

}

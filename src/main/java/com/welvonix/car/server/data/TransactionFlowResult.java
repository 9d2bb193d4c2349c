/*
 * Parses the "flow_list" array into state items that track an order's progress, each tied to the
 * transaction info passed to the constructor. Elements that are not objects, or whose op_time
 * fails to parse, are skipped.
 */
package com.welvonix.car.server.data;

import com.welvonix.util.DateUtils;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.car.transaction.StateItem;
import com.welvonix.server.data.AbsServerReturnData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionFlowResult extends AbsServerReturnData {
	public List<StateItem> flows = new ArrayList<StateItem>();
	/**
	 * The same instance is handed to every state item created in parseData.
	 */
	private TransactionInfo transactionInfo;
	public TransactionFlowResult(TransactionInfo transactionInfo) {
		this.transactionInfo = transactionInfo;
	}
	@Override
	protected void parseData(JSONObject data) {
		JSONArray flowArr = data.optJSONArray("flow_list");
		if(flowArr!=null) {
			for (int i = 0; i < flowArr.length(); i++) {
				JSONObject json = flowArr.optJSONObject(i);
				if (json != null) {
					// 状态
					int state = json.optInt("state");
					String op_time = json.optString("op_time");
					String state_cn = json.optString("state_cn");
					String oper_name = json.optString("oper_name");
					Date optime;
					try {
						// The op_time text goes straight to DateUtils.parse, and a ParseException
						// drops only that entry while the loop continues.
						optime = DateUtils.parse(op_time);
						// 标记传状态
						StateItem stateItem = new StateItem(state, state_cn, optime, state_cn, transactionInfo);
						if (stateItem != null) {
							flows.add(stateItem);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}

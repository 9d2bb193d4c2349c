/*
 * Builds a list of in-progress transaction items from the "transactions" array. It then hands that
 * list to the current user held by the session manager singleton.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.TransactionItem;
import com.welvonix.car.session.SessionManager;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未完成交易
 */
public class ProcessingTransactionsResult extends AbsServerReturnData {
    public List<TransactionItem> transactions = new ArrayList<TransactionItem>();
    @Override
    protected void parseData(JSONObject data) {
        JSONArray array = data.optJSONArray("transactions");

        if (array != null) {
            // Clearing happens only when the array is present. If the response lacks
            // "transactions", the list keeps its previous contents and the session update below is
            // skipped as well.
            transactions.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                TransactionItem transaction = new TransactionItem();
                transaction.setItemId(jsonObject.optLong("id"));
                // The carinfo text becomes the item title, and state_desc becomes its remark.
                transaction.setTitle(jsonObject.optString("carinfo"));
                transaction.setStatus(jsonObject.optInt("state"));
                transaction.setRemark(jsonObject.optString("state_desc"));
                transactions.add(transaction);
            }
            SessionManager.getInstance().getCurrentUser()
                    .setProcessingTransactionList(transactions);
        }
    }
}

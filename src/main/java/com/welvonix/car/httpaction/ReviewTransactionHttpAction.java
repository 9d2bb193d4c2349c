/*
 * Submits a review of a transaction, made of a level, the transaction id and a content text, and
 * parses the reply as a CommonResult. The constructor stores level, remark and id, but content is
 * set separately through showToast. showToast must be called before the request's parameters are
 * built, or content stays null.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewTransactionHttpAction extends AccountHttpAction {

    private long transactionId;
    private int level;
    /**
     * Kept only for getRemark; addExtraParams does not send it.
     */
    private String remark;
    private String content;

    public ReviewTransactionHttpAction(AccountManager account, int level, String remark, long transactionId) {
        super("transaction/reviewTransaction", account);
        this.level = level;
        this.remark = remark;
        this.transactionId = transactionId;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        CommonResult result = new CommonResult();
        result.parse(json);
        return result;
    }

    /**
     * Only stores the review text that addExtraParams later sends as content; nothing is
     * displayed.
     */
    public void showToast(String content) {
        this.content = content;
    }

    @Override
    protected void addExtraParams() {
        putString("tid", transactionId + "");
        // The level is sent as text, so a level of 5 goes out as "5".
        putString("level", level + "");
        putString("content", content);
    }

    public int getLevel() {
        return level;
    }

    public String getRemark() {
        return remark;
    }
}

/*
 * Creates a payment for buying a card type and parses the reply into a CommCreatePayResult. The
 * pay type and card type id are sent as the strings pay_type and card_type_id.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.CommCreatePayResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucharCreatePayAction extends AccountHttpAction {

    private String payType;

    private String cardTypeId;

    public VoucharCreatePayAction(String payType, String cardTypeId, AccountManager account) {
        super("card/createPay", account);
        this.payType = payType;
        this.cardTypeId = cardTypeId;
        
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        // payType must be a decimal integer string, so "2" becomes 2. Any other value makes
        // Integer.parseInt throw NumberFormatException while the reply is being parsed.
        CommCreatePayResult parseResult = new CommCreatePayResult(Integer.parseInt(payType));
        parseResult.parse(json);
        return parseResult;
    }

    @Override
    protected void addExtraParams() {
        putString("pay_type", payType);
        putString("card_type_id", cardTypeId);
        
    }
}

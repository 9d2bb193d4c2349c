/*
 * Requests the vouchers the account can currently use, filtered by a price type given at
 * construction. addExtraParams adds price_type as an int. parseResult parses the reply into a
 * NewGetVoucherListResult and also keeps it in a field.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.server.data.NewGetVoucherListResult;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGetVocherListAction extends AccountHttpAction {
    
    
    /**
     * Stays null until parseResult runs, and each parsed reply replaces it.
     */
    private NewGetVoucherListResult voucherListResult;
    private int priceType;

    public NewGetVocherListAction(AccountManager account, int priceType) {
        super("voucher/getUserUsableVouchers", account);
        this.priceType = priceType;
    }

    @Override
    protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
        voucherListResult = new NewGetVoucherListResult();
        voucherListResult.parse(json);
        return voucherListResult;
    }

    @Override
    protected void addExtraParams() {
        putInt("price_type", priceType);
        
    }

}

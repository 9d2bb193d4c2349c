/*
 * Turns a server response's "listdata" array into a list of voucher models, one per array element,
 * each built from five string fields. The list is rebuilt on every parse and read back through
 * getVouchers.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.NewRechargeVoucherModles;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRechargeVoucherResult extends AbsServerReturnData {
    /**
     * Null until parseData runs; after that it is never null, and it is empty when the response
     * has no "listdata" array.
     */
    private List<NewRechargeVoucherModles> vouchers;

    public List<NewRechargeVoucherModles> getVouchers() {
        return vouchers;
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        vouchers = new ArrayList<NewRechargeVoucherModles>();
        JSONArray jsonArray = data.optJSONArray("listdata");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, and the
                // method's throws clause passes it up, which stops the rest of the list.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String flag = jsonObject.optString("flag");
                String card_type_id = jsonObject.optString("card_type_id");
                String name = jsonObject.optString("name");
                String simple_desc = jsonObject.optString("simple_desc");
                String price = jsonObject.optString("price");
                NewRechargeVoucherModles item = new NewRechargeVoucherModles(flag, card_type_id, name, simple_desc, price);
                vouchers.add(item);
            }
        }
    }

}

/*
 * Reads the flag, card type id and description from the response data into a single voucher card.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.VoucherCard;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class NewVoucherCardResult extends AbsServerReturnData {
    private VoucherCard voucherCard;

    public VoucherCard getVoucherCard() {
        return voucherCard;
    }

    @Override
    protected void parseData(JSONObject data) {
        // With null data the card stays null, so callers of getVoucherCard must handle null;
        // missing keys become empty strings through optString.
        if (data != null) {
            String flag = data.optString("flag");
            String card_type_id = data.optString("card_type_id");
            String desc = data.optString("desc");

            voucherCard = new VoucherCard(flag, card_type_id, desc);
        }
    }
}

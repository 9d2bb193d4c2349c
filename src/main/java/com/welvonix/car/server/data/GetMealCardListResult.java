/*
 * Turns each object in the list array into a MealCard, keeping every field as a string, and
 * appends them to mealCards; a missing list leaves mealCards empty.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.MealCard;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMealCardListResult extends AbsServerReturnData {
	public List<MealCard> mealCards = new ArrayList<MealCard>();

	@Override
	protected void parseData(JSONObject result) throws JSONException {
		JSONArray array = result.optJSONArray("list");
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); ++i) {
			// Throws JSONException if an element is not an object; missing fields become empty
			// strings.
			JSONObject card = array.getJSONObject(i);
			String cardTypeId = card.optString("card_type_id");
			String name = card.optString("name");
			String validTime = card.optString("valid_time");
			String originalPrice = card.optString("original_price");
			String payPrice = card.optString("pay_price");
			String desc = card.optString("desc");
			String range = card.optString("range");
			MealCard mealCard = new MealCard(cardTypeId, name, validTime, originalPrice, payPrice, desc, range);
			mealCards.add(mealCard);
		}
	}

}

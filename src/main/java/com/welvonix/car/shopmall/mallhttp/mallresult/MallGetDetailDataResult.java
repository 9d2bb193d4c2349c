/*
 * Parses an order-detail reply in three parts. It reads the top-level number, time and amount
 * strings, maps the required "order_info" object to an OrderDetailInfo, and maps the optional
 * "goods_list" array to one goods line per entry. Missing strings become "" through optString.
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallGetDetailListGoods;
import com.welvonix.car.shopmall.models.OrderDetailInfo;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one mall order: number, times, amount, state, consignee and goods lines.
 */
public class MallGetDetailDataResult extends AbsServerReturnData {
	private String orderNumber;
	private String createTime;
	private String orderAmount;
	private OrderDetailInfo orderInfo;
	private List<MallGetDetailListGoods> goodsList = new ArrayList<MallGetDetailListGoods>();

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		orderNumber = data.optString("order_sn");
		createTime = data.optString("create_time");
		orderAmount = data.optString("order_amount");
		// Unlike the opt calls, getJSONObject throws JSONException when "order_info" is missing or
		// not an object, which is why parseData declares it. When that happens, the goods lines
		// are never read.
		JSONObject info = data.getJSONObject("order_info");
		// The argument order must match the constructor: pay, then confirm, then cancel. The
		// button flags stay text, as the server sends them.
		orderInfo = new OrderDetailInfo(info.optString("order_status_cn"), info.optString("status_time"),
				info.optString("consignee"), info.optString("mobile"), info.optString("address_info"),
				info.optString("pay_button"), info.optString("confirm_button"), info.optString("cancel_button"));
		JSONArray array = data.optJSONArray("goods_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				goodsList.add(new MallGetDetailListGoods(obj.optString("main_picture"), obj.optString("goods_name"),
						obj.optString("simple_desc"), obj.optString("goods_style_name"), obj.optString("goods_num"),
						obj.optString("total_price")));
			}
		}
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public OrderDetailInfo getOrderInfo() {
		return orderInfo;
	}

	public List<MallGetDetailListGoods> getGoodsList() {
		return goodsList;
	}
}

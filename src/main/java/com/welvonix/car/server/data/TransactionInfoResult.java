/*
 * Fills one order's details from the response's top-level fields into a transaction info object.
 * It also builds a car info object from the nested "car_info" object and attaches it. Both objects
 * exist before parsing, so the public fields start non-null. Missing keys become 0 through optInt
 * or empty strings through optString rather than failing.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.TransactionCarInfo;
import com.welvonix.car.model.TransactionInfo;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

/**
 * 订单详情 请求结果解析类
 * 
 */
public class TransactionInfoResult extends AbsServerReturnData {
	/**
	 * Reused across calls, so a second parse overwrites this same instance instead of creating a
	 * new one.
	 */
	public TransactionInfo transactionInfo = new TransactionInfo();
	public TransactionCarInfo carInfo = new TransactionCarInfo();

	@Override
	protected void parseData(JSONObject data) {
		transactionInfo.setId(data.optInt("id"));
		transactionInfo.setPrice_type(data.optInt("price_type"));
		transactionInfo.setOrder_id(data.optString("order_id"));
		// The is_can_cancel, is_can_pay, is_can_review and is_payed flags are kept as ints, so a
		// missing key reads as 0.
		transactionInfo.setIs_can_cancel(data.optInt("is_can_cancel"));
		transactionInfo.setIs_can_pay(data.optInt("is_can_pay"));
		transactionInfo.setStaff_order_num(data.optString("staff_order_num"));
		transactionInfo.setAvatar(data.optString("avatar"));
		transactionInfo.setStaff_review_num(data.optString("staff_review_num"));
		// Prices such as origin_price, voucher_price and price are stored as the strings sent,
		// with no numeric conversion.
		transactionInfo.setOrigin_price(data.optString("origin_price"));
		transactionInfo.setUser_avatar(data.optString("user_avatar"));
		transactionInfo.setReviews_level(data.optInt("reviews_level"));
		// 是否可以点评
		transactionInfo.setIs_can_review(data.optInt("is_can_review"));
		transactionInfo.setAppointment_time_start(data
				.optString("appointment_time_start"));
		transactionInfo.setAppointment_time_end(data
				.optString("appointment_time_end"));
		transactionInfo.setService_name(data.optString("service_name"));
		transactionInfo.setUid(data.optInt("uid"));
		transactionInfo.setVoucher_price(data.optString("voucher_price"));
		transactionInfo.setUser_username(data.optString("user_username"));
		transactionInfo.setStaff_id(data.optInt("staff_id"));
		transactionInfo.setStaff_name(data.optString("staff_name"));
		transactionInfo.setStaff_telephone(data.optString("staff_telephone"));
		transactionInfo.setIs_payed(data.optInt("is_payed"));
		transactionInfo.setIs_payed_cn(data.optString("is_payed_cn"));
		transactionInfo.setPay_type_cn(data.optString("pay_type_cn"));
		transactionInfo.setPrice(data.optString("price"));
		transactionInfo.setState(data.optInt("state"));
		transactionInfo.setState_cn(data.optString("state_cn"));
		transactionInfo.setCoordinate(data.optString("coordinate"));
		transactionInfo
				.setAppointment_time(data.optString("appointment_time"));
		transactionInfo.setCar_id(data.optInt("car_id"));
		JSONObject jsonObject = data.optJSONObject("car_info");
		// Without a "car_info" object, the car fields keep whatever this TransactionCarInfo
		// instance already held, yet it is still attached below.
		if (jsonObject != null) {
		carInfo.setColor(jsonObject.optString("color"));
		carInfo.setPlate_num(jsonObject.optString("plate_num"));
		carInfo.setModels(jsonObject.optString("models"));
		carInfo.setSeat(jsonObject.optString("seat"));
		}

		// Attaching happens unconditionally, so the transaction info always refers to this same
		// carInfo field instance.
		transactionInfo.setCar_info(carInfo);
		transactionInfo.setVoucher_id(data.optInt("voucher_id"));
		transactionInfo.setCity_id(data.optInt("city_id"));
		transactionInfo.setCity_name(data.optString("city_name"));
		transactionInfo.setAddress(data.optString("address"));
		transactionInfo.setRemark(data.optString("remark"));
		transactionInfo.setCreate_time_cn(data.optString("create_time_cn"));
	}
}

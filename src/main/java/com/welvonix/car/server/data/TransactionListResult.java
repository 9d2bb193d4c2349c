/*
 * Parses the "transaction_list" array into a list of order summaries, creating a new transaction
 * and car info object for each element. Non-object elements are skipped, and the rest are appended
 * in array order. Each entry reads the same keys as the single-order detail parser, except
 * staff_order_num, avatar, staff_review_num, origin_price and user_avatar, which are not read
 * here.
 */
package com.welvonix.car.server.data;

import com.welvonix.car.model.Transaction;
import com.welvonix.car.model.TransactionCarInfo;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表 请求结果解析类
 * 
 */
public class TransactionListResult extends AbsServerReturnData {
    /**
     * Never cleared in parseData, so each call appends after any existing entries.
     */
    public List<Transaction> transactions = new ArrayList<Transaction>();

    @Override
    protected void parseData(JSONObject data) {
        JSONArray transactionArr = data.optJSONArray("transaction_list");
        if (transactionArr != null) {
            for (int i = 0; i < transactionArr.length(); i++) {
                JSONObject json = transactionArr.optJSONObject(i);
                if (json != null) {
                    // New objects for each element keep the entries independent. Reusing one
                    // instance would make every list entry show the last element's values.
                    Transaction transaction = new Transaction();
                    TransactionCarInfo carInfo = new TransactionCarInfo();
                    // optInt gives 0 for a missing or non-numeric id, yet the entry is still kept;
                    // the notice parser, by contrast, drops such entries.
                    transaction.setId(json.optInt("id"));
                    transaction.setPrice_type(json.optInt("price_type"));
                    transaction.setOrder_id(json.optString("order_id"));

                    transaction.setService_name(json.optString("service_name"));
                    transaction.setUid(json.optInt("uid"));
                    transaction.setVoucher_price(json.optString("voucher_price"));
                    transaction.setUser_username(json.optString("user_username"));
                    transaction.setStaff_id(json.optInt("staff_id"));
                    transaction.setStaff_name(json.optString("staff_name"));
                    transaction.setStaff_telephone(json
                            .optString("staff_telephone"));
                    transaction.setIs_payed(json.optInt("is_payed"));
                    transaction.setIs_payed_cn(json.optString("is_payed_cn"));
                    transaction.setPay_type_cn(json.optString("pay_type_cn"));
                    transaction.setPrice(json.optString("price"));
                    transaction.setState(json.optInt("state"));
                    transaction.setState_cn(json.optString("state_cn"));
                    transaction.setCoordinate(json.optString("coordinate"));
                    transaction.setAppointment_time(json
                            .optString("appointment_time"));
                    transaction.setCar_id(json.optInt("car_id"));
                    JSONObject jsonObject = json.optJSONObject("car_info");
                    // An empty object is substituted instead of skipping, so every car field
                    // becomes an empty string when car_info is absent, and each transaction still
                    // gets a car info.
                    if (jsonObject == null) jsonObject = new JSONObject();
                    carInfo.setColor(jsonObject.optString("color"));
                    carInfo.setPlate_num(jsonObject.optString("plate_num"));
                    carInfo.setModels(jsonObject.optString("models"));
                    carInfo.setSeat(jsonObject.optString("seat"));

                    transaction.setCar_info(carInfo);
                    transaction.setVoucher_id(json.optInt("voucher_id"));
                    transaction.setCity_id(json.optInt("city_id"));
                    transaction.setCity_name(json.optString("city_name"));
                    transaction.setAddress(json.optString("address"));
                    transaction.setRemark(json.optString("remark"));
                    transaction.setCreate_time_cn(json.optString("create_time_cn"));
                    // The fields below cover the review level, the appointment window, and the
                    // pay, review and cancel flags, each defaulting to 0 or an empty string when
                    // absent.
                    transaction.setReviews_level(json.optInt("reviews_level"));
                    transaction.setAppointment_time_start(json
                            .optString("appointment_time_start"));
                    transaction.setAppointment_time_end(json
                            .optString("appointment_time_end"));
                    transaction.setIs_can_pay(json.optInt("is_can_pay"));
                    transaction.setIs_can_review(json.optInt("is_can_review"));
                    transaction.setIs_can_cancel(json.optInt("is_can_cancel"));

                    // Added only after all setters have run, so every list entry is fully
                    // populated.
                    transactions.add(transaction);
                }
            }
        }
    }
}

/*
 * Mutable holder for one order as sent to the client, with schedule, car, city, staff, prices,
 * voucher, flags and status, plus a nested TransactionCarInfo. Most members are plain getters and
 * setters. Two methods build display text: getShowCar joins plate and colour, and getShowTime
 * turns the start and end appointment strings into one date and time range. Prices and times are
 * strings, while ids, flags and states are ints.
 */
package com.welvonix.car.model;

import com.welvonix.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TransactionInfo implements Serializable {

	private String address;

	/**
	 * Three appointment strings are kept, but only the start and end ones feed getShowTime;
	 * appointment_time is only stored and returned.
	 */
	private String appointment_time;// 预计到达时间

	private String appointment_time_end;// 预计到达结束时间

	private String appointment_time_start;// 预计到达开始时间

	private String avatar;

	private int car_id;// 车辆id

	private TransactionCarInfo car_info;// 车辆信息

	private int city_id;// 所在城市id

	private String city_name;// 城市名称

	/**
	 * Kept as a single string; nothing in this class splits it into latitude and longitude.
	 */
	private String coordinate;

	private String create_time_cn;// 下单时间

	private int id;

	/**
	 * The is_can_* flags and is_payed are plain ints, and this class does not interpret their
	 * values.
	 */
	private int is_can_cancel;// 是否可以取消

	private int is_can_pay;// 是否可以支付

	private int is_can_review;// 是否可以评价

	private int is_payed;// 是否支付

	/**
	 * This display text sits alongside is_payed, but the two are set independently and are not
	 * kept in step.
	 */
	private String is_payed_cn;

	private String order_id;// 订单编号

	/**
	 * The prices, including the original and voucher amounts, are strings, so any arithmetic on
	 * them needs parsing first.
	 */
	private String origin_price;// 原价格

	private String pay_type_cn;// 支付方式

	private String price;// 价格

	private int price_type;// 该订单的类型

	private String remark;

	private int reviews_level;

	private String service_name;// 服务名称

	private int staff_id;// 洗车员工id

	private String staff_name;// 洗车员名称

	private String staff_order_num;// 订单量

	private String staff_review_num;// 好评数

	private String staff_telephone;// 洗车员电话号码

	private int state;// 订单状态

	private String state_cn;

	private int uid;// 下单用户id

	private String user_avatar;

	private String user_username;

	private int voucher_id;// 使用的代金卷id

	private String voucher_price;// 使用的代金卷金额

	public String getAddress() {
		return address;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public String getAppointment_time_end() {
		return appointment_time_end;
	}

	public String getAppointment_time_start() {
		return appointment_time_start;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCar_id() {
		return car_id;
	}

	public TransactionCarInfo getCar_info() {
		return car_info;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getCreate_time_cn() {
		return create_time_cn;
	}

	public int getId() {
		return id;
	}

	public int getIs_can_cancel() {
		return is_can_cancel;
	}

	public int getIs_can_pay() {
		return is_can_pay;
	}

	public int getIs_can_review() {
		return is_can_review;
	}

	public int getIs_payed() {
		return is_payed;
	}

	public String getIs_payed_cn() {
		return is_payed_cn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getPay_type_cn() {
		return pay_type_cn;
	}

	public String getPrice() {
		return price;
	}

	public int getPrice_type() {
		return price_type;
	}

	public String getRemark() {
		return remark;
	}

	public int getReviews_level() {
		return reviews_level;
	}

	public String getService_name() {
		return service_name;
	}

	public String getShowCar() {
		// Gives the plate and colour separated by two spaces; plate A123 and colour white give
		// A123  white. A null car_info returns null, and a null plate or colour inside it is
		// written as the text null by string concatenation.
		return car_info != null ? car_info.getPlate_num() + "  " + car_info.getColor() : null;
	}

	public String getShowTime() {
		// Builds the range as the date, then start hour:minute, a dash, and end hour:minute. Any
		// exception while parsing or formatting is printed and yields an empty string.
		String time;
		try {
			Date startDate = DateUtils.parseDate(getAppointment_time_start());
			// Calendar.getInstance uses the default time zone, so hours and minutes are read in
			// that zone.
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDate);

			Date endDate = DateUtils.parseDate(getAppointment_time_end());
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endDate);

			// Minutes below 10 get a leading zero and others are written as is, while hours are
			// never padded; a 9:05 to 10:30 range shows as 9:05-10:30.
			String st = "";
			String et = "";

			if (startCal.get(Calendar.MINUTE) >= 10) {
				st = st + startCal.get(Calendar.MINUTE);
			} else {
				st = "0" + startCal.get(Calendar.MINUTE);
			}
			if (endCal.get(Calendar.MINUTE) >= 10) {
				et = et + endCal.get(Calendar.MINUTE);
			} else {
				et = "0" + endCal.get(Calendar.MINUTE);
			}
			// Only the start date is printed, so a range ending on a later day shows just the
			// start date with the end time. HOUR_OF_DAY gives 24-hour values.
			time = DateUtils.formatDate(startDate) + " " + startCal.get(Calendar.HOUR_OF_DAY) + ":" + st + "-" + endCal.get(Calendar.HOUR_OF_DAY)
					+ ":" + et;
		} catch (Exception e) {
			e.printStackTrace();
			time = "";
		}
		return time;
	}

	public int getStaff_id() {
		return staff_id;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public String getStaff_order_num() {
		return staff_order_num;
	}

	public String getStaff_review_num() {
		return staff_review_num;
	}

	public String getStaff_telephone() {
		return staff_telephone;
	}

	public int getState() {
		return state;
	}

	public String getState_cn() {
		return state_cn;
	}

	public int getUid() {
		return uid;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_username() {
		return user_username;
	}

	public int getVoucher_id() {
		return voucher_id;
	}

	public String getVoucher_price() {
		return voucher_price;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	/**
	 * getShowTime reads this field on every call, so a new value changes its next result without
	 * any cached text to reset.
	 */
	public void setAppointment_time_end(String appointment_time_end) {
		this.appointment_time_end = appointment_time_end;
	}

	public void setAppointment_time_start(String appointment_time_start) {
		this.appointment_time_start = appointment_time_start;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	/**
	 * getShowCar reads this reference on every call, so setting it to null makes getShowCar return
	 * null.
	 */
	public void setCar_info(TransactionCarInfo car_info) {
		this.car_info = car_info;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setCreate_time_cn(String create_time_cn) {
		this.create_time_cn = create_time_cn;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_can_cancel(int is_can_cancel) {
		this.is_can_cancel = is_can_cancel;
	}

	public void setIs_can_pay(int is_can_pay) {
		this.is_can_pay = is_can_pay;
	}

	public void setIs_can_review(int is_can_review) {
		this.is_can_review = is_can_review;
	}

	public void setIs_payed(int is_payed) {
		this.is_payed = is_payed;
	}

	public void setIs_payed_cn(String is_payed_cn) {
		this.is_payed_cn = is_payed_cn;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public void setPay_type_cn(String pay_type_cn) {
		this.pay_type_cn = pay_type_cn;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReviews_level(int reviews_level) {
		this.reviews_level = reviews_level;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public void setStaff_id(int staff_id) {
		this.staff_id = staff_id;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setStaff_order_num(String staff_order_num) {
		this.staff_order_num = staff_order_num;
	}

	public void setStaff_review_num(String staff_review_num) {
		this.staff_review_num = staff_review_num;
	}

	public void setStaff_telephone(String staff_telephone) {
		this.staff_telephone = staff_telephone;
	}

	/**
	 * state and state_cn are stored separately, so setting one does not update the other.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setState_cn(String state_cn) {
		this.state_cn = state_cn;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public void setUser_username(String user_username) {
		this.user_username = user_username;
	}

	public void setVoucher_id(int voucher_id) {
		this.voucher_id = voucher_id;
	}

	public void setVoucher_price(String voucher_price) {
		this.voucher_price = voucher_price;
	}
}

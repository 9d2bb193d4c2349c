// Stand-in for the app's backend server, which is not here: the car-wash actions (user, cars, addresses, orders, money).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import server.StandInServer.Fail;
import server.StandInServer.Ledger;
import server.StandInServer.Notice;
import server.StandInServer.Part;
import server.StandInServer.Req;
import server.StandInServer.User;

import static server.StandInServer.arr;
import static server.StandInServer.money;
import static server.StandInServer.obj;
import static server.StandInServer.round;
import static server.StandInServer.time;
import static server.StandInServer.with;

class Wash {
	record City(int id, String code, String name, double lng, double lat) {}

	record WashType(int type, String name, double base, double pay, String desc) {}

	record Offer(int id, double recharge, double present, String desc, int wax) {}

	record CardType(int id, String name, int days, double original, double pay, String desc, String range,
			int count, double price, int priceType) {}

	static class Staff {
		final long id;
		final String name, phone;
		int level = 5, count, reviews;
		Staff(long id, String name, String phone) { this.id = id; this.name = name; this.phone = phone; }
	}

	static class Car { long id; User u; String color, plate, models; int seat; boolean deleted; }

	static class Address { long id; User u; String coordinate, address, title, cityCode, classify = ""; }

	static class Voucher {
		long id, tid, created, expiry, used, sourceId;
		User u;
		double price;
		int priceType, sourceType;
		String remark;
	}

	static class Code {
		final double price;
		final int priceType;
		boolean used;
		Code(double price, int priceType) { this.price = price; this.priceType = priceType; }
	}

	static class Tx {
		long id, created, voucherId;
		User u;
		String orderId, coordinate, address, remark, start, end, payTypeCn = "", review = "";
		City city;
		WashType type;
		Car car;
		double origin, voucherPrice, price;
		int state, payed, level;
		Staff staff;
		List<String> photos = new ArrayList<>();
		List<List<String>> washPhotos = List.of(new ArrayList<>(), new ArrayList<>());
		List<JSONObject> flow = new ArrayList<>();
		long[] redPacket;
	}

	static final double RADIUS_KM = 40;
	static final City[] CITIES = {
			new City(1, "010", "北京", 116.397428, 39.90923),
			new City(2, "021", "上海", 121.473701, 31.230416),
			new City(3, "0755", "深圳", 114.057868, 22.543099) };
	static final WashType[] TYPES = {
			new WashType(1, "标准洗车", 35, 29, "车身外观清洗、轮毂清洁"),
			new WashType(2, "精致洗车", 68, 58, "外观清洗加内饰除尘"),
			new WashType(3, "打蜡养护", 128, 108, "精致洗车加全车打蜡") };
	static final Offer[] OFFERS = {
			new Offer(1, 100, 10, "充100送10元", 0),
			new Offer(2, 300, 50, "充300送50元，另送打蜡1次", 1) };
	static final CardType[] CARDS = {
			new CardType(1, "月度洗车卡", 30, 140, 99, "30天内标准洗车4次", "标准洗车", 4, 35, 1),
			new CardType(2, "精洗季卡", 90, 680, 499, "90天内精致洗车10次", "精致洗车", 10, 68, 2) };
	static final String[] STATE_CN = { "0", "已取消", "10", "待支付", "20", "等待接单", "25", "派单失败", "30", "已接单",
			"37", "洗车工已出发", "40", "服务中", "50", "待评价", "60", "已完成" };

	final StandInServer s;
	final Staff[] staff = { new Staff(1, "李师傅", "13900000001"), new Staff(2, "王师傅", "13900000002") };
	final Map<Long, Car> cars = new LinkedHashMap<>();
	final Map<Long, Address> addresses = new LinkedHashMap<>();
	final Map<Long, String[]> classifies = new LinkedHashMap<>();
	final Map<Long, User> classifyOwner = new HashMap<>();
	final Map<Long, Voucher> vouchers = new LinkedHashMap<>();
	final Map<String, Code> codes = new HashMap<>();
	final Map<Long, Tx> txs = new LinkedHashMap<>();
	String version, description;
	boolean force;

	Wash(StandInServer s) {
		this.s = s;
		codes.put("XICHE2017", new Code(10, 0));
		setVersion("1.0", false, "");
		register();
	}

	void setVersion(String version, boolean force, String description) {
		this.version = version;
		this.force = force;
		this.description = description;
		// The served apk is 64 KiB of random bytes seeded from the version string's hashCode, not
		// a ZIP archive, so Android's package installer cannot install it. The same version always
		// yields the same bytes.
		byte[] apk = new byte[64 * 1024];
		new java.util.Random(version.hashCode()).nextBytes(apk);
		s.files.put("apk/car-" + version + ".apk", apk);
	}

	private String img(String name) { return s.baseUrl() + "img/" + name + ".png"; }

	static String stateCn(int state) {
		for (int i = 0; i < STATE_CN.length; i += 2) if (STATE_CN[i].equals("" + state)) return STATE_CN[i + 1];
		return "";
	}

	static City city(String code) {
		for (City c : CITIES) if (c.code.equals(code)) return c;
		return null;
	}

	static WashType type(int type) {
		for (WashType w : TYPES) if (w.type == type) return w;
		return null;
	}

	/** Service area: a circle of RADIUS_KM around the city centre; coordinate is "lng,lat". */
	static boolean inArea(String coordinate, City c) {
		String[] p = coordinate.split(",");
		if (c == null || p.length != 2) return false;
		try {
			double lng = Math.toRadians(Double.parseDouble(p[0].trim())), lat = Math.toRadians(Double.parseDouble(p[1].trim()));
			double clng = Math.toRadians(c.lng), clat = Math.toRadians(c.lat);
			double h = Math.pow(Math.sin((lat - clat) / 2), 2) + Math.cos(lat) * Math.cos(clat) * Math.pow(Math.sin((lng - clng) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h)) <= RADIUS_KM;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Voucher state as listed: 1 usable, 0 used, 2 expired. */
	int state(Voucher v) { return v.used > 0 ? 1 : v.expiry < s.now() ? 2 : 0; }

	Voucher giveVoucher(User u, double price, int priceType, int days, int sourceType, long sourceId, String remark) {
		Voucher v = new Voucher();
		v.id = s.id();
		v.u = u;
		v.price = price;
		v.priceType = priceType;
		v.created = s.now();
		v.expiry = v.created + days * 86400L;
		v.sourceType = sourceType;
		v.sourceId = sourceId;
		v.remark = remark;
		vouchers.put(v.id, v);
		return v;
	}

	void grantCard(User u, CardType c) {
		for (int i = 0; i < c.count; i++) giveVoucher(u, c.price, c.priceType, c.days, 2, c.id, c.name);
		s.notify(u, 1, 0, "购卡成功", "您购买的" + c.name + "已到账，含" + c.count + "张" + c.range + "代金券");
	}

	JSONObject voucherJson(Voucher v) {
		WashType w = type(v.priceType);
		String typeCn = w == null ? "通用券" : w.name + "券";
		return obj("uid", v.u.id, "state", state(v), "id", v.id, "tid", v.tid, "price", v.price, "type", v.priceType,
				"expiry_time", time(v.expiry), "type_cn", typeCn, "voucher_desc", (w == null ? "全部服务" : w.name) + "可用",
				"create_time", time(v.created), "use_time", v.used > 0 ? time(v.used) : "", "source_type", v.sourceType,
				"source_id", v.sourceId, "remark", v.remark);
	}

	JSONObject carJson(Car c) {
		return obj("id", c.id, "color", c.color, "plateNum", c.plate, "seatType", c.seat, "plateArea", c.seat, "models", c.models);
	}

	JSONObject addressJson(Address a) {
		return obj("id", a.id, "coordinate", a.coordinate, "address", a.address, "classify", a.classify,
				"addressTitle", a.title, "cityCode", a.cityCode);
	}

	Tx tx(Req q) {
		Tx t = txs.get(q.l("tid"));
		if (t == null || t.u != q.user) throw new Fail("订单不存在");
		return t;
	}

	void flow(Tx t, int state, String oper) {
		t.state = state;
		t.flow.add(obj("state", state, "op_time", time(s.now()), "state_cn", stateCn(state), "oper_name", oper));
		if (state != 10) s.notify(t.u, 2, t.id, "订单" + stateCn(state), "您的订单" + t.orderId + "：" + stateCn(state));
	}

	JSONObject txJson(Tx t, boolean full) {
		Car c = t.car;
		JSONObject o = obj("id", t.id, "price_type", t.type.type, "order_id", t.orderId,
				"is_can_cancel", t.state == 10 || t.state == 20 || t.state == 25 || t.state == 30 ? 1 : 0,
				"is_can_pay", t.state == 10 ? 1 : 0, "is_can_review", t.state == 50 ? 1 : 0,
				"appointment_time_start", t.start, "appointment_time_end", t.end, "appointment_time", t.start,
				"service_name", t.type.name, "uid", t.u.id, "voucher_price", t.voucherId > 0 ? money(t.voucherPrice) : "",
				"user_username", t.u.phone, "staff_id", t.staff == null ? 0 : t.staff.id,
				"staff_name", t.staff == null ? "" : t.staff.name, "staff_telephone", t.staff == null ? "" : t.staff.phone,
				"is_payed", t.payed, "is_payed_cn", t.payed == 1 ? "已支付" : "未支付", "pay_type_cn", t.payTypeCn,
				"price", money(t.price), "state", t.state, "state_cn", stateCn(t.state), "coordinate", t.coordinate,
				"car_id", c.id, "car_info", obj("color", c.color, "plate_num", c.plate, "models", c.models,
						"seat", c.seat == 2 ? "SUV" : "轿车"),
				"voucher_id", t.voucherId, "city_id", t.city.id, "city_name", t.city.name, "address", t.address,
				"remark", t.remark, "create_time_cn", time(t.created));
		if (full) {
			with(o, "reviews_level", t.level, "staff_order_num", t.staff == null ? "" : "" + t.staff.count,
					"avatar", t.staff == null ? "" : img("staff" + t.staff.id),
					"staff_review_num", t.staff == null ? "" : "" + t.staff.reviews,
					"origin_price", money(t.origin), "user_avatar", t.u.avatar);
		} else {
			with(o, "reviews_level", "" + t.level);
		}
		return o;
	}

	void paid(Tx t, String payTypeCn) {
		t.payed = 1;
		t.payTypeCn = payTypeCn;
		flow(t, 20, t.u.phone);
	}

	/** A payment arriving: pays the order, or goes back to the balance if the order is no longer payable. */
	void settle(Tx t, int payType) {
		if (t.state == 10) paid(t, payTypeCn(payType));
		else s.credit(t.u, t.price, StandInServer.TAG_REFUND, "订单" + t.orderId + "退款");
	}

	static String payTypeCn(int payType) {
		return payType == 60 || payType == 5 ? "余额支付" : payType == 10 || payType == 1 ? "支付宝" : "微信支付";
	}

	void advance(long tid, int state) {
		Tx t = txs.get(tid);
		boolean ok = t != null && (state == 25 ? t.state == 20 : state > t.state && t.state >= 20 && t.state < 50
				&& t.state != 25 && (state == 30 || state == 37 || state == 40 || state == 50) && (state == 30 || t.staff != null));
		if (!ok) throw new IllegalStateException("order " + tid + " cannot move to " + state);
		if (state == 30) t.staff = staff[(int) (t.id % staff.length)];
		if (state == 50) t.staff.count++;
		flow(t, state, state == 25 ? "系统" : t.staff.name);
	}

	String addPhoto(long tid, int photoType, byte[] jpeg) {
		Tx t = txs.get(tid);
		if (t == null) throw new IllegalArgumentException("no order " + tid);
		String url = s.storeFile("wash", new Part("photo.jpg", "image/jpeg", jpeg));
		t.washPhotos.get(photoType).add(url);
		return url;
	}

	static long parseTime(String text) {
		if (text.matches("\\d{12,}")) return Long.parseLong(text) / 1000;
		if (text.matches("\\d{1,11}")) return Long.parseLong(text);
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(f).parse(text).getTime() / 1000;
			} catch (java.text.ParseException ignored) {
			}
		}
		return 0;
	}

	private void register() {
		// ---- user and login ----
		s.on("sms/sendAuthCode", false, q -> {
			String phone = q.s("username");
			if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
			String code = String.format("%04d", s.random.nextInt(10000));
			s.smsCodes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return null;
		});
		s.on("user/userLogin", false, q -> {
			String phone = q.s("username"), code = s.smsCodes.get(phone);
			if (code == null) throw new Fail("请先获取验证码");
			if (!code.equals(q.s("authcode"))) throw new Fail("验证码错误");
			s.smsCodes.remove(phone);
			User u = s.users.get(phone);
			boolean isNew = u == null;
			if (isNew) {
				u = new User(s.id(), phone);
				u.referrer = q.s("recommend_people");
				u.regCode = q.s("registe_code");
				s.users.put(phone, u);
			}
			u.sso = UUID.randomUUID().toString().replace("-", "");
			return obj("sso", u.sso, "is_new", isNew ? 1 : 0);
		});
		s.on("user/getUserInfo", true, q -> {
			User u = q.user;
			JSONArray addressList = new JSONArray(), carList = new JSONArray(), classifyList = new JSONArray();
			for (Address a : addresses.values()) if (a.u == u) addressList.put(addressJson(a));
			for (Car c : cars.values()) if (c.u == u && !c.deleted) carList.put(carJson(c));
			for (Map.Entry<Long, String[]> e : classifies.entrySet())
				if (classifyOwner.get(e.getKey()) == u) classifyList.put(obj("id", e.getKey(), "name", e.getValue()[0]));
			return obj("name", u.name, "sex", u.sex, "avatar", u.avatar, "addressList", addressList, "carList", carList,
					"classifyList", classifyList, "labels", u.cityCode.isEmpty() ? "" : "city" + u.cityCode);
		});
		s.on("user/updateUserInfo", true, q -> {
			q.user.name = q.s("name");
			q.user.sex = q.i("sex");
			return null;
		});
		s.on("upload/uploadUserAvatar", true, q -> {
			Part p = q.files.get("file");
			if (p == null || p.bytes().length == 0) throw new Fail("请选择头像图片");
			q.user.avatar = s.storeFile("avatar", p);
			return obj("avatar", q.user.avatar);
		});
		s.on("user!updateUserAddress.do", true, q -> {
			q.user.cityCode = q.s("cityCode");
			return null;
		});
		s.on("user/isReview", true, q -> {
			long tid = 0;
			for (Tx t : txs.values()) if (t.u == q.user && t.state == 50) tid = t.id;
			return obj("tid", tid);
		});
		s.on("city!getCityList.do", false, q -> {
			JSONArray list = new JSONArray();
			for (City c : CITIES) list.put(obj("name", c.name, "code", c.code));
			return obj("cityList", list);
		});

		// ---- cars ----
		s.on("user/addCar", true, q -> {
			Car c = new Car();
			c.u = q.user;
			carFields(c, q);
			for (Car o : cars.values()) if (o.u == c.u && !o.deleted && o.plate.equals(c.plate)) throw new Fail("该车辆已添加");
			c.id = s.id();
			cars.put(c.id, c);
			return obj("id", c.id);
		});
		s.on("user/updateCar", true, q -> {
			carFields(car(q), q);
			return obj("ret", 0);
		});
		s.on("user/deleteCar", true, q -> {
			car(q).deleted = true;
			return null;
		});
		s.on("user/listCar", true, q -> {
			JSONArray list = new JSONArray();
			for (Car c : cars.values()) if (c.u == q.user && !c.deleted) list.put(carJson(c));
			return obj("listCar", list);
		});

		// ---- addresses ----
		s.on("user/addAddress", true, q -> {
			Address a = new Address();
			a.u = q.user;
			a.coordinate = q.s("coordinate");
			a.address = q.s("address");
			a.title = q.s("addressTitle");
			a.cityCode = q.s("addressCode");
			if (a.coordinate.split(",").length != 2) throw new Fail("请选择地址");
			a.id = s.id();
			addresses.put(a.id, a);
			return obj("id", a.id);
		});
		s.on("user/deleteAddress", true, q -> {
			Address a = addresses.get(q.l("addressId"));
			if (a == null || a.u != q.user) throw new Fail("地址不存在");
			addresses.remove(a.id);
			return null;
		});
		s.on("user/listAddress", true, q -> {
			JSONArray list = new JSONArray();
			for (Address a : addresses.values()) if (a.u == q.user) list.put(addressJson(a));
			return obj("listAddress", list);
		});
		s.on("user!addAddressClassify.do", true, q -> {
			String name = q.s("classifyName");
			if (name.isEmpty()) throw new Fail("请输入分类名称");
			long id = s.id();
			classifies.put(id, new String[] { name });
			classifyOwner.put(id, q.user);
			return obj("id", id);
		});

		// ---- prices and service area ----
		s.on("transaction/isLocationInServiceBlock", false, q ->
				obj("can_service", inArea(q.s("coordinate"), city(q.s("city_code")))));
		s.on("price/getPrice", false, q -> {
			JSONArray list = new JSONArray();
			City c = city(q.s("city_code"));
			if (c != null) for (WashType w : TYPES)
				list.put(obj("id", c.id * 100 + w.type, "service_name", w.name, "price_type", w.type,
						"base_price", money(w.base), "pay_price", money(w.pay), "opened", "1", "city", c.name,
						"sort", "" + w.type, "price_desc", w.desc));
			return obj("priceList", list);
		});
		s.on("transaction/appointmentTimeConfig", false, q -> obj("next", 1, "interval_min", 1, "interval_max", 2));

		// ---- transactions ----
		s.on("upload/uploadAddTransaction", true, q -> {
			TreeMap<Integer, Part> parts = new TreeMap<>();
			for (Map.Entry<String, Part> e : q.files.entrySet())
				if (e.getKey().matches("file\\d+")) parts.put(Integer.parseInt(e.getKey().substring(4)), e.getValue());
			JSONArray urls = new JSONArray();
			for (Part p : parts.values()) urls.put(s.storeFile("note", p));
			return obj("photo", urls);
		});
		s.on("transaction/addTransaction", true, q -> {
			User u = q.user;
			if (u.debt > 0) throw new Fail("您有未支付的欠款，请先支付");
			City c = city(q.s("city_code"));
			if (!inArea(q.s("coordinate"), c)) throw new Fail("该地址不在服务范围内");
			WashType w = type(q.i("price_type"));
			if (w == null) throw new Fail("请选择服务类型");
			Car car = cars.get(q.l("car_id"));
			if (car == null || car.u != u || car.deleted) throw new Fail("请选择车辆");
			Voucher v = q.s("voucher_id").isEmpty() ? null : usableVoucher(u, q.l("voucher_id"), w);
			Tx t = new Tx();
			t.id = s.id();
			t.u = u;
			t.created = s.now();
			t.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + t.id;
			t.city = c;
			t.type = w;
			t.car = car;
			t.coordinate = q.s("coordinate");
			t.address = q.s("address");
			t.remark = q.s("remark");
			t.start = q.s("appointment_time_start");
			t.end = q.s("appointment_time_end");
			t.origin = w.pay;
			if (!q.s("photos").isEmpty()) {
				JSONArray photos = new JSONArray(q.s("photos"));
				for (int i = 0; i < photos.length(); i++) t.photos.add(photos.getString(i));
			}
			if (v != null) {
				v.used = s.now();
				v.tid = t.id;
				t.voucherId = v.id;
				t.voucherPrice = Math.min(v.price, w.pay);
			}
			t.price = round(w.pay - t.voucherPrice);
			txs.put(t.id, t);
			flow(t, 10, u.phone);
			if (t.price == 0) paid(t, "代金券");
			return obj("transaction_data", obj("tid", t.id, "is_need_pay", t.price > 0 ? 1 : 0, "order_id", t.orderId));
		});
		s.on("transaction/getTransactionInfo", true, q -> txJson(tx(q), true));
		s.on("transaction/getTransactionList", true, q -> {
			List<Tx> mine = new ArrayList<>();
			for (Tx t : txs.values())
				if (t.u == q.user && (q.s("state").isEmpty() || ("" + t.state).equals(q.s("state")))) mine.add(t);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (Tx t : StandInServer.page(mine, q.i("page"))) list.put(txJson(t, false));
			return obj("transaction_list", list);
		});
		s.on("transaction!getProcessingTransActions.do", true, q -> {
			JSONArray list = new JSONArray();
			for (Tx t : txs.values())
				if (t.u == q.user && t.state >= 10 && t.state <= 40)
					list.put(obj("id", t.id, "carinfo", t.car.models + " " + t.car.plate, "state", t.state,
							"state_desc", stateCn(t.state)));
			return obj("transactions", list);
		});
		s.on("transaction/getTransactionFlow", true, q -> obj("flow_list", arr(tx(q).flow)));
		s.on("transaction/getTransactionPhotoList", true, q -> {
			int type = q.i("photo_type");
			if (type != 0 && type != 1) throw new Fail("参数错误: photo_type");
			return obj("photo_list", arr(tx(q).washPhotos.get(type)));
		});
		s.on("transaction/cancelTransaction", true, q -> {
			Tx t = tx(q);
			if (!(t.state == 10 || t.state == 20 || t.state == 25 || t.state == 30)) throw new Fail("订单当前状态不能取消");
			if (t.payed == 1 && t.price > 0) s.credit(t.u, t.price, StandInServer.TAG_REFUND, "订单" + t.orderId + "取消退款");
			Voucher v = vouchers.get(t.voucherId);
			if (v != null) {
				v.used = 0;
				v.tid = 0;
			}
			flow(t, 0, t.u.phone);
			return null;
		});
		s.on("transaction!renewTransaction.do", true, q -> {
			Tx old = tx(q);
			if (old.state != 25) throw new Fail("订单当前状态不能重新下单");
			Tx t = new Tx();
			t.id = s.id();
			t.u = old.u;
			t.created = s.now();
			t.orderId = old.orderId.substring(0, 14) + t.id;
			t.city = old.city;
			t.type = old.type;
			t.car = old.car;
			t.coordinate = old.coordinate;
			t.address = old.address;
			t.remark = old.remark;
			t.start = old.start;
			t.end = old.end;
			t.origin = old.origin;
			t.price = old.price;
			t.photos = old.photos;
			t.voucherId = old.voucherId;
			t.voucherPrice = old.voucherPrice;
			t.payed = old.payed;
			t.payTypeCn = old.payTypeCn;
			Voucher v = vouchers.get(old.voucherId);
			if (v != null) v.tid = t.id;
			old.voucherId = 0;
			old.payed = 0;
			txs.put(t.id, t);
			flow(old, 0, "系统");
			flow(t, t.payed == 1 ? 20 : 10, t.u.phone);
			return obj("id", t.id);
		});
		s.on("transaction/reviewTransaction", true, q -> {
			Tx t = tx(q);
			if (t.state != 50) throw new Fail("订单当前状态不能评价");
			int level = q.i("level");
			if (level < 1 || level > 5) throw new Fail("请选择评分");
			t.level = level;
			t.review = q.s("content");
			t.staff.reviews++;
			flow(t, 60, t.u.phone);
			return null;
		});
		s.on("transaction!sendRedpacket.do", true, q -> {
			Tx t = tx(q);
			if (t.state != 50 && t.state != 60) throw new Fail("订单完成后才能发红包");
			if (t.redPacket == null) t.redPacket = new long[] { s.id(), Math.max(5, Math.round(t.origin * 0.2)) };
			return obj("account", "" + t.redPacket[0], "id", t.redPacket[0], "amount", "" + t.redPacket[1]);
		});
		s.on("staff!getStaffInformation.do", true, q -> {
			for (Staff f : staff)
				if (f.id == q.l("sid"))
					return obj("id", f.id, "name", f.name, "username", f.phone, "telephone", f.phone,
							"logo", img("staff" + f.id), "level", f.level, "count", f.count);
			throw new Fail("洗车工不存在");
		});

		// ---- vouchers and cards ----
		s.on("voucher/getVoucherList", true, q -> {
			List<Voucher> mine = new ArrayList<>();
			for (Voucher v : vouchers.values()) if (v.u == q.user && state(v) == q.i("state")) mine.add(v);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (Voucher v : StandInServer.page(mine, q.i("page"))) list.put(voucherJson(v));
			return obj("voucherList", list);
		});
		s.on("voucher/getUserUsableVouchers", true, q -> {
			JSONArray list = new JSONArray();
			for (Voucher v : vouchers.values())
				if (v.u == q.user && state(v) == 0 && (v.priceType == 0 || v.priceType == q.i("price_type"))) list.put(voucherJson(v));
			return obj("voucherList", list);
		});
		s.on("voucher!exchangeVoucher.do", true, q -> {
			Code c = codes.get(q.s("code"));
			if (c == null) throw new Fail("兑换码不存在");
			if (c.used) throw new Fail("兑换码已被使用");
			c.used = true;
			giveVoucher(q.user, c.price, c.priceType, 30, 1, 0, "兑换码" + q.s("code"));
			s.notify(q.user, 1, 0, "兑换成功", money(c.price) + "元代金券已到账");
			return null;
		});
		s.on("card!cardTypeList.do", false, q -> {
			JSONArray list = new JSONArray();
			for (CardType c : CARDS)
				list.put(obj("card_type_id", "" + c.id, "name", c.name, "valid_time", c.days + "天",
						"original_price", money(c.original), "pay_price", money(c.pay), "desc", c.desc, "range", c.range));
			return obj("list", list);
		});
		s.on("card!buyCard.do", false, q -> {
			User u = s.users.get(q.s("username"));
			if (u == null) throw new Fail("用户不存在");
			CardType c = card(q.s("cardTypeId"));
			if (u.balance + 1e-9 < c.pay) return obj("status", "2", "msg", "余额不足，请先充值");
			s.debit(u, c.pay, StandInServer.TAG_PAY, "购买" + c.name);
			grantCard(u, c);
			return obj("status", "1", "msg", "购买成功");
		});
		s.on("card/getCardList", true, q -> {
			JSONArray list = new JSONArray();
			for (CardType c : CARDS)
				list.put(obj("flag", "1", "card_type_id", "" + c.id, "name", c.name, "simple_desc", c.desc, "price", money(c.pay)));
			for (Offer o : OFFERS)
				list.put(obj("flag", "2", "card_type_id", "" + o.id, "name", "充值" + money(o.recharge) + "元",
						"simple_desc", o.desc, "price", money(o.recharge)));
			return obj("listdata", list);
		});
		s.on("card/cardDetail", false, q -> {
			String flag = q.s("flag"), id = q.s("card_type_id");
			String desc = flag.equals("2") ? offer(q.l("card_type_id")).desc : card(id).desc;
			return obj("flag", flag, "card_type_id", id, "desc", desc);
		});
		s.on("card/createPay", true, q -> {
			CardType c = card(q.s("card_type_id"));
			User u = q.user;
			return s.pay(u, "card", c.pay, q.i("pay_type"), "购买" + c.name, () -> grantCard(u, c));
		});

		// ---- balance, recharge, payment ----
		s.on("account/getUserAccountBalance", true, q -> obj("balance", q.user.balance));
		s.on("account/getAccountOpList", true, q -> {
			List<Ledger> mine = new ArrayList<>();
			for (Ledger l : s.ledger) if (l.user() == q.user) mine.add(l);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (Ledger l : StandInServer.page(mine, q.i("page")))
				list.put(obj("id", l.id(), "amount", l.amount(), "op_type", l.opType(), "op_time", "" + l.time(),
						"op_tag", l.tag(), "account_name", "余额", "user_id", "" + q.user.id, "user_type", "1", "remark", l.remark()));
			return obj("accountOpList", list);
		});
		s.on("user/transBalance", true, q -> {
			double amount = round(q.d("trans_price"));
			User to = s.users.get(q.s("trans_to"));
			if (amount <= 0) throw new Fail("请输入正确的金额");
			if (to == null) throw new Fail("对方账号不存在");
			if (to == q.user) throw new Fail("不能转账给自己");
			s.debit(q.user, amount, StandInServer.TAG_TRANSFER, "转账给" + to.phone);
			s.credit(to, amount, StandInServer.TAG_TRANSFER, "来自" + q.user.phone + "的转账");
			s.notify(to, 3, 0, "收到转账", q.user.phone + "向您转账" + money(amount) + "元");
			return null;
		});
		s.on("user/isDebt", true, q -> obj("is_need_pay", q.user.debt > 0 ? 1 : 0, "pay_price", money(q.user.debt)));
		s.on("recharge/getRechargeActivityList", false, q -> {
			JSONArray list = new JSONArray();
			for (Offer o : OFFERS)
				list.put(obj("id", o.id, "effectiveTime", "2017-01-01 00:00:00", "expiryTime", time(s.now() + 365 * 86400L),
						"rechargeBalance", o.recharge, "presentBalance", o.present, "description", o.desc, "waxCount", o.wax));
			return obj("activityList", list);
		});
		s.on("recharge/createPayRecord", true, q -> {
			int payType = q.i("pay_type");
			if (payType != 10 && payType != 20) throw new Fail("请选择支付宝或微信支付");
			long offerId = q.l("recharge_id");
			Offer o = offerId == 0 ? null : offer(offerId);
			double amount = o == null ? round(q.d("price")) : o.recharge, present = o == null ? 0 : o.present;
			if (amount <= 0) throw new Fail("请输入充值金额");
			User u = q.user;
			return s.pay(u, "recharge", amount, payType, "余额充值", () -> {
				s.credit(u, amount, StandInServer.TAG_RECHARGE, "充值");
				if (present > 0) s.credit(u, present, StandInServer.TAG_PRESENT, "充值赠送");
				s.notify(u, 5, 0, "充值成功", "充值" + money(amount) + "元已到账" + (present > 0 ? "，赠送" + money(present) + "元" : ""));
			});
		});
		s.on("transaction/createPay", true, q -> {
			Tx t = tx(q);
			if (t.state != 10) throw new Fail("订单无需支付");
			int payType = q.i("pay_type");
			return s.pay(t.u, "transaction", t.price, payType, "洗车订单" + t.orderId, () -> settle(t, payType));
		});
		s.on("transaction!payTransaction.do", true, q -> {
			Tx t = tx(q);
			if (t.state != 10) throw new Fail("订单无需支付");
			if (!q.s("payType").equals("1")) throw new Fail("不支持的支付方式");
			s.pay(t.u, "transaction", t.price, 60, "洗车订单" + t.orderId, () -> settle(t, 60));
			return null;
		});
		s.on("taobao!getTaobaoConfig.do", true, q -> obj("partner", "", "seller", "", "rsa_private", "", "rsa_public", ""));
		s.on("taobao!getWeiXinConfig.do", true, q -> obj("key", ""));

		// ---- notices, adverts, upgrade, feedback ----
		s.on("notice/getNoticeNum", true, q -> {
			long last = parseTime(q.s("lastTime"));
			int n = 0;
			for (Notice m : s.notices) if (m.user() == q.user && m.time() > last) n++;
			return obj("noticeNum", n);
		});
		s.on("notice/getNoticeList", true, q -> {
			List<Notice> mine = new ArrayList<>();
			for (Notice m : s.notices) if (m.user() == q.user) mine.add(m);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (Notice m : StandInServer.page(mine, q.i("page")))
				list.put(obj("id", m.id(), "title", m.title(), "content", m.content(), "notice_data", m.data(),
						"notice_type", m.type(), "uid", q.user.id, "add_time", "" + m.time()));
			return obj("noticeList", list);
		});
		s.on("advert/getAdvertList", false, q -> obj("advertList", new JSONArray()
				.put(obj("id", 1, "url", "", "remark", "购买洗车套餐更优惠", "type", 6, "ad_picture", img("advert1")))
				.put(obj("id", 2, "url", "", "remark", "充值送现金", "type", 2, "ad_picture", img("advert2")))
				.put(obj("id", 3, "url", "XICHE2017", "remark", "兑换10元代金券", "type", 3, "ad_picture", img("advert3")))
				.put(obj("id", 4, "url", "", "remark", "邀请好友一起洗车", "type", 4, "ad_picture", img("advert4")))
				.put(obj("id", 5, "url", "https://www.app.example/activity/spring.html", "remark", "春季洗车节", "type", 1,
						"ad_picture", img("advert5")))
				.put(obj("id", 6, "url", "", "remark", "上门洗车，随叫随到", "type", 5, "ad_picture", img("advert6")))));
		s.on("update/getUpdateInfo", false, q -> obj("updateInfo", obj("version", version, "forceUpdate", force,
				"url", s.baseUrl() + "apk/car-" + version + ".apk", "description", description)));
		s.on("feedback/feedback", true, q -> {
			if (q.s("content").isEmpty()) throw new Fail("请输入反馈内容");
			Map<String, byte[]> files = new LinkedHashMap<>();
			for (Map.Entry<String, Part> e : q.files.entrySet()) files.put(e.getKey(), e.getValue().bytes());
			s.feedbacks.add(new StandInServer.Feedback(q.user.phone, q.s("content"), files));
			return null;
		});
	}

	private void carFields(Car c, Req q) {
		c.color = q.s("color");
		c.plate = q.s("plateNum");
		c.models = q.s("models");
		c.seat = q.i("seatType");
		if (c.plate.isEmpty()) throw new Fail("请输入车牌号");
		if (c.seat != 1 && c.seat != 2) throw new Fail("请选择车型");
	}

	private Car car(Req q) {
		Car c = cars.get(q.l("carId"));
		if (c == null || c.u != q.user || c.deleted) throw new Fail("车辆不存在");
		return c;
	}

	private Voucher usableVoucher(User u, long id, WashType w) {
		Voucher v = vouchers.get(id);
		if (v == null || v.u != u || state(v) != 0 || (v.priceType != 0 && v.priceType != w.type)) throw new Fail("代金券不可用");
		return v;
	}

	private static CardType card(String id) {
		for (CardType c : CARDS) if (("" + c.id).equals(id)) return c;
		throw new Fail("套餐不存在");
	}

	private static Offer offer(long id) {
		for (Offer o : OFFERS) if (o.id == id) return o;
		throw new Fail("充值活动不存在");
	}
}

// Stand-in for the app's backend server, which is not here: the goods mall actions.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.StandInServer.User;

import static server.StandInServer.money;
import static server.StandInServer.obj;
import static server.StandInServer.round;

/*
 * Mall actions served (public): mall/getAdList, mall/getCateIcon, mall/getHotGoods, mall/getSaleCateGory,
 * mall/getMallSaleList, mall/getSaleDetail, mall/getCommendList, mall/getRegion.
 * (username + sso): mall/addPlusOne, mall/getCartSaleGoodsList, mall/getPriceInfo, mall/updataCartGoodsNum,
 * mall/cartDeleteGoods, mall/getAddressList, mall/setDefalutAddress, mall/addAddress, mall/editAddress,
 * mall/deleteAddress, mall/addOrder, mall/createPay, mall/getOrderList, mall/getDetail, mall/cancleOrder,
 * mall/confirmOrder.
 */
class Mall {
	static class Goods {
		final String id, style, type = "1";
		final double price;
		int stock;
		Sale sale;
		Goods(String id, String style, double price, int stock) { this.id = id; this.style = style; this.price = price; this.stock = stock; }
	}

	static class Sale {
		final String id, category, name, desc, area, freight;
		final boolean hot;
		final Goods[] goods;
		int volume;
		Sale(String id, String category, String name, String desc, String area, String freight, boolean hot, Goods... goods) {
			this.id = id; this.category = category; this.name = name; this.desc = desc; this.area = area;
			this.freight = freight; this.hot = hot; this.goods = goods;
			for (Goods g : goods) g.sale = this;
		}
		double price() {
			double p = goods[0].price;
			for (Goods g : goods) p = Math.min(p, g.price);
			return p;
		}
	}

	static class Line { Goods goods; int num; }

	static class Address { String id, consignee, mobile, province, city, district, address; User u; boolean isDefault; }

	static class Order {
		String id, sn, consignee, mobile, addressInfo;
		User u;
		int status;
		long created, statusTime;
		double amount;
		List<Line> lines = new ArrayList<>();
	}

	static final String[][] CATEGORIES = { { "1", "清洁护理" }, { "2", "汽车用品" }, { "3", "车载电器" } };
	static final String[] STATUS_CN = { "已取消", "待付款", "待发货", "待收货", "已完成" };
	static final String[][] REGIONS = { { "1", "2", "北京" }, { "2", "3", "北京市" }, { "3", "4", "东城区" }, { "3", "5", "朝阳区" },
			{ "1", "6", "广东省" }, { "6", "7", "深圳市" }, { "7", "8", "南山区" }, { "7", "9", "福田区" }, { "6", "11", "广州市" },
			{ "11", "12", "天河区" }, { "1", "13", "上海" }, { "13", "14", "上海市" }, { "14", "15", "浦东新区" }, { "14", "16", "徐汇区" } };

	final StandInServer s;
	final List<Sale> sales = List.of(
			new Sale("101", "1", "泡沫洗车液", "适用于各色车漆", "广东深圳", "包邮", true,
					new Goods("1001", "500ml", 39, 100), new Goods("1002", "1L", 59, 50)),
			new Sale("102", "1", "镀晶车蜡", "持久光亮，防水防污", "上海", "包邮", true, new Goods("1003", "标准装", 129, 30)),
			new Sale("201", "2", "四季通用座垫", "五座轿车通用", "浙江杭州", "10.00", true,
					new Goods("2001", "黑色", 199, 20), new Goods("2002", "米色", 209, 5)),
			new Sale("301", "3", "车载充电器", "双USB快充", "广东深圳", "包邮", false, new Goods("3001", "双口", 49, 200)));
	final Map<User, List<Line>> carts = new HashMap<>();
	final Map<String, Address> addresses = new LinkedHashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();

	Mall(StandInServer s) {
		this.s = s;
		register();
	}

	private String img(String name) { return s.baseUrl() + "img/" + name + ".png"; }

	static String time(long unixSeconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(unixSeconds * 1000)); }

	Goods goods(String id) {
		for (Sale sale : sales) for (Goods g : sale.goods) if (g.id.equals(id)) return g;
		throw new Fail("商品不存在");
	}

	static String region(String id) {
		for (String[] r : REGIONS) if (r[1].equals(id)) return r[2];
		return null;
	}

	static boolean child(String parent, String id) {
		for (String[] r : REGIONS) if (r[0].equals(parent) && r[1].equals(id)) return true;
		return false;
	}

	List<Line> cart(User u) { return carts.computeIfAbsent(u, k -> new ArrayList<>()); }

	/** Lines from the app's JSON text [{goods_id, goods_type, goods_num}], priced from the catalogue. */
	List<Line> lines(String json) throws Exception {
		JSONArray a = new JSONArray(json.isEmpty() ? "[]" : json);
		List<Line> lines = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			Line l = new Line();
			l.goods = goods(a.getJSONObject(i).optString("goods_id"));
			l.num = a.getJSONObject(i).optInt("goods_num");
			if (l.num < 1) throw new Fail("商品数量不正确");
			lines.add(l);
		}
		if (lines.isEmpty()) throw new Fail("请选择商品");
		return lines;
	}

	static double total(List<Line> lines) {
		double t = 0;
		for (Line l : lines) t += l.goods.price * l.num;
		return round(t);
	}

	JSONObject saleJson(Sale sale) {
		return obj("sale_id", sale.id, "category_id", sale.category, "goods_name", sale.name, "price", money(sale.price()),
				"main_picture", img("sale" + sale.id));
	}

	JSONObject addressJson(Address a) {
		return obj("address_id", a.id, "consignee", a.consignee, "mobile", a.mobile, "province_id", a.province,
				"province", region(a.province), "city_id", a.city, "city", region(a.city), "district_id", a.district,
				"district", region(a.district), "address", a.address, "address_info", info(a), "is_default", a.isDefault ? "1" : "0");
	}

	static String info(Address a) { return region(a.province) + region(a.city) + region(a.district) + a.address; }

	Address address(Req q) {
		Address a = addresses.get(q.s("address_id"));
		if (a == null || a.u != q.user) throw new Fail("地址不存在");
		return a;
	}

	void addressFields(Address a, Req q) {
		a.consignee = q.s("consignee");
		a.mobile = q.s("mobile");
		a.province = q.s("province_id");
		a.city = q.s("city_id");
		a.district = q.s("district_id");
		a.address = q.s("address");
		if (a.consignee.isEmpty() || a.mobile.isEmpty() || a.address.isEmpty()) throw new Fail("请填写完整的收货信息");
		if (!child("1", a.province) || !child(a.province, a.city) || !child(a.city, a.district)) throw new Fail("请选择所在地区");
	}

	void makeDefault(Address a) {
		for (Address o : addresses.values()) if (o.u == a.u) o.isDefault = o == a;
	}

	Order order(Req q) {
		Order o = orders.get(q.s("order_id"));
		if (o == null || o.u != q.user) throw new Fail("订单不存在");
		return o;
	}

	void status(Order o, int status) {
		o.status = status;
		o.statusTime = s.now();
	}

	/** A payment arriving: the order is paid and, the warehouse being prompt, shipped; a late one is refunded. */
	void settle(Order o) {
		if (o.status != 1) {
			s.credit(o.u, o.amount, StandInServer.TAG_REFUND, "商城订单" + o.sn + "退款");
			return;
		}
		status(o, 2);
		for (Line l : o.lines) l.goods.sale.volume += l.num;
		status(o, 3);
	}

	private void register() {
		s.on("mall/getAdList", false, q -> {
			JSONArray list = new JSONArray();
			for (Sale sale : sales) if (sale.hot) list.put(obj("ad_id", sale.id, "image", img("ad" + sale.id), "sale_id", sale.id));
			return obj("ad_list", list);
		});
		s.on("mall/getCateIcon", false, q -> {
			JSONArray list = new JSONArray();
			for (String[] c : CATEGORIES) list.put(obj("category_id", c[0], "category_name", c[1], "icon", img("category" + c[0])));
			return obj("cate_list", list);
		});
		s.on("mall/getSaleCateGory", false, q -> {
			JSONArray list = new JSONArray();
			for (String[] c : CATEGORIES) list.put(obj("category_id", c[0], "category_name", c[1]));
			return obj("category_list", list);
		});
		s.on("mall/getHotGoods", false, q -> {
			List<Sale> hot = new ArrayList<>();
			for (Sale sale : sales) if (sale.hot) hot.add(sale);
			hot.sort((a, b) -> b.volume - a.volume);
			JSONArray list = new JSONArray();
			for (Sale sale : hot) list.put(saleJson(sale));
			return obj("goods_list", list);
		});
		s.on("mall/getMallSaleList", false, q -> {
			JSONArray list = new JSONArray();
			for (Sale sale : sales)
				if (q.s("category_id").isEmpty() || q.s("category_id").equals("null") || sale.category.equals(q.s("category_id")))
					list.put(saleJson(sale));
			return obj("sale_list", list);
		});
		s.on("mall/getSaleDetail", false, q -> {
			Sale sale = null;
			for (Sale x : sales) if (x.id.equals(q.s("sale_id"))) sale = x;
			if (sale == null) throw new Fail("商品不存在");
			JSONArray goods = new JSONArray(), pictures = new JSONArray(), sizes = new JSONArray();
			for (Goods g : sale.goods)
				goods.put(obj("goods_id", g.id, "style_name", g.style, "main_picture", img("goods" + g.id),
						"goods_price", money(g.price), "stock", "" + g.stock, "goods_type", g.type));
			for (int i = 1; i <= 2; i++) {
				pictures.put(img("sale" + sale.id + "_desc" + i));
				sizes.put(new JSONArray().put(new JSONArray().put(120).put(120)));
			}
			return StandInServer.with(saleJson(sale), "simple_desc", sale.desc, "sale_volume", "" + sale.volume,
					"area", sale.area, "logistic_freight", sale.freight, "picture_desc", pictures,
					"picture_desc_sizes", sizes, "goods_list", goods);
		});
		s.on("mall/getCommendList", false, q -> {
			JSONArray list = new JSONArray();
			for (Sale sale : sales) if (sale.category.equals(q.s("category_id"))) list.put(saleJson(sale));
			return obj("commend_list", list);
		});
		s.on("mall/getRegion", false, q -> {
			JSONArray list = new JSONArray();
			for (String[] r : REGIONS) if (r[0].equals(q.s("parent_id"))) list.put(obj("region_id", r[1], "region_name", r[2]));
			return obj("region_list", list);
		});

		// ---- cart ----
		s.on("mall/addPlusOne", true, q -> {
			Goods g = goods(q.s("goods_id"));
			int num = q.i("goods_num");
			if (num < 1) throw new Fail("商品数量不正确");
			Line line = null;
			for (Line l : cart(q.user)) if (l.goods == g) line = l;
			if ((line == null ? 0 : line.num) + num > g.stock) throw new Fail("库存不足");
			if (line == null) {
				line = new Line();
				line.goods = g;
				cart(q.user).add(line);
			}
			line.num += num;
			return null;
		});
		s.on("mall/getCartSaleGoodsList", true, q -> {
			List<Line> lines = new ArrayList<>(cart(q.user));
			Collections.reverse(lines);
			JSONArray list = new JSONArray();
			for (Line l : lines)
				list.put(obj("sale_id", l.goods.sale.id, "goods_id", l.goods.id, "goods_name", l.goods.sale.name,
						"style_name", l.goods.style, "goods_price", l.goods.price, "main_picture", img("goods" + l.goods.id),
						"simple_desc", l.goods.sale.desc, "goods_num", "" + l.num, "goods_type", l.goods.type));
			return obj("goods_list", list);
		});
		s.on("mall/getPriceInfo", true, q -> obj("total_price", money(total(lines(q.s("goods"))))));
		s.on("mall/updataCartGoodsNum", true, q -> {
			for (Line l : cart(q.user))
				if (l.goods.id.equals(q.s("goods_id"))) {
					l.num = Math.max(1, Math.min(l.goods.stock, q.i("goods_num")));
					return null;
				}
			throw new Fail("购物车中没有该商品");
		});
		s.on("mall/cartDeleteGoods", true, q -> {
			if (!cart(q.user).removeIf(l -> l.goods.id.equals(q.s("goods_id")))) throw new Fail("购物车中没有该商品");
			return null;
		});

		// ---- addresses ----
		s.on("mall/getAddressList", true, q -> {
			List<Address> mine = new ArrayList<>();
			for (Address a : addresses.values()) if (a.u == q.user) mine.add(0, a);
			mine.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
			JSONArray list = new JSONArray();
			for (Address a : mine) list.put(addressJson(a));
			return obj("address_list", list);
		});
		s.on("mall/setDefalutAddress", true, q -> {
			makeDefault(address(q));
			return null;
		});
		s.on("mall/addAddress", true, q -> {
			Address a = new Address();
			a.u = q.user;
			addressFields(a, q);
			a.id = "" + s.id();
			boolean first = true;
			for (Address o : addresses.values()) if (o.u == a.u) first = false;
			addresses.put(a.id, a);
			if (first || q.s("is_default").equals("1")) makeDefault(a);
			return obj("address_id", a.id, "id", a.id);
		});
		s.on("mall/editAddress", true, q -> {
			Address a = address(q);
			addressFields(a, q);
			if (q.s("is_default").equals("1")) makeDefault(a);
			return null;
		});
		s.on("mall/deleteAddress", true, q -> {
			Address a = address(q);
			addresses.remove(a.id);
			if (a.isDefault) {
				Address newest = null;
				for (Address o : addresses.values()) if (o.u == a.u) newest = o;
				if (newest != null) makeDefault(newest);
			}
			return null;
		});

		// ---- orders ----
		s.on("mall/addOrder", true, q -> {
			List<Line> lines = lines(q.s("goods"));
			Address a = address(q);
			Map<Goods, Integer> need = new HashMap<>();
			for (Line l : lines) need.merge(l.goods, l.num, Integer::sum);
			for (Map.Entry<Goods, Integer> e : need.entrySet())
				if (e.getValue() > e.getKey().stock) throw new Fail("库存不足：" + e.getKey().sale.name + " " + e.getKey().style);
			need.forEach((g, n) -> g.stock -= n);
			Order o = new Order();
			o.id = "" + s.id();
			o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
			o.u = q.user;
			o.created = s.now();
			o.consignee = a.consignee;
			o.mobile = a.mobile;
			o.addressInfo = info(a);
			o.lines = lines;
			o.amount = total(lines);
			status(o, 1);
			orders.put(o.id, o);
			cart(q.user).removeIf(l -> need.containsKey(l.goods));
			return obj("order_id", o.id, "order_sn", o.sn, "order_amount", money(o.amount));
		});
		s.on("mall/createPay", true, q -> {
			Order o = order(q);
			if (o.status != 1) throw new Fail("订单当前状态不能支付");
			return s.pay(q.user, "mall", o.amount, q.i("pay_type"), "商城订单" + o.sn, () -> settle(o));
		});
		s.on("mall/getOrderList", true, q -> {
			List<Order> mine = new ArrayList<>();
			for (Order o : orders.values()) if (o.u == q.user) mine.add(o);
			Collections.reverse(mine);
			JSONArray list = new JSONArray();
			for (Order o : StandInServer.page(mine, q.i("page"))) {
				JSONArray pictures = new JSONArray();
				int pieces = 0;
				for (Line l : o.lines) {
					pictures.put(img("goods" + l.goods.id));
					pieces += l.num;
				}
				Line first = o.lines.get(0);
				list.put(obj("order_id", o.id, "order_status", o.status, "order_status_cn", STATUS_CN[o.status],
						"add_time_cn", time(o.created), "order_goods_num", "" + pieces, "order_amount", money(o.amount),
						"goods_name", first.goods.sale.name, "simple_desc", first.goods.sale.desc, "goods_imgage_list", pictures,
						"pay_button", o.status == 1 ? 1 : 0, "cancel_button", o.status == 1 ? 1 : 0, "confirm_button", o.status == 3 ? 1 : 0));
			}
			return obj("order_list", list);
		});
		s.on("mall/getDetail", true, q -> {
			Order o = order(q);
			JSONArray goods = new JSONArray();
			for (Line l : o.lines)
				goods.put(obj("goods_name", l.goods.sale.name, "goods_style_name", l.goods.style, "simple_desc", l.goods.sale.desc,
						"main_picture", img("goods" + l.goods.id), "goods_num", "" + l.num, "total_price", money(l.goods.price * l.num)));
			return obj("order_id", o.id, "order_sn", o.sn, "create_time", time(o.created), "order_amount", money(o.amount),
					"order_info", obj("order_status_cn", STATUS_CN[o.status], "status_time", time(o.statusTime),
							"consignee", o.consignee, "mobile", o.mobile, "address_info", o.addressInfo,
							"pay_button", o.status == 1 ? "1" : "0", "confirm_button", o.status == 3 ? "1" : "0",
							"cancel_button", o.status == 1 ? "1" : "0"),
					"goods_list", goods);
		});
		s.on("mall/cancleOrder", true, q -> {
			Order o = order(q);
			if (o.status != 1) throw new Fail("订单当前状态不能取消");
			for (Line l : o.lines) l.goods.stock += l.num;
			status(o, 0);
			return null;
		});
		s.on("mall/confirmOrder", true, q -> {
			Order o = order(q);
			if (o.status != 3) throw new Fail("订单尚未发货");
			status(o, 4);
			return null;
		});
	}
}

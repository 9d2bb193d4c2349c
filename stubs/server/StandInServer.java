// Stand-in for the app's backend server, which is not here: JDK HTTP server, org.json replies, state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every request is POST (or GET) to /&lt;action name&gt;, form fields urlencoded or multipart; every reply is
 * {"ret","msg","data"}. Account actions check username + sso (else ret 1038). Handlers run one at a time.
 */
public class StandInServer {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final int OP_IN = 1, OP_OUT = 2;
	static final int TAG_RECHARGE = 1, TAG_PRESENT = 2, TAG_PAY = 3, TAG_REFUND = 4, TAG_TRANSFER = 5;

	/** A business refusal: ret != 0 with a Chinese msg. */
	static class Fail extends RuntimeException {
		final int ret;
		Fail(int ret, String msg) { super(msg); this.ret = ret; }
		Fail(String msg) { this(1, msg); }
	}

	interface Handler { JSONObject handle(Req q) throws Exception; }

	record Part(String filename, String contentType, byte[] bytes) {}

	static class Req {
		final Map<String, String> f = new HashMap<>();
		final Map<String, Part> files = new LinkedHashMap<>();
		User user;
		String s(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
		long l(String k) {
			try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { throw new Fail("参数错误: " + k); }
		}
		int i(String k) { return (int) l(k); }
		double d(String k) {
			try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { throw new Fail("参数错误: " + k); }
		}
	}

	static class User {
		final long id;
		final String phone;
		String sso = "", name = "", avatar = "", cityCode = "", referrer = "", regCode = "";
		int sex;
		double balance, debt;
		User(long id, String phone) { this.id = id; this.phone = phone; }
	}

	static class PayRecord {
		String tradeNo, kind;
		long id;
		User user;
		double amount;
		int payType;
		boolean paid;
		Runnable settle;
	}

	record Ledger(long id, User user, double amount, int opType, long time, int tag, String remark) {}

	record Notice(long id, User user, String title, String content, long data, int type, long time) {}

	public record Feedback(String phone, String content, Map<String, byte[]> files) {}

	private HttpServer http;
	private ExecutorService pool;
	private final Map<String, Handler> actions = new HashMap<>();
	private final Set<String> accountActions = new HashSet<>();
	final Random random = new SecureRandom();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, PayRecord> payRecords = new LinkedHashMap<>();
	final List<Ledger> ledger = new ArrayList<>();
	final List<Notice> notices = new ArrayList<>();
	final List<Feedback> feedbacks = new ArrayList<>();
	private long nextId = 1000;
	final Wash wash = new Wash(this);
	final Mall mall = new Mall(this);

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.pool = Executors.newFixedThreadPool(4);
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::exchange);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() { return http.getAddress().getPort(); }

	/** The base the app's server address setting must hold, ending in "/". */
	public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Stand-in server listening on " + s.baseUrl());
	}

	void on(String name, boolean account, Handler h) {
		actions.put(name, h);
		if (account) accountActions.add(name);
	}

	long id() { return nextId++; }

	long now() { return System.currentTimeMillis() / 1000; }

	static String time(long unixSeconds) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(unixSeconds), ZoneId.systemDefault()).format(TIME);
	}

	static String money(double v) { return String.format("%.2f", v); }

	static double round(double v) { return Math.round(v * 100) / 100.0; }

	static JSONObject obj(Object... kv) { return with(new JSONObject(), kv); }

	static JSONObject with(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** Page p (from 1) of a list, 10 a page. */
	static <T> List<T> page(List<T> all, int p) {
		int from = Math.max(0, (p - 1) * 10);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + 10));
	}

	String storeFile(String prefix, Part part) {
		String name = part.filename() == null ? "" : part.filename().replaceAll("[^A-Za-z0-9._-]", "");
		String path = "files/" + prefix + id() + "_" + (name.isEmpty() ? "file" : name);
		files.put(path, part.bytes());
		return baseUrl() + path;
	}

	void credit(User u, double amount, int tag, String remark) {
		u.balance = round(u.balance + amount);
		ledger.add(new Ledger(id(), u, amount, OP_IN, now(), tag, remark));
	}

	void debit(User u, double amount, int tag, String remark) {
		if (u.balance + 1e-9 < amount) throw new Fail("余额不足");
		u.balance = round(u.balance - amount);
		ledger.add(new Ledger(id(), u, amount, OP_OUT, now(), tag, remark));
	}

	void notify(User u, int type, long data, String title, String content) {
		notices.add(new Notice(id(), u, title, content, data, type, now()));
	}

	/**
	 * A payment: balance (60, or 5 in the mall) is taken at once and settled; Alipay (10/1) and WeChat (20/2)
	 * make a pending record that only markPaid settles. The reply carries the params the pay type needs.
	 */
	JSONObject pay(User u, String kind, double amount, int payType, String subject, Runnable settle) {
		PayRecord r = new PayRecord();
		r.id = id();
		r.tradeNo = "T" + System.currentTimeMillis() + r.id;
		r.kind = kind;
		r.user = u;
		r.amount = round(amount);
		r.payType = payType;
		r.settle = settle;
		JSONObject d = obj("id", String.valueOf(r.id), "trade_no", r.tradeNo, "pay_type", payType);
		if (payType == 60 || payType == 5) {
			debit(u, r.amount, TAG_PAY, subject);
			r.paid = true;
			payRecords.put(r.tradeNo, r);
			settle.run();
			with(d, "ret", 0);
		} else if (payType == 10 || payType == 1) {
			payRecords.put(r.tradeNo, r);
			// The order string is sent with an empty sign, whereas Alipay's app payment checks an
			// RSA signature over these fields and refuses an unsigned string. No gateway is
			// involved here: the pending record is settled only when markPaid, or markRechargePaid
			// through it, is called.
			with(d, "payParams", "partner=\"standin\"&out_trade_no=\"" + r.tradeNo + "\"&subject=\"" + subject
					+ "\"&total_fee=\"" + money(r.amount) + "\"&sign=\"\"");
		} else if (payType == 20 || payType == 2) {
			payRecords.put(r.tradeNo, r);
			with(d, "payParams", obj("appid", "standin", "noncestr", UUID.randomUUID().toString().replace("-", ""),
					"package", "Sign=WXPay", "partnerid", "standin", "prepayid", r.tradeNo,
					"timestamp", String.valueOf(now()), "sign", ""));
		} else {
			throw new Fail("不支持的支付方式");
		}
		return d;
	}

	// ---- test-side controls (they stand for the SMS gateway, the pay gateways, the washer and the operator) ----

	public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

	/** The pay gateway's notice: settles a pending Alipay/WeChat record. */
	public synchronized boolean markPaid(String tradeNo) {
		PayRecord r = payRecords.get(tradeNo);
		if (r == null || r.paid) return false;
		r.paid = true;
		r.settle.run();
		return true;
	}

	/** Trade number of the user's newest pending record (any kind), or null. */
	public synchronized String lastTradeNo(String phone) {
		String last = null;
		for (PayRecord r : payRecords.values()) if (!r.paid && r.user.phone.equals(phone)) last = r.tradeNo;
		return last;
	}

	/** Settles the user's newest pending recharge record. */
	public synchronized boolean markRechargePaid(String phone) {
		String last = null;
		for (PayRecord r : payRecords.values())
			if (!r.paid && r.kind.equals("recharge") && r.user.phone.equals(phone)) last = r.tradeNo;
		return last != null && markPaid(last);
	}

	public synchronized void setBalance(String phone, double balance) { user(phone).balance = balance; }

	public synchronized double balance(String phone) { return user(phone).balance; }

	/** An unpaid amount left by a washer's extra work. */
	public synchronized void addDebt(String phone, double amount) { user(phone).debt = round(user(phone).debt + amount); }

	public synchronized void addNotice(String phone, int type, long data, String title, String content) {
		notify(user(phone), type, data, title, content);
	}

	/** A washer moving an order: 25 dispatch failed, 30 accepted, 37 on the way, 40 in service, 50 done. */
	public synchronized void advance(long tid, int state) { wash.advance(tid, state); }

	/** A washer's photo of the car: photoType 0 before the wash, 1 after; returns its url. */
	public synchronized String addWashPhoto(long tid, int photoType, byte[] jpeg) {
		return wash.addPhoto(tid, photoType, jpeg);
	}

	public synchronized void addVoucherCode(String code, double price, int priceType) {
		wash.codes.put(code, new Wash.Code(price, priceType));
	}

	public synchronized void setAppVersion(String version, boolean force, String description) {
		wash.setVersion(version, force, description);
	}

	/** Uploaded and served files by path ("files/..."). */
	public synchronized Map<String, byte[]> uploads() { return new LinkedHashMap<>(files); }

	public synchronized List<Feedback> feedbacks() { return new ArrayList<>(feedbacks); }

	private User user(String phone) {
		User u = users.get(phone);
		if (u == null) throw new IllegalArgumentException("no user " + phone);
		return u;
	}

	// ---- transport ----

	private void exchange(HttpExchange ex) throws IOException {
		try (ex) {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] file;
		synchronized (this) { file = files.get(path); }
		if (file != null) { send(ex, 200, "application/octet-stream", file); return; }
		if (path.startsWith("img/")) { send(ex, 200, "image/png", png(path)); return; }
		Handler h = actions.get(path);
		if (h == null) { send(ex, 404, "text/plain", ("no action " + path).getBytes(StandardCharsets.UTF_8)); return; }
		Req q = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find()) parseMultipart(body, m.group(1), q);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), q);
		}
		JSONObject reply;
		synchronized (this) {
			try {
				if (accountActions.contains(path)) {
					User u = users.get(q.s("username"));
					if (u == null || u.sso.isEmpty() || !u.sso.equals(q.s("sso"))) throw new Fail(1038, "请重新登录");
					q.user = u;
				}
				JSONObject data = h.handle(q);
				reply = obj("ret", 0, "msg", "", "data", data == null ? new JSONObject() : data);
			} catch (Fail f) {
				reply = obj("ret", f.ret, "msg", f.getMessage(), "data", new JSONObject());
			}
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static void parseForm(String text, Req q) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			q.f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req q) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, crlf2, start);
			if (headEnd < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
			if (next < 0) break;
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			String name = header(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
			String filename = header(head, "filename=\"([^\"]*)\"");
			if (name != null) {
				if (filename != null) q.files.put(name, new Part(filename, header(head, "(?i)content-type:\\s*([^\\r\\n]+)"), content));
				else q.f.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String header(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** A picture the operator would have uploaded: one solid colour, told apart by its name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static JSONArray arr(List<?> items) { return new JSONArray(items); }
}

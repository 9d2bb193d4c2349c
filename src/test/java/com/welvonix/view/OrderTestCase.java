package com.welvonix.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.session.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Order screens against the stand-in server: a user logged in, orders set up on the stand-in, screens drawn before replies come. */
public abstract class OrderTestCase extends AppTestCase {
	private static final AtomicInteger phones = new AtomicInteger();
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
	protected String phone;

	@Before
	public void noScreens() {
		controllers.clear();
	}

	/** Idles the main looper until the condition holds, at most 10 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Closes the screens a test opened, so their pollers stop. */
	@After
	public void closeScreens() {
		for (ActivityController<?> c : controllers.values()) {
			c.pause().stop().destroy();
		}
		controllers.clear();
	}

	/** Comes back to a screen that another one covered. */
	protected static void returnTo(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
	}

	/** Starts a screen and draws its first frames before any reply it asked for comes in, as on a phone. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		synchronized (server) {
			ActivityController<T> c = Robolectric.buildActivity(cls, intent);
			T activity = c.setup().visible().get();
			controllers.put(activity, c);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return activity;
		}
	}

	/** Logs a new user in. */
	protected void login() {
		phone = "139" + String.format("%08d", phones.incrementAndGet() + System.nanoTime() % 90000000);
		login(phone);
	}

	/** One action on the stand-in as the logged-in user; returns the reply's data (fails on ret != 0). */
	protected JSONObject call(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("username=" + phone + "&sso="
				+ SessionManager.getInstance().getCurrentUser().getSso());
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(action + ": " + reply, reply.optInt("ret") == 0);
			return reply.optJSONObject("data") == null ? new JSONObject() : reply.optJSONObject("data");
		}
	}

	/** An order booked on the stand-in and brought to the given state (10 booked, 20 paid, 30..50 by the washer, 60 reviewed, 0 cancelled). */
	protected long order(int state) throws Exception {
		long car = call("user/addCar", "plateNum", "京A" + (10000 + phones.incrementAndGet()), "models", "大众 朗逸",
				"color", "白色", "seatType", "1").getLong("id");
		long tid = call("transaction/addTransaction", "city_code", "010", "coordinate", "116.397428,39.90923",
				"address", "北京市东城区天安门", "price_type", "1", "car_id", "" + car, "remark", "",
				"appointment_time_start", "2030-01-01 09:00:00", "appointment_time_end", "2030-01-01 10:00:00")
				.getJSONObject("transaction_data").getLong("tid");
		if (state == 0) {
			call("transaction/cancelTransaction", "tid", "" + tid);
			return tid;
		}
		if (state >= 20) {
			server.setBalance(phone, 1000);
			call("transaction/createPay", "tid", "" + tid, "pay_type", "60");
		}
		for (int s : new int[] { 30, 40, 50 }) {
			if (state >= s) server.advance(tid, s);
		}
		if (state >= 60) call("transaction/reviewTransaction", "tid", "" + tid, "level", "3", "content", "好");
		return tid;
	}

	protected JSONObject info(long tid) throws Exception {
		return call("transaction/getTransactionInfo", "tid", "" + tid);
	}

	protected static ListView rows(OrderHistoryActivity history) {
		return ((PullToRefreshListView) history.findViewById(R.id.history_list)).getRefreshableView();
	}

	protected static boolean shown(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}
}

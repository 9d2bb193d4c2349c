package com.welvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.database.CarModelDatabaseHelper;
import com.welvonix.car.httpaction.LoginHttpAction;
import com.welvonix.car.login.GetSmsCodeHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.http.HttpManager;
import com.welvonix.location.BookingController;
import com.welvonix.location.LocationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of the app's tests: the stand-in server on the port the app's server_address names, the app's
 * singletons fresh for each test as in a new process, the permissions granted, and waits that idle
 * the main looper while replies arrive from the network threads. Native graphics, for the blurred map
 * snapshot behind the booking screens; one mode for all tests, so that they share one sandbox and server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	protected static StandInServer server;
	private static final AtomicInteger plates = new AtomicInteger();

	@Before
	public void freshApp() throws Exception {
		// Another test run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; server == null; tries++) {
			try {
				server = StandInServer.start(Uri.parse(app().getString(R.string.server_address)).getPort());
			} catch (BindException e) {
				if (tries > 600) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
		for (Class<?> c : new Class<?>[] { SessionManager.class, BookingController.class, CarModelDatabaseHelper.class, LocationHelper.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	protected static CarApplication app() {
		return CarApplication.getInstance();
	}

	/** Idles the main looper until the condition holds; fails after 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper's clock run on, for delayed posts. */
	protected static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Logs the number in through the app's own actions, with the code the stand-in's SMS gateway sent. */
	protected static AccountManager login(String phone) {
		HttpManager.getInstance().send(new GetSmsCodeHttpAction(phone));
		waitFor(() -> server.lastSmsCode(phone) != null);
		HttpManager.getInstance().send(new LoginHttpAction(phone, server.lastSmsCode(phone), "", "", ""));
		waitFor(() -> SessionManager.getInstance().getCurrentUser() != null && SessionManager.getInstance().getCurrentUser().isLogined());
		return SessionManager.getInstance().getCurrentUser();
	}

	/** One action on the stand-in, as any phone would send it; returns the reply's data, failing on a refusal. */
	protected static JSONObject post(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(action + ": " + reply, 0, reply.optInt("ret"));
			return reply.optJSONObject("data") == null ? new JSONObject() : reply.optJSONObject("data");
		}
	}

	/** One action on the stand-in in the logged-in user's session. */
	protected static JSONObject call(String action, String... kv) throws Exception {
		AccountManager user = SessionManager.getInstance().getCurrentUser();
		String[] all = new String[kv.length + 4];
		System.arraycopy(new String[] { "username", user.getMobileno(), "sso", user.getSso() }, 0, all, 0, 4);
		System.arraycopy(kv, 0, all, 4, kv.length);
		return post(action, all);
	}

	/**
	 * A standard wash (29 yuan) the logged-in user books on the stand-in, with the extra fields given, brought to
	 * the state (10 booked, 20 paid, 30..50 by the washer, 60 reviewed, 0 cancelled).
	 */
	protected static long order(int state, String... extra) throws Exception {
		long car = call("user/addCar", "plateNum", "京A" + (10000 + plates.incrementAndGet()), "models", "大众 朗逸",
				"color", "白色", "seatType", "1").getLong("id");
		String[] kv = { "city_code", "010", "coordinate", "116.397428,39.90923", "address", "北京市东城区天安门",
				"price_type", "1", "car_id", "" + car, "remark", "", "appointment_time_start", "2030-01-01 09:00:00",
				"appointment_time_end", "2030-01-01 10:00:00" };
		String[] all = new String[kv.length + extra.length];
		System.arraycopy(kv, 0, all, 0, kv.length);
		System.arraycopy(extra, 0, all, kv.length, extra.length);
		long tid = call("transaction/addTransaction", all).getJSONObject("transaction_data").getLong("tid");
		if (state == 0) {
			call("transaction/cancelTransaction", "tid", "" + tid);
			return tid;
		}
		if (state >= 20) {
			server.setBalance(SessionManager.getInstance().getCurrentUser().getMobileno(), 1000);
			call("transaction/createPay", "tid", "" + tid, "pay_type", "60");
		}
		for (int s : new int[] { 30, 40, 50 }) {
			if (state >= s) server.advance(tid, s);
		}
		if (state >= 60) call("transaction/reviewTransaction", "tid", "" + tid, "level", "3", "content", "好");
		return tid;
	}

	/** The activity that the given one started last, created as the system would; fails on another class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a user sees on the screen, in layout order. */
	protected static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

package com.welvonix.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Order screens against the stand-in server: a user logged in, orders set up on the stand-in, screens drawn before replies come. */
public abstract class OrderTestCase extends AppTestCase {
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	@Before
	public void noScreens() {
		controllers.clear();
	}

	/** Closes the screens a test opened, so their pollers stop, and lets the replies still on their way land. */
	@After
	public void closeScreens() throws InterruptedException {
		for (ActivityController<?> c : controllers.values()) {
			c.pause().stop().destroy();
		}
		controllers.clear();
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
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
		login(JobSteps.newPhone());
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

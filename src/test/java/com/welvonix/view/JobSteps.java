package com.welvonix.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.http.HttpManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the account and service job tests share: a fresh phone, a view by its text, a row tap, quiet network. */
final class JobSteps {
	private static final AtomicInteger phones = new AtomicInteger();

	private JobSteps() {
	}

	/** A number no other test logs in with. */
	static String newPhone() {
		return String.format("1391%07d", (System.currentTimeMillis() / 1000 % 10000) * 100 + phones.incrementAndGet() % 100);
	}

	static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row at the adapter position as the list would. */
	static void tapRow(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Lets the requests a screen sent finish before the next test makes the app anew. */
	static void settleRequests() throws Exception {
		Field field = HttpManager.class.getDeclaredField("executor");
		field.setAccessible(true);
		ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(HttpManager.getInstance());
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = executor.getActiveCount() == 0 && executor.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}
}

/*
 * Checks launch routing across two starts. The first goes from loading to the guide to the main
 * screen and clears the first-run flag; the second goes straight to the main screen.
 */
package com.welvonix.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

	@Test
	public void firstRunShowsTheGuideWhoseStartButtonOpensTheMainScreen() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs the main looper so the loading screen's delayed hand-off happens before the test
		// asks which screen it started.
		runFor(500);
		GuideActivity guide = next(loading, GuideActivity.class);
		guide.findViewById(R.id.guide_start_iv).performClick();
		assertFalse(SessionManager.getInstance().getSystemPrefs().isFirstIn());
		next(guide, NewMainActivity.class);

		// Since the first-run flag was cleared above, this start must skip the guide and finish
		// itself.
		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		runFor(500);
		next(again, NewMainActivity.class);
		assertTrue(again.isFinishing());
	}
}

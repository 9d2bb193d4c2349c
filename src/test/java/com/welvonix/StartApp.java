package com.welvonix;

import android.app.Activity;

import com.welvonix.view.GuideActivity;
import com.welvonix.view.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the stand-in server, then the launcher under Robolectric with its permissions
 * granted; prints the screen it reaches and the texts on it.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		runFor(500);
		Activity reached = next(loading, GuideActivity.class);
		System.out.println("Stand-in server: " + server.baseUrl());
		System.out.println("Screen reached: " + reached.getClass().getName());
		System.out.println(texts(reached));
	}
}

/*
 * The static instance is set only in onCreate, so getInstance returns null before the application
 * has been created. add and remove keep a list of activities with no duplicates. finishProgram
 * finishes each listed activity, clears the list and then kills the process.
 */
package com.welvonix.car.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvonix.car.application.logging.LogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例，记录打开的Activity，启动时配置日志和图片加载。
 */
public class CarApplication extends Application {
	private static CarApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static CarApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogConfig.configure(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity，退出程序
	 */
	public void finishProgram() {
		// Iterates over a copy, so a remove call made while activities are finishing cannot change
		// the list being looped over.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
		// Screens that never registered (the splash, the update dialog) end with the process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void forceStartActivity(Class<?> cls) {
		forceStartActivity(cls, new Intent());
	}

	public void forceStartActivity(Class<?> cls, Intent intent) {
		intent.setClass(this, cls);
		// NEW_TASK is required because the start comes from the application context rather than
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}

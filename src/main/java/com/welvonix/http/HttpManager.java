/*
 * Runs requests and downloads on a cached thread pool and delivers the results through a handler
 * on the main looper.
 */
package com.welvonix.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求，在主线程回调结果
 */
public class HttpManager {

	private static HttpManager instance;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void send(AbsHttpAction action) {
		executor.execute(new Task(action));
	}

	public void sendDownload(final FileDownloadAction action) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				action.download(handler);
			}
		});
	}

	/**
	 * Runs twice. First, on a pool thread, it executes the request and records the JSON or the
	 * exception, then posts itself to the main handler. There received is true, so the second run
	 * calls deliver.
	 */
	private class Task implements Runnable {
		private AbsHttpAction action;
		// keeps a weakly registered callback alive until the reply is delivered
		private AbsHttpAction.HttpCallback callback;
		private JSONObject json;
		private Exception error;
		private boolean received;

		Task(AbsHttpAction action) {
			this.action = action;
			// Taken when send is called, so a callback registered after send is not held strongly.
			this.callback = action.callbackRef.get();
		}

		@Override
		public void run() {
			if (received) {
				action.deliver(json, error);
				return;
			}
			try {
				json = action.execute();
			} catch (Exception e) {
				error = e;
			}
			received = true;
			handler.post(this);
		}
	}
}

/*
 * Lazily created singleton whose execute just forwards the action to the shared HttpManager.
 */
package com.welvonix.http;

/**
 * 执行请求，与HttpManager.send相同
 */
public class HttpExecutor {

	private static HttpExecutor instance;

	public static synchronized HttpExecutor getInstance() {
		if (instance == null) {
			instance = new HttpExecutor();
		}
		return instance;
	}

	public void execute(AbsHttpAction action) {
		HttpManager.getInstance().send(action);
	}
}

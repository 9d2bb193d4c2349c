/*
 * Also stores the callback in a strong field next to the weak reference, so it lasts until the
 * action itself is dropped.
 */
package com.welvonix.http;

/**
 * 强引用回调的请求，回调在请求对象存在期间不会被回收
 */
public abstract class StrongCallbackHttpAction extends AbsHttpAction {

	private HttpCallback callback;

	public StrongCallbackHttpAction(String actionName) {
		super(actionName);
	}

	@Override
	public void onResultReceived(HttpCallback callback) {
		this.callback = callback;
		super.onResultReceived(callback);
	}
}

/*
 * Base for one server request. On a worker thread, execute clears the fields and lets the subclass
 * add them in beforeSend. It posts them to the server address plus the action name, as a
 * URL-encoded form or as multipart when any file was added, and returns the reply as JSON. On the
 * main thread, deliver hands that JSON to parseResult and the onResultReceived hook, then reports
 * success or failure to the weakly held callback first and the listener second. HttpManager calls
 * execute and then deliver.
 */
package com.welvonix.http;

import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个HTTP请求：子类在beforeSend中填写表单字段，在parseResult中解析服务端返回的JSON
 */
public abstract class AbsHttpAction {

	/**
	 * Callback that the action holds only weakly; implementing onError is optional.
	 */
	public interface HttpCallback {
		void onResult(Object result, AbsHttpAction action);

		default void onError(Object sender, Throwable t) {
		}
	}

	public interface OnResultListener extends HttpCallback {
	}

	private String actionName;
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();
	/**
	 * Weak, so a finished screen's callback can be collected; it starts empty, so get() returns
	 * null until a callback is set.
	 */
	protected Reference<HttpCallback> callbackRef = new WeakReference<HttpCallback>(null);
	private HttpActionListener listener;

	public AbsHttpAction(String actionName) {
		this.actionName = actionName;
	}

	protected abstract void beforeSend();

	protected abstract AbsServerReturnData parseResult(JSONObject json) throws JSONException;

	/**
	 * Hook that runs on the main thread with the parsed data before any callback, and only when
	 * parseResult returned non-null.
	 */
	protected void onResultReceived(AbsServerReturnData data) {
	}

	/**
	 * Despite sharing the hook's name, this overload registers the callback and replaces any
	 * earlier one.
	 */
	public void onResultReceived(HttpCallback callback) {
		callbackRef = new WeakReference<HttpCallback>(callback);
	}

	public void setCallback(HttpCallback callback) {
		onResultReceived(callback);
	}

	public void setListener(HttpActionListener listener) {
		this.listener = listener;
	}

	/**
	 * A null value is stored but left out of the request body; any other value is sent as its
	 * String.valueOf text, so 2.5f becomes "2.5".
	 */
	protected void putString(String name, Object value) {
		params.put(name, value == null ? null : String.valueOf(value));
	}

	protected void putInt(String name, int value) {
		putString(name, value);
	}

	protected void putLong(String name, long value) {
		putString(name, value);
	}

	protected void putFloat(String name, float value) {
		putString(name, value);
	}

	protected void putFile(String name, File file) {
		files.put(name, file);
	}

	protected String getUrl() {
		return CarApplication.getInstance().getString(R.string.server_address) + actionName;
	}

	protected void notifySuccess(AbsServerReturnData result) {
		HttpCallback callback = callbackRef.get();
		if (callback != null) {
			callback.onResult(result, this);
		}
		if (listener != null) {
			listener.onHttpSuccess(result, this);
		}
	}

	protected void notifyFailure(Object sender, Throwable t) {
		HttpCallback callback = callbackRef.get();
		if (callback != null) {
			callback.onError(sender, t);
		}
		if (listener != null) {
			listener.onHttpError(sender, t);
		}
	}

	/** Worker thread: fills the fields, posts them and returns the reply object. */
	JSONObject execute() throws Exception {
		Map<String, String> sendParams;
		Map<String, File> sendFiles;
		// The fields are rebuilt on every run and copied under the lock, so the body holds only
		// this run's beforeSend fields and later put calls cannot change it while it is sent.
		synchronized (this) {
			params.clear();
			files.clear();
			beforeSend();
			sendParams = new LinkedHashMap<String, String>(params);
			sendFiles = new LinkedHashMap<String, File>(files);
		}
		String url = getUrl();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Without files the body is form-encoded in insertion order, such as name=Tom&age=3.
			if (sendFiles.isEmpty()) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : sendParams.entrySet()) {
					if (e.getValue() != null) {
						form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
				}
				body.write(form.toString().getBytes("UTF-8"));
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			} else {
				// The boundary is taken from the current time; it frames each text part and each
				// file part, and the body ends with the closing boundary.
				String boundary = "----" + System.currentTimeMillis();
				for (Map.Entry<String, String> e : sendParams.entrySet()) {
					if (e.getValue() != null) {
						body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				for (Map.Entry<String, File> e : sendFiles.entrySet()) {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					copy(new FileInputStream(e.getValue()), body);
					body.write("\r\n".getBytes("UTF-8"));
				}
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			}
			// The whole body is built in memory first so its exact length can be declared.
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream os = conn.getOutputStream();
			body.writeTo(os);
			os.close();
			// Any status other than 200 becomes an IOException carrying the code and URL, which
			// reaches deliver as the error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(conn.getInputStream(), reply);
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/** Main thread: parses the reply and tells the callback and the listener. */
	void deliver(JSONObject json, Exception error) {
		AbsServerReturnData result = null;
		if (error == null) {
			try {
				result = parseResult(json);
				if (result != null) {
					onResultReceived(result);
				}
			} catch (Exception e) {
				// A parse failure is reported the same way as a network error.
				error = e;
			}
		}
		if (error != null) {
			notifyFailure(this, error);
		} else if (result == null || result.isSuccess()) {
			notifySuccess(result);
		} else {
			notifyFailure(result, new Exception("ret " + result.ret + ": " + result.msg));
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			// Reads until read returns -1 at the end of the stream; only the input is closed, and
			// the caller keeps the output.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}

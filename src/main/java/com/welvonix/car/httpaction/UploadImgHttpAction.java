/*
 * Uploads image files with an otime and hashed token and parses the returned file names into the
 * nested UploadImgResult. The class keeps its own callback: onResultReceived stores the listener,
 * and notifySuccess and notifyFailure forward to it only when it is set.
 */
package com.welvonix.car.httpaction;

import com.welvonix.util.HashUtils;
import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgHttpAction extends AccountHttpAction {

	private List<File> files;

	protected AbsHttpAction.HttpCallback listener;

	private String uploadTime;

	@Override
	protected void addExtraParams() {
		putString("otime", uploadTime);
		putString("token", HashUtils.hash("YOUR_UPLOAD_SALT" + uploadTime));
		int i = 0;
		// files is read without a null check, so it must be set before the parameters are built.
		// Parts are named file1, file2 and so on, in list order.
		if (files.size() > 0) {
			for (File f : files) {
				i++;
				putFile("file" + i, f);
			}
		}
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
		UploadImgResult result = new UploadImgResult();
		result.parse(json);
		return result;
	}

	/**
	 * Stores the listener in this class's field without calling super, and a later call overwrites
	 * an earlier one.
	 */
	@Override
	public void onResultReceived(AbsHttpAction.HttpCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void notifyFailure(Object sender, Throwable t) {
		if (listener != null) {
			listener.onError(sender, t);
		}
	}

	@Override
	protected void notifySuccess(AbsServerReturnData result) {
		// With no listener stored, success and failure are both dropped silently.
		if (listener != null) {
			listener.onResult(result, this);
		}
	}

	protected UploadImgHttpAction() {
		super(null, null);
	}

	public static class UploadImgResult extends AbsServerReturnData {
		public List<String> fileNames;

		@Override
		protected void parseData(JSONObject json) throws JSONException {
			// getJSONArray throws JSONException when filename is missing or is not an array. An
			// empty array leaves fileNames null rather than an empty list, so readers must check
			// for null.
			JSONArray arr = json.getJSONArray("filename");
			if (arr != null) {
				if (arr.length() > 0) {
					fileNames = new LinkedList<String>();
					for (int i = 0; i < arr.length(); i++) {
						String fileName = arr.getString(i);
						fileNames.add(fileName);
					}
				}
			}
		}

	}
}

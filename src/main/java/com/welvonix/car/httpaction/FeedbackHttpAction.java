/*
 * Sends the user's feedback text along with any crash log and other log file found in the app's
 * disk directory. It also adds a time stamp and a token hashed from that same time stamp.
 */
package com.welvonix.car.httpaction;

import com.welvonix.util.DateUtils;
import com.welvonix.util.DiskUtils;
import com.welvonix.util.HashUtils;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.application.logging.LogConfig;
import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHttpAction extends AccountHttpAction {

	private String content;
	private String contact;

	public FeedbackHttpAction(AccountManager account, String content, String contact) {
		super("feedback/feedback", account);
		this.content = content;
		this.contact = contact;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		CommonResult result = new CommonResult();
		result.parse(data);
		
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("content", this.content);
		
		String directory = DiskUtils.getDirectory(CarApplication.getInstance());
		// The crash log sits inside the directory, while the other log's path is the directory
		// string with the log suffix appended directly.
		String crashPath = directory + File.separator + "crash.log";
		String otherPath = directory + LogConfig.logFileSuffix;

		File crashLog = new File(crashPath);
		File otherLog = new File(otherPath);

		// Each file is attached only if it exists, so feedback still goes out with zero, one or
		// both logs.
		if (crashLog != null && crashLog.exists()) {
			putFile("file0", crashLog);
		}

		if (otherLog != null && otherLog.exists()) {
			putFile("file1", otherLog);
		}
		
		String time = DateUtils.format(new Date());
		putString("otime", time);
		// The token hashes a fixed prefix followed by the same time string sent as "otime", so
		// both values must come from one call to format.
		putString("token", HashUtils.hash("YOUR_FEEDBACK_TOKEN_SALT" + time));
	}
}

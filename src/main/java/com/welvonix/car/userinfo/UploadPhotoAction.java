/*
 * Builds the avatar upload request. The endpoint path and the account go to the base action, and
 * the extra parameters add the file, the phone number as username, and a time-based token. The
 * server reply is parsed into an UploadPhotoResult.
 */
package com.welvonix.car.userinfo;

import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.HashUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoAction extends AccountHttpAction {
	private File photoFile;
	private String time;
	private String userName;

	public UploadPhotoAction(String time,File photoFile,AccountManager user) {
		super("upload/uploadUserAvatar",user);
		this.photoFile = photoFile;
		this.time = time;
		userName = user.getMobileno();
	}
	
	@Override
	protected AbsServerReturnData parseResult(JSONObject json)
			throws JSONException {
		UploadPhotoResult result = new UploadPhotoResult();
		result.parse(json);
		return result;
	}

	@Override
	protected void addExtraParams() {
		putString("otime", time);
		// The token is the MD5 of a fixed string followed by the time. The same time is also sent
		// on its own as otime.
		putString("token",HashUtils.md5("CONSUMER_SECRET_PLACEHOLDER"+time));
		putFile("file", photoFile);
		putString("username",userName);
	}

}

/*
 * Parses the avatar upload reply and stores the returned URL both here and on the session's
 * current user.
 */
package com.welvonix.car.userinfo;

import com.welvonix.car.session.SessionManager;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONObject;

public class UploadPhotoResult extends AbsServerReturnData{
	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	@Override
	protected void parseData(JSONObject data) {
		// Copying the URL into the session user lets later reads of that user see the new avatar
		// without another request.
		avatarUrl = data.optString("avatar");
		if (avatarUrl != null) {
			SessionManager.getInstance().getCurrentUser().setAvatar(avatarUrl);
		}
	}

}

/*
 * Fetches the signed-in user's profile and applies it in a fixed order. It copies name, avatar and
 * sex into the account and saves them, makes that account the session's current user, and
 * registers push tags from the reply. Finally it saves the address classifies through an
 * AddressClassifyManager.
 */
package com.welvonix.car.httpaction;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.http.AccountHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.AddressClassifyManager;
import com.welvonix.car.server.data.UserInfoResult;
import com.welvonix.car.session.SessionManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoHttpAction extends AccountHttpAction{
	public GetUserInfoHttpAction(AccountManager user){
		super("user/getUserInfo",user);
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject data) throws JSONException {
		UserInfoResult result = new UserInfoResult();
		result.parse(data);
		account.setName(result.name);
		account.setAvatar(result.avatar);
		account.setSex(result.sex);
		// Saves the three fields set just above, so the account handed to the session next already
		// carries them.
		account.savePreferences();
		SessionManager.getInstance().setCurrentUser(account);

		TagManager mTagManager = PushAgent.getInstance(CarApplication.getInstance().getApplicationContext()).getTagManager();
		try {
			mTagManager.addTags(new TagManager.TCallBack() {
				@Override
				public void onMessage(boolean b, ITagManager.Result result) {
				}
			});
			// Each label gets its own addTags call with an empty callback, so tagging outcomes are
			// not acted on.
			for(String label:result.labels){
				mTagManager.addTags(new TagManager.TCallBack() {
					@Override
					public void onMessage(boolean b, ITagManager.Result result) {
					}
				},label);
			}

		} catch (Exception e) {
			// A failure while tagging is only printed, so the classifies below are still saved and
			// the result is still returned.
			e.printStackTrace();
		}
		AddressClassifyManager manager = new AddressClassifyManager(account);
		manager.saveClassifies(result.classifies);
		return result;
	}

	@Override
	protected void addExtraParams() {
		// Sends the account's mobile number as username together with its sso value.
		putString("username", account.getAccount().getMobileno());
		putString("sso",account.getAccount().getSso());
	}
}

/*
 * Checks for an app update and reacts inside parseResult, adding no request parameters. The reply
 * is parsed into an UpgradeResult. If it has upgrade info with a version newer than the installed
 * version name, the upgrade tip activity is started with that info; otherwise a "latest version"
 * toast may be shown.
 */
package com.welvonix.car.httpaction;

import android.app.Activity;
import android.content.Intent;

import com.welvonix.util.DensityUtil;
import com.welvonix.util.StringUtil;
import com.welvonix.util.ToastUtils;
import com.welvonix.car.application.CarApplication;
import com.welvonix.car.server.data.UpgradeResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.view.UpgradeTipActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHttpAction extends AbsHttpAction {

	/**
	 * Only 0 shows the toast when the app is already current; any other value keeps the check
	 * silent.
	 */
	private int showToast;

	private Activity activity;

	public UpgradeHttpAction(Activity activity, int showToast) {
		super("update/getUpdateInfo");
		this.showToast = showToast;
		this.activity = activity;
	}

	@Override
	protected AbsServerReturnData parseResult(JSONObject json) throws JSONException {
		UpgradeResult result = new UpgradeResult();
		result.parse(json);
		String baseVersion = DensityUtil.getVersionName(CarApplication.getInstance());
        // When the reply carries no upgrade info, neither the activity nor the toast appears.
        if (result.upgradeInfo != null) {
            if (StringUtil.isNewVersion(baseVersion, result.upgradeInfo.getVersion())) {
                Intent intent = new Intent();
                intent.putExtra("upgrade_info", result.upgradeInfo);
                CarApplication.getInstance().forceStartActivity(UpgradeTipActivity.class, intent);
            } else {
            	// Exceptions from showing the toast are caught and printed, so they do not abort
            	// parsing, and the result is still returned.
            	try {
            		if (showToast == 0)
            			ToastUtils.show("已经是最新版本！", activity);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        }
		return result;
	}

	@Override
	protected void beforeSend() {
	}
}

// Stand-in for the QQ SDK's Tencent: no QQ app here; shareToQQ keeps the share bundle and reports completion on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private static Tencent instance;

    private final String appId;
    private Bundle lastShareParams;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /**
     * Nothing reaches QQ here and onComplete always follows; the SDK opens QQ and may report an
     * error or cancel.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        lastShareParams = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public Bundle getLastShareParams() {
        return lastShareParams;
    }
}

// Stand-in for the WeChat app and its pay service (billing): a request comes back to the app's WXPayEntryActivity unpaid (user cancelled) unless a test called setNextPaid(true).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXPayStandIn implements IWXAPI {
    private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean nextPaid;

    private final Context context;

    WXPayStandIn(Context context) {
        this.context = context;
    }

    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    /**
     * Cleared on read, so one setNextPaid(true) pays only the next request.
     */
    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * Always true here; the SDK checks whether the WeChat app is installed.
     */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, takeNextPaid() ? 0 : -2);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}

/*
 * Sends a request through the WeChat SDK. setShareContent stores seven strings, and sendShare at
 * once copies them into a PayReq and sends it. The api object and the PayReq are made once in the
 * constructor and reused, so each send overwrites the fields of the one before.
 */
package com.welvonix.share;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxShareHelper {

    private String appId;
    private String title;
    private String text;
    private String link;
    private String thumbUrl;
    private String linkText;
    private String extra;
    private final com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    private com.tencent.mm.sdk.modelpay.PayReq request;

    public WxShareHelper(Context context) {
        // Created with no app id; sendShare registers the stored one on each send.
        wxApi = WXAPIFactory.createWXAPI(context, null);
        request = new com.tencent.mm.sdk.modelpay.PayReq();
    }

    public void setShareContent(String appId, String title, String text, String link, String thumbUrl, String linkText, String extra) {
        this.appId = appId;
        this.title = title;
        this.text = text;
        this.link = link;
        this.thumbUrl = thumbUrl;
        this.linkText = linkText;
        this.extra = extra;

        sendShare();
    }

    public boolean isAvailable() {
        // True only when WeChat is installed and supports the SDK's API.
        return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    public void sendShare() {
        // If this runs before setShareContent, appId and every other stored field are still null.
        wxApi.registerApp(appId);

        request.appId = appId;
        // Each stored string lands in a PayReq field as assigned here; for example link goes to
        // packageValue and title goes to partnerId.
        request.packageValue = link;
        request.nonceStr = thumbUrl;
        request.prepayId = text;
        request.partnerId = title;
        request.timeStamp = linkText;
        request.sign = extra;

        wxApi.sendReq(request);
    }

    public void onResult(int result, String transaction, String openid) {
    }

}

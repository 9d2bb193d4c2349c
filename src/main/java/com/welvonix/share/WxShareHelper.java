package com.welvonix.share;

import android.content.Context;

import com.tencent.a.b.g.c;

public class WxShareHelper {

    private String appId;
    private String title;
    private String text;
    private String link;
    private String thumbUrl;
    private String linkText;
    private String extra;
    private final com.tencent.a.b.g.a wxApi;
    private com.tencent.a.b.f.a request;

    public WxShareHelper(Context context) {
        // The second argument is passed as null here.
        wxApi = c.a(context, null);
        request = new com.tencent.a.b.f.a();
    }

    /**
     * Stores every field and sends at once, so each call shares one time.
     */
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
        // Both wxApi checks must be true for sharing to count as available.
        return wxApi.a() && wxApi.b();
    }

    /**
     * The same request object is reused, so fields from an earlier share are overwritten on every
     * send.
     */
    public void sendShare() {
        // Called with appId before the request is sent.
        wxApi.a(appId);

        request.c = appId;
        request.d = link;
        request.e = thumbUrl;
        request.h = text;
        request.f = title;
        request.g = linkText;
        request.i = extra;

        wxApi.a(request);
    }

    /**
     * Left empty, so share results are ignored.
     */
    public void onResult(int result, String transaction, String openid) {
    }

}

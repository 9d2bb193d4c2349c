/*
 * Shares invite and voucher links as web pages to WeChat, WeChat Moments and QQ. A static
 * initializer starts ShareSDK with the application context and sets the invite title and text the
 * first time the class is used. Each share method builds its link through getVoucherShareUrl or
 * getInviteShareUrl, then fills in title, text, image and link. It attaches the caller's listener
 * and starts the share, so the outcome reaches the caller only through that listener. Voucher
 * shares carry their own fixed title and text, while invite shares reuse the static pair.
 */
package com.welvonix.car.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvonix.util.StringUtil;
import com.welvonix.car.R;
import com.welvonix.car.application.CarApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareHelper {

    private static String shareTitle;
    private static String shareText;

    static {
        // Runs once when the class loads, so ShareSDK is set up before any getPlatform call below.
        ShareSDK.initSDK(CarApplication.getInstance());
        shareTitle = "DD洗车10元礼包";
        shareText = "立即下载APP，10元红包免费领，快给您的爱车洗洗澡吧！";
    }

    public static String getVoucherShareUrl(long tid) {
        // The id is appended as is, e.g. 42 gives a link ending in "/tid/42".
        return "https://www.app.example/wx/wx.php?r=voucher/share_index/tid/" + tid;
    }

    public static String getInviteShareUrl(String opd) {
        // opd passes through StringUtil.encode before it is appended as the query value.
        return "https://www.app.example/share/share.html?opd=" + StringUtil.encode(opd);
    }

    // 分享红包到微信
    public static void shareVoucherToWechat(PlatformActionListener platformActionListener, long tid) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The platform is looked up on every call. The caller's listener is attached just before
        // share so that this share's result is reported to it.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        sp.setTitle("DD洗车红包来啦!");
        sp.setText("新用户享10元上门洗车，注册会员可享免费洗车！【DD一下，焕新座驾】");
        // The logo bitmap is decoded from resources on each call and sent as image data.
        sp.setImageData(BitmapFactory.decodeResource(CarApplication.getInstance().getResources(), R.drawable.logo));
        sp.setUrl(getVoucherShareUrl(tid));
        // SHARE_WEBPAGE sends the link together with its title, text and image as a web-page
        // share.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(platformActionListener);

        wechat.share(sp);
    }

    // 分享邀请到微信
    public static void shareInviteToWechat(PlatformActionListener platformActionListener, String opd) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        sp.setTitle(shareTitle);
        sp.setText(shareText);
        sp.setImageData(BitmapFactory.decodeResource(CarApplication.getInstance().getResources(), R.drawable.logo));
        sp.setUrl(getInviteShareUrl(opd));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(platformActionListener);

        wechat.share(sp);
    }

    // 分享邀请到QQ
    public static void shareInviteToQq(final IUiListener listener, String opd, Activity activity, Tencent mTencent) {
        // The QQ share goes through the Tencent SDK rather than ShareSDK. It takes a Bundle of
        // string keys and an image URL instead of a decoded bitmap. The caller supplies the
        // activity and the Tencent instance, and results reach the given IUiListener.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareText);
        params.putString("targetUrl", getInviteShareUrl(opd));
        params.putString("imageUrl", "http://www.img.example/share/res/share_to_qq.jpg");
        mTencent.shareToQQ(activity, params, listener);
    }

    // 分享红包到朋友圈
    public static void shareVoucherToWechatMoments(PlatformActionListener platformActionListener, long tid) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Same content as the WeChat voucher share, sent to the Moments platform instead.
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        sp.setTitle("DD洗车红包来啦!");
        sp.setText("新用户享10元上门洗车，注册会员可享免费洗车！【DD一下，焕新座驾】");
        sp.setImageData(BitmapFactory.decodeResource(CarApplication.getInstance().getResources(), R.drawable.logo));
        sp.setUrl(getVoucherShareUrl(tid));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechatMoments.setPlatformActionListener(platformActionListener);

        wechatMoments.share(sp);
    }

    // 分享邀请到朋友圈
    public static void shareInviteToWechatMoments(PlatformActionListener platformActionListener, String opd) {
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        sp.setTitle(shareTitle);
        sp.setText(shareText);
        // Unlike the other share methods, this one sends the share_img_wx image in place of the
        // logo.
        sp.setImageData(BitmapFactory.decodeResource(CarApplication.getInstance().getResources(),R.drawable.share_img_wx));
        sp.setUrl(getInviteShareUrl(opd));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechatMoments.setPlatformActionListener(platformActionListener);

        wechatMoments.share(sp);
    }

}

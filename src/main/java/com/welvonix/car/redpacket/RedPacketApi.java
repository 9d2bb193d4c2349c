/*
 * Static entry points that share an order's red-packet voucher through ShareHelper, either to a
 * WeChat friend or to Moments, with the listener getting the share outcome.
 */
package com.welvonix.car.redpacket;

import cn.sharesdk.framework.PlatformActionListener;

import com.welvonix.car.share.ShareHelper;

/**
 * 分享订单红包：微信好友或朋友圈，结果回调给listener
 */
public class RedPacketApi {

    // 领取红包，分享到微信好友
    public static void sendRedPacket(PlatformActionListener listener, long transactionId) {
        ShareHelper.shareVoucherToWechat(listener, transactionId);
    }

    // 分享到朋友圈
    public static void skipRedPacket(PlatformActionListener listener, long transactionId) {
        ShareHelper.shareVoucherToWechatMoments(listener, transactionId);
    }

    /**
     * Calls sendRedPacket, so it shares to a WeChat friend with the same listener and id.
     */
    public static void openCamera(PlatformActionListener listener, long transactionId) {
        sendRedPacket(listener, transactionId);
    }

    /**
     * Calls skipRedPacket, so it posts to Moments.
     */
    public static void openAlbum(PlatformActionListener listener, long transactionId) {
        skipRedPacket(listener, transactionId);
    }
}

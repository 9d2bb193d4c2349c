/*
 * Handles taps on custom-action push notifications. It reads a numeric "type" from the message
 * extras and opens the matching screen: the voucher screen, a transaction's detail, a URL in a
 * viewer, the main screen or recharge.
 */
package com.welvonix.car.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushClickHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		// Without a "type" extra the tap does nothing, and a non-numeric one throws
		// NumberFormatException. Types other than 1 to 5 are ignored.
		if (msg.extra.get("type") != null) {
			int type = Integer
					.parseInt(msg.extra.get("type"));
			if (type == 1) {
				Intent intent = new Intent();
				intent.setClassName(context, "com.welvonix.view.VoucherActivity");
				// The context here need not be an activity, and Android requires the new-task flag
				// when starting an activity from a non-activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (type == 2) {
				if (msg.extra.get("id") != null) {
					// The id must parse as a long, and it reaches the detail screen under the
					// "transactionid" extra.
					long transactionId = Long.parseLong(msg.extra.get("id"));
					Intent intent2 = new Intent();
					intent2.setClassName(context, "com.welvonix.view.NewTransactionDetailActivity");
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("transactionid", transactionId);
					context.startActivity(intent2);
				}
			} else if (type == 3) {
				if (msg.extra.get("url") != null) {
					// ACTION_VIEW hands the URL to whichever app can display it.
					Intent intent3 = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(msg.extra
							.get("url"));
					intent3.setData(content_url);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent3);
				}
			} else if (type == 4) {
				Intent intent4 = new Intent();
				intent4.setClassName(context, "com.welvonix.view.NewMainActivity");
				intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent4);
			} else if (type == 5) {
				Intent intent5 = new Intent();
				intent5.setClassName(context, "com.welvonix.view.RechargeActivityNew");
				intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent5);
			}
		}
	}

}

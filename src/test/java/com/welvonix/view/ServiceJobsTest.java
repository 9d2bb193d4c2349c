/*
 * Drives user-facing jobs with Robolectric screens, clicks, touch events and a direct push, while
 * seeding or inspecting the server fixture. Notices added on the server must appear in the message
 * center. A push or an advert must open its target screen, which is read back as the next started
 * activity. Shares go through the ShareSDK and Tencent classes, and their last share parameters
 * are checked. JobSteps.settleRequests runs after every test, and the upgrade test puts app
 * version 1.0 back in a finally block so that later tests are not offered an update.
 */
package com.welvonix.view;

import static com.welvonix.view.JobSteps.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.application.CarApplication;
import com.welvonix.util.DiskUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Messages, push, advert, invite, feedback, upgrade, exit. */
public class ServiceJobsTest extends AppTestCase {

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void settle() throws Exception {
		JobSteps.settleRequests();
	}

	@Test
	public void theNoticesAreListedAndAVoucherNoticeOpensTheVouchers() {
		String phone = newPhone();
		login(phone);
		// Two notices are seeded, type 0 first and then type 1. The list count then reaches 3,
		// with these two notices in rows 1 and 2, newest first, so the voucher notice is row 1.
		server.addNotice(phone, 0, 0, "订单完成", "您的爱车已洗好");
		server.addNotice(phone, 1, 0, "代金券到账", "10元代金券已放入账户");
		MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_content_lv)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("代金券到账", ((TextView) newest.findViewById(R.id.message_item_title_tv)).getText().toString());
		assertEquals("订单完成", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.message_item_title_tv)).getText().toString());
		// Clicking row 1, the type-1 notice, must start VoucherActivity, which next(...) takes
		// from the message screen.
		list.performItemClick(newest, 1, list.getAdapter().getItemId(1));
		next(messages, VoucherActivity.class);
	}

	@Test
	public void aPushOfType1OpensTheVouchers() {
		login(newPhone());
		UMessage message = new UMessage();
		// Only the extra "type" is set, and "1" is the value that must route to the vouchers.
		message.extra.put("type", "1");
		CarApplication app = app();
		// The handler registered on PushAgent is called directly, with the application as its
		// context.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomAction(app, message);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(VoucherActivity.class.getName(), intent.getComponent().getClassName());
		// The handler starts the activity from the application rather than from an activity, and
		// Android requires FLAG_ACTIVITY_NEW_TASK in that case.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Building VoucherActivity from that intent checks that the screen can start with it.
		Robolectric.buildActivity(VoucherActivity.class, intent).setup();
	}

	/** The main screen's advert pager, one page an advert, once its dialog shows. */
	private static ViewPager adverts(NewMainActivity main) {
		// The advert dialog appears some time after the main screen starts, so the test waits
		// until it is showing and holds the pager; six adverts are then expected.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.adDialog_autoScrollVp) != null);
		ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.adDialog_autoScrollVp);
		assertEquals(6, pager.getAdapter().getCount());
		return pager;
	}

	@Test
	public void anAdvertsJumpOpensItsTarget() {
		AccountManager user = login(newPhone());
		// the main screen reads the balance the login fetches
		waitFor(() -> user.getBalance() != null);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ViewPager pager = adverts(main);
		// the pager holds the current advert and the next: a meal card (6) and a recharge (2)
		Set<String> targets = new HashSet<String>();
		// The image of each page child is tapped and the class of the started activity is
		// recorded; targets is a set, so the order of the children does not matter.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.popwin_item_iv).performClick();
			targets.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(NewBuyMealCardActivity.class.getName(),
				NewRechargeVoucherActivtiy.class.getName())), targets);
	}

	@Test
	public void theInviteIsShared() {
		String phone = newPhone();
		AccountManager user = login(phone);
		waitFor(() -> user.getBalance() != null);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ViewPager pager = adverts(main);
		// swiped to the fourth advert, the invite, and tapped in the middle
		pager.setCurrentItem(3, false);
		// The test waits for the layout pass after the jump, so that getWidth and getHeight give a
		// real centre to tap.
		waitFor(() -> !pager.isLayoutRequested());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same centre point, 50 ms apart, give the pager a tap rather than
		// a drag, so the page does not turn.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() / 2, pager.getHeight() / 2, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pager.getWidth() / 2, pager.getHeight() / 2, 0));
		// The share screen starts later, so the test waits for it before next(main,
		// ShareActivity.class) takes it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ShareActivity share = next(main, ShareActivity.class);
		share.findViewById(R.id.share_ll_wx_friend).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The invite link ends with the user's phone as opd. The WeChat friends platform keeps it
		// as its last share params.
		assertEquals("https://www.app.example/share/share.html?opd=" + phone,
				ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getUrl());
		// The toast is cleared so that the second wait sees the QQ share's own 分享成功 (share
		// succeeded) rather than the first one.
		ShadowToast.reset();
		share.findViewById(R.id.share_ll_qq_friend).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("https://www.app.example/share/share.html?opd=" + phone,
				Tencent.createInstance("YOUR_QQ_APP_ID", app()).getLastShareParams().getString("targetUrl"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		String phone = newPhone();
		login(phone);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_feedback_layout).performClick();
		FeedbackActivity feedback = next(more, FeedbackActivity.class);
		// The first send, made with nothing typed, must only show the please_input_feedback toast.
		feedback.findViewById(R.id.headBar_tv_right).performClick();
		assertEquals(feedback.getString(R.string.please_input_feedback), ShadowToast.getTextOfLatestToast());
		// before counts the feedback already on the server, including feedback from other tests,
		// so the new entry is expected at index before, with this user's phone.
		int before = server.feedbacks().size();
		((EditText) feedback.findViewById(R.id.feedback_feedback_et)).setText("洗得很干净");
		feedback.findViewById(R.id.headBar_tv_right).performClick();
		waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.feedbacks().size());
		assertEquals("洗得很干净", server.feedbacks().get(before).content());
		assertEquals(phone, server.feedbacks().get(before).phone());
	}

	@Test
	public void anUpdateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// The finally block puts the version back to 1.0 with no notes, even if an assertion
		// fails, so later update checks find the app up to date.
		try {
			MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			more.findViewById(R.id.more_about_layout).performClick();
			AboutActivity about = next(more, AboutActivity.class);
			about.findViewById(R.id.about_check_update_layout).performClick();
			// The first check must report 已经是最新版本！ (already the latest version) before a newer
			// version, 9.9, is put on the server.
			waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
			server.setAppVersion("9.9", false, "新功能");
			about.findViewById(R.id.about_check_update_layout).performClick();
			// The upgrade tip is started from the application, so it is taken from the
			// application's started activities and built from that intent.
			waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
			UpgradeTipActivity tip = Robolectric.buildActivity(UpgradeTipActivity.class,
					shadowOf(app()).getNextStartedActivity()).setup().get();
			assertEquals("9.9版本已经上线啦", ((TextView) tip.findViewById(R.id.title_tv_1)).getText().toString());
			assertEquals("新功能", ((TextView) tip.findViewById(R.id.upgrade_tv_description)).getText().toString());
			tip.findViewById(R.id.custom_dialog_confirm_btn).performClick();
			// A further alert may appear after confirming; when one is showing, its positive
			// button is pressed so the download goes on.
			AlertDialog mobileData = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (mobileData != null && mobileData.isShowing()) {
				mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			waitFor(tip::isFinishing);
			// The install intent must view an APK through the app's file provider, and the file it
			// downloaded must match, byte for byte, the upload the server holds under
			// apk/car-9.9.apk.
			Intent install = shadowOf(tip).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("com.welvonix.car.fileprovider", install.getData().getAuthority());
			assertTrue(Arrays.equals(server.uploads().get("apk/car-9.9.apk"),
					Files.readAllBytes(DiskUtils.getApkFile("9.9").toPath())));
		} finally {
			server.setAppVersion("1.0", false, "");
		}
	}

	@Test
	public void backTwiceOnTheMainScreenExits() {
		// The first back press only shows exit_hint and leaves the screen open; the second press
		// finishes the screen and kills the process, as ShadowProcess records.
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

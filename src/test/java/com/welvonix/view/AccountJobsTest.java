/*
 * Covers the account side of the app against the test server: a refused login, logout, editing the
 * profile and avatar, and the agreement, settings, service-call and cache screens. Each test logs
 * in with a new number from JobSteps.newPhone(), so no test depends on a user another test made,
 * and requests are settled after each test before the next one starts. The tests read state in
 * three places: the screens, SessionManager's current user and the server's records.
 */
package com.welvonix.view;

import static com.welvonix.view.JobSteps.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.userinfo.UserEditInfoActivity;
import com.welvonix.car.userinfo.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Login with a wrong code, logout, the profile, and the agreement, settings, service call and clear-cache screens. */
public class AccountJobsTest extends AppTestCase {

	@After
	public void settle() throws Exception {
		// Runs after every test, passed or failed, so no request from this test is still in flight
		// when the next test resets the app.
		JobSteps.settleRequests();
	}

	@Test
	public void aWrongSmsCodeLeavesTheUserOnTheLoginScreen() {
		String phone = newPhone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_mobileNo)).setText(phone);
		login.findViewById(R.id.login_get_smscode_btn).performClick();
		// Two requests for a code give two toasts; the wait is on their count, not on their text.
		login.findViewById(R.id.login_get_smscode_btn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The server's last code is read so the test can send a different one whatever the server
		// chose.
		String code = server.lastSmsCode(phone);
		((EditText) login.findViewById(R.id.login_et_verificationCode)).setText(code.equals("0000") ? "1111" : "0000");
		((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
		login.findViewById(R.id.login_login_btn).performClick();
		// The login wait dialog is showing until the reply comes back.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(login.getString(R.string.exception_try_later), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(SessionManager.getInstance().getCurrentUser());
		// The failed attempt leaves the sent code as it was.
		assertEquals(code, server.lastSmsCode(phone));
	}

	@Test
	public void moreLogsOutAfterTheConfirmation() {
		String phone = newPhone();
		login(phone);
		// Logging in sets the push alias to the phone number; logging out clears it.
		assertEquals(phone, PushAgent.getInstance(app()).getAlias("QQ"));
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.logout_layout).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否退出？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog closes More and opens the login screen.
		waitFor(more::isFinishing);
		assertNull(SessionManager.getInstance().getCurrentUser());
		assertNull(PushAgent.getInstance(app()).getAlias("QQ"));
		next(more, LoginActivity.class);
	}

	@Test
	public void theNicknameIsChangedAndTheAvatarUploaded() throws Exception {
		String phone = newPhone();
		login(phone);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.headBar_tv_right).performClick();
		UserEditInfoActivity edit = next(info, UserEditInfoActivity.class);
		assertEquals(phone, ((TextView) edit.findViewById(R.id.tv_user_phone)).getText().toString());
		((EditText) edit.findViewById(R.id.ed_username)).setText("洗车达人");
		edit.findViewById(R.id.headBar_tv_right).performClick();
		waitFor(edit::isFinishing);
		assertEquals("资料保存成功", ShadowToast.getTextOfLatestToast());
		// The saved name also updates the session's current user.
		assertEquals("洗车达人", SessionManager.getInstance().getCurrentUser().getAccount().getName());

		info.findViewById(R.id.headBar_tv_right).performClick();
		edit = next(info, UserEditInfoActivity.class);
		edit.findViewById(R.id.rela_change_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();
		// Choosing a photo from the album starts a pick intent for a result, which the test
		// answers below.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(app().getCacheDir(), "me.jpg");
		// A 1200×900 single-colour image is written as a JPEG file in the cache directory and
		// returned as the picked photo.
		Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The avatar becomes an http URL only after the upload finishes.
		waitFor(() -> SessionManager.getInstance().getCurrentUser().getAvatar().startsWith("http"));
		String avatar = SessionManager.getInstance().getCurrentUser().getAvatar();
		// The part of the URL from "files/" onward is the key under which the server stored the
		// upload.
		assertTrue(server.uploads().containsKey(avatar.substring(avatar.indexOf("files/"))));
	}

	@Test
	public void agreementSettingsServiceCallAndClearCacheScreens() {
		String phone = newPhone();
		AccountManager user = login(phone);
		// the main screen reads the balance the login fetches
		waitFor(() -> user.getBalance() != null);
		// the agreement page from More
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_service_agreement_layout).performClick();
		SimpleWebViewActivity web = next(more, SimpleWebViewActivity.class);
		assertEquals(web.getString(R.string.service_protocol), ((TextView) web.findViewById(R.id.headBar_tv_title)).getText().toString());
		// The agreement screen loads the service-agreement page's URL into its WebView.
		assertEquals("https://www.sudsy.example/website/introduce/user_service_protocol.html",
				shadowOf((WebView) web.findViewById(R.id.simple_webView_wv)).getLastLoadedUrl());
		// clearing the cache shows the wait dialog until the paths are logged
		more.findViewById(R.id.more_clear_cache_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The wait dialog hides once clearing has finished.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the settings summary reads the local user
		ActivityController<UserSettingsActivity> settingsController = Robolectric.buildActivity(UserSettingsActivity.class).setup();
		UserSettingsActivity settings = settingsController.get();
		assertEquals(phone, ((TextView) settings.findViewById(R.id.settings_phone_NO)).getText().toString());
		// A user without a name shows the not-set text.
		assertEquals(settings.getString(R.string.settings_not_set), ((TextView) settings.findViewById(R.id.settings_userName)).getText().toString());
		assertTrue(texts(settings).contains(settings.getString(R.string.add_new_common_car)));
		// the session ends while the settings screen is in the back stack: it closes on return
		SessionManager.getInstance().setCurrentUser(null);
		// Going through restart makes the settings screen check the session again, and with no
		// user it finishes.
		settingsController.pause().stop().restart().start();
		assertTrue(settings.isFinishing());
		// The user is restored so that the main screen below opens for a logged-in user.
		SessionManager.getInstance().setCurrentUser(user);
		// the drawer's service row opens the dialer
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		main.findViewById(R.id.menu_ll_service).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the service number from the app's resources.
		assertEquals("tel:" + main.getString(R.string.service_tel), dial.getData().toString());
	}
}

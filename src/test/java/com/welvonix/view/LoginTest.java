/*
 * Exercises login and the HTTP layer against the test server. It first logs in through the screen
 * with an SMS code read back from the server, then checks the session, the activity result and the
 * push alias. It also checks that an upload arrives byte for byte, and that a request with a
 * broken session token drops the user and reopens login.
 */
package com.welvonix.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.umeng.message.PushAgent;
import com.welvonix.AppTestCase;
import com.welvonix.car.R;
import com.welvonix.car.httpaction.GetUserInfoHttpAction;
import com.welvonix.car.model.AccountManager;
import com.welvonix.car.session.SessionManager;
import com.welvonix.car.userinfo.UploadPhotoAction;
import com.welvonix.http.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

public class LoginTest extends AppTestCase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void logsInWithThePhoneAndTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_mobileNo)).setText("13800000001");
		login.findViewById(R.id.login_get_smscode_btn).performClick();
		// The code is sent asynchronously, so the test polls until the server holds one for this
		// number.
		waitFor(() -> server.lastSmsCode("13800000001") != null);
		((EditText) login.findViewById(R.id.login_et_verificationCode)).setText(server.lastSmsCode("13800000001"));
		((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
		// Under the 360×640 dp configuration the login button must be laid out with a nonzero
		// height before it is clicked.
		assertTrue(login.findViewById(R.id.login_login_btn).getHeight() > 0);
		login.findViewById(R.id.login_login_btn).performClick();
		waitFor(login::isFinishing);

		AccountManager user = SessionManager.getInstance().getCurrentUser();
		assertTrue(user.isLogined());
		assertEquals("13800000001", user.getMobileno());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800000001", PushAgent.getInstance(login).getAlias("QQ"));
	}

	/** The layer's rules: an upload arrives whole, 1038 logs out. */
	@Test
	public void anUploadArrivesWholeAndARejectedSessionLogsOut() throws Exception {
		AccountManager user = login("13800000003");
		File photo = new File(app().getCacheDir(), "avatar.jpg");
		byte[] bytes = new byte[70000];
		for (int i = 0; i < bytes.length; i++) {
			// A varying pattern, e.g. i = 5 gives 155 stored as -101, so a dropped or reordered
			// chunk fails the array comparison.
			bytes[i] = (byte) (i * 31);
		}
		Files.write(photo.toPath(), bytes);
		HttpManager.getInstance().send(new UploadPhotoAction("1500000000", photo, user));
		// Only the upload of this exact length is compared, since the server may hold others.
		waitFor(() -> server.uploads().values().stream().anyMatch(b -> b.length == bytes.length));
		assertArrayEquals(bytes, server.uploads().values().stream().filter(b -> b.length == bytes.length).findFirst().get());

		// With the session token replaced, the next request is refused, and the test waits for the
		// user to be cleared and login to be started.
		user.getAccount().setSso("expired");
		HttpManager.getInstance().send(new GetUserInfoHttpAction(user));
		waitFor(() -> SessionManager.getInstance().getCurrentUser() == null);
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}

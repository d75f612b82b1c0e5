/*
 * Tests registration from the login dialog in several forms. These are one-key registration from a
 * device id, registration by phone with a code the test server issues, and name-and-password
 * registration. A further test covers the page shown when the server wants a phone for name
 * registration. Each test opens the login screen with openLogin, moves between pages by clicking
 * ids through dialogView, and waits for background requests. tap adds the sleep needed where a
 * page ignores quick repeat clicks.
 */
package cn.obvifen.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends SdkTestBase {

	/** Opens the login dialog on its login screen. */
	private LoginResults openLogin(Activity game) {
		LoginResults results = new LoginResults();
		QdSdkManager.getInstance().login(game, results);
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_username_et") != null);
		return results;
	}

	private static void click(String id) {
		dialogView(id).performClick();
	}

	/** Clicks once the register page's 1.5 s guard against double taps has passed. */
	private static void tap(String id) throws InterruptedException {
		Thread.sleep(1600);
		click(id);
	}

	@Test
	public void oneKeyRegistrationLogsTheNewPlayerIn() throws Exception {
		Activity game = startGame();
		// Removes the cached unique_id from the qdazzleinfo preferences and writes device-7f3a to
		// obvifen/qdazzleinfo on external storage. The unique_id sent with speed_register must
		// therefore come from that file.
		game.getSharedPreferences("qdazzleinfo", 0).edit().remove("unique_id").commit();
		File idFile = new File(Environment.getExternalStorageDirectory(), "obvifen/qdazzleinfo");
		idFile.getParentFile().mkdirs();
		Files.write(idFile.toPath(), "device-7f3a".getBytes(StandardCharsets.UTF_8));
		LoginResults results = openLogin(game);
		// Back from the login screen leads to the page that holds the one-key button.
		click("obvifen_back");
		waitFor(() -> dialogView("onekeyregister") != null);
		click("onekeyregister");
		waitFor(() -> results.code == 0);
		assertEquals("device-7f3a", server.last("speed_register").get("unique_id"));

		String name = results.result.userName;
		assertNotNull(server.accounts.get(name));
		assertEquals(server.accounts.get(name).uid, results.result.userId);
		// The database keeps the generated password in plain text, and its MD5 must equal the hash
		// the server stored for the new account.
		DBHelper.SDK_ACCOUNT saved = DBHelper.getInstance(game).getAccountByName(name);
		assertEquals(server.accounts.get(name).passwordMd5,
				standin.AccountService.md5(saved.user_password));
	}

	@Test
	public void phoneRegistrationSendsACodeAndLogsInWithIt() throws Exception {
		Activity game = startGame();
		LoginResults results = openLogin(game);
		click("new_user_zhuce");
		waitFor(() -> dialogView("obvifen_mobile_regist_user") != null);

		click("obvifen_agreement");
		// The agreement link starts its Activity on the application context, so the Intent is read
		// from the application's shadow, not the game's.
		assertEquals("http://sdk.user.vendor.example/api/protocol/register_protocol.html",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

		type("obvifen_mobile_regist_user", "13800000001");
		// The first send comes after the 1.6 s wait, and the immediate second click is refused.
		// Exactly one get_code request therefore reaches the server.
		tap("obvifen_mobile_send_message");
		click("obvifen_mobile_send_message");
		waitFor(() -> ((TextView) dialogView("obvifen_mobile_send_message")).getText().toString().startsWith("请5"));
		assertEquals(1, server.received.stream().filter(r -> r.get("ac").equals("get_code")).count());
		String code = server.accounts.code("phone_register", "13800000001");

		type("obvifen_mobile_login_password", "secret1");
		// Picks a code certain to differ from the real one: 111111 when the real code is 000000,
		// otherwise 000000.
		type("obvifen_mobile_regist_mess", "000000".equals(code) ? "111111" : "000000");
		tap("obvifen_login_confirm_me");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// With the agreement box unticked, confirm shows the four_noragree tip straight away. The
		// box is ticked again before the real code is entered.
		tap("obvifen_login_agree_sign");
		tap("obvifen_login_confirm_me");
		assertEquals(TipMessSingle.four_noragree, ShadowToast.getTextOfLatestToast());
		tap("obvifen_login_agree_sign");

		type("obvifen_mobile_regist_mess", code);
		tap("obvifen_login_confirm_me");
		waitFor(() -> results.code == 0);
		assertEquals("13800000001", results.result.userName);
		assertEquals("13800000001", server.accounts.get("13800000001").phone);
	}

	@Test
	public void registrationWithoutAPhoneChecksTheNameFirst() throws Exception {
		Activity game = startGame();
		LoginResults results = openLogin(game);
		click("new_user_zhuce");
		waitFor(() -> dialogView("obvifen_normal_regist1") != null);
		click("obvifen_normal_regist1");
		waitFor(() -> dialogView("obvifen_normal_regist_mess") != null);

		type("obvifen_login_username_et", "ab1");
		type("obvifen_normal_regist_mess", "secret1");
		click("obvifen_login_confirm_me");
		// The name ab1 is refused before any request is made: the toast shows the four_usernil tip
		// and no register request is sent.
		assertEquals(TipMessSingle.four_usernil, ShadowToast.getTextOfLatestToast());
		assertNull(server.last("register"));

		type("obvifen_login_username_et", "newbie01");
		// Waits out the 1.5 s guard, so the second tap on confirm is not ignored.
		Thread.sleep(1600);
		click("obvifen_login_confirm_me");
		waitFor(() -> results.code == 0);
		assertEquals("newbie01", results.result.userName);
		assertTrue(server.accounts.get("newbie01").passwordMd5.equals(standin.AccountService.md5("secret1")));
	}

	@Test
	public void phoneBoundRegistrationPageGoesBackToLogin() {
		// With registerNeedsPhone set, the name registration page also asks for a phone, so both
		// the phone field and the password field have to appear.
		server.accounts.registerNeedsPhone = true;
		Activity game = startGame();
		openLogin(game);
		// The page is opened twice, returning to the login screen after the first visit, to show
		// it can be reached again after Back.
		for (int visit = 0; visit < 2; visit++) {
			click("new_user_zhuce");
			waitFor(() -> dialogView("obvifen_normal_regist1") != null);
			click("obvifen_normal_regist1");
			waitFor(() -> dialogView("obvifen_mobile_regist_user") != null && dialogView("obvifen_login_password_et") != null);
			if (visit == 0) {
				click("obvifen_back");
				waitFor(() -> dialogView("obvifen_login_submit_bt") != null);
			}
		}
		type("obvifen_login_username_et", "phoneuser01");
		type("obvifen_login_password_et", "secret1");
		type("obvifen_mobile_regist_user", "13800000002");
		click("obvifen_mobile_send_message");
		// The send is confirmed by the code the server now holds for user_register on this number,
		// not by a toast.
		waitFor(() -> server.accounts.code("user_register", "13800000002") != null);
		type("obvifen_mobile_regist_mess", server.accounts.code("user_register", "13800000002"));
		click("obvifen_login_confirm_me");
		// Success here means the new account exists on the server and the dialog is back on the
		// login screen; there is no login callback.
		waitFor(() -> server.accounts.get("phoneuser01") != null && dialogView("obvifen_login_submit_bt") != null);
		assertEquals("13800000002", server.accounts.get("phoneuser01").phone);
	}
}

/*
 * Covers real-name verification in the login dialog in three cases: when a login reply requires
 * it, when the game requests the certificate, and from the main screen's certification entry. Each
 * test submits a name and id through submitRealName. It then checks the login result given to the
 * callback, the fields of the server's authenticate request, the cm stored on the account and the
 * status the manager reports. Local checks, an empty name and a missing account, are shown to stop
 * before any request is sent.
 */
package cn.obvifen.sdk.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;

public class RealNameTest extends LoginFlowTestBase {
	/**
	 * The two ids differ only in their birth-year digits, which decide whether the holder is
	 * treated as adult or under age.
	 */
	private static final String ADULT_ID = "110101199001011234";
	private static final String CHILD_ID = "110101201501011234";

	/**
	 * Fills both fields and confirms without waiting, so callers check the toast or the next
	 * screen themselves.
	 */
	private void submitRealName(String name, String idcard) {
		type("obvifen_real_name", name);
		type("obvifen_real_iden", idcard);
		click("cc_real_confirm");
	}

	/** A login whose reply asks for real-name shows it; a valid name and id complete the login. */
	@Test
	public void aLoginThatAsksForRealNameCompletesAfterIt() {
		// authenticate = 2 makes this account's login reply ask for real-name verification before
		// the login completes.
		server.accounts.add("realmust01", "secret1").authenticate = 2;
		submitLogin(startGame(), "realmust01", "secret1");
		waitForScreen("cc_real_confirm");
		submitRealName("张三", ADULT_ID);
		waitFor(() -> results.code == 0);

		assertEquals("realmust01", results.result.userName);
		assertEquals("张三", server.last("authenticate").get("real_name"));
		// An adult id leaves cm "1" both on the server's account and in the SDK's status.
		assertEquals("1", server.accounts.get("realmust01").cm);
		assertEquals("1", QdSdkManager.getInstance().getCmCertStatus());
	}

	/** An empty name is refused before any request; an under-age id asks for confirmation first. */
	@Test
	public void emptyNameIsRefusedAndAnUnderAgeIdIsConfirmedFirst() {
		server.accounts.add("realmust02", "secret1").authenticate = 2;
		submitLogin(startGame(), "realmust02", "secret1");
		waitForScreen("cc_real_confirm");
		// An empty name is refused with a toast before the id is checked, so no check_idcard
		// request is made.
		submitRealName("", ADULT_ID);
		assertEquals(TipMessSingle.nine_namenil, ShadowToast.getTextOfLatestToast());
		assertNull(server.last("check_idcard"));

		submitRealName("李四", CHILD_ID);
		// An under-age id opens a separate confirmation dialog; nothing is authenticated until its
		// button is pressed.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(ShadowDialog.getLatestDialog().getContext(),
						"obvifen_teenager_confirm_btn")) != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNull(server.last("authenticate"));
		confirm.findViewById(ResUtil.getId(confirm.getContext(), "obvifen_teenager_confirm_btn")).performClick();
		waitFor(() -> results.code == 0);
		// The under-age confirmation stores cm "2" instead of the adult "1".
		assertEquals("2", server.accounts.get("realmust02").cm);
		assertEquals("2", QdSdkManager.getInstance().getCmCertStatus());
	}

	/** The game asks for the certificate: the callback gets 13 and the cm; later logins are not taken over. */
	@Test
	public void requestCmCertCallsBackWith13AndTheCm() {
		Activity game = startGame();
		logIn(game, "certuser01", "secret1");
		LoginResults cert = new Results();
		// The certificate request reports on its own callback, with code 13 and the cm value as
		// the message, and closes the login dialog.
		QdSdkManager.getInstance().requestCmCert(game, cert);
		waitForScreen("cc_real_confirm");
		submitRealName("王五", ADULT_ID);
		waitFor(() -> cert.code == 13);
		assertEquals("1", cert.message);
		assertNull(CommMessage.loginViewDialog);
		// The authenticate request carries the logged-in account's name and the MD5 of its
		// password, taken from the session.
		assertEquals("certuser01", server.last("authenticate").get("plat_user_name"));
		assertEquals(AccountService.md5("secret1"), server.last("authenticate").get("password"));

		server.accounts.add("realmust03", "secret1").authenticate = 2;
		// A marker value: if a later login wrongly reported through this callback, the code would
		// change.
		cert.code = Integer.MIN_VALUE;
		QdSdkManager.getInstance().ChangeAccount(game, results);
		waitForScreen("obvifen_login_submit_bt");
		type("obvifen_login_username_et", "realmust03");
		type("obvifen_login_password_et", "secret1");
		click("obvifen_login_submit_bt");
		waitForScreen("cc_real_confirm");
		submitRealName("赵六", ADULT_ID);
		waitFor(() -> results.code == 0);
		assertEquals(Integer.MIN_VALUE, cert.code);
		assertEquals("realmust03", results.result.userName);
	}

	/** The main screen's certification entry registers a name for an account and goes back. */
	@Test
	public void certificationFromTheMainScreenRegistersTheAccount() {
		server.accounts.add("realdone01", "secret1");
		QdSdkManager.getInstance().login(startGame(), results);
		waitForScreen("obvifen_login_submit_bt");
		View content = dialogView("obvifen_login_content");
		// The back button inside the login content returns to the main screen, where the
		// certification entry is.
		content.findViewById(ResUtil.getId(content.getContext(), "obvifen_back")).performClick();
		click("certification");
		waitForScreen("obvifen_real_name");
		submitRealName("孙七", ADULT_ID);
		// A name and id with no account filled in are refused locally, with no authenticate
		// request.
		assertEquals(TipMessSingle.nine_usernil, ShadowToast.getTextOfLatestToast());
		assertNull(server.last("authenticate"));
		type("obvifen_login_username_et", "realdone01");
		type("obvifen_login_password_et", "secret1");
		click("cc_real_confirm");
		// A successful registration goes back to the main screen and shows the success toast.
		waitForScreen("certification");
		assertEquals(TipMessSingle.nine_success, ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.accounts.get("realdone01").cm);
		assertEquals("1", QdSdkManager.getInstance().getCmCertStatus());
	}
}

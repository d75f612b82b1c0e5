/*
 * Drives the password-recovery screens of the login dialog against the test server, covering four
 * steps: asking a code for a phone, checking it, picking an account when several share the phone,
 * and setting the new password, plus the SMS-instruction pages. Each test registers accounts on
 * the server, opens the login dialog from a started game, and steps through views found by their
 * resource names with the helpers from LoginFlowTestBase. It waits on toasts or on the next screen
 * because the SDK answers asynchronously. Outcomes are checked both on screen and in what the
 * server recorded or stored.
 */
package cn.obvifen.sdk.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.SdkBaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;

public class FindPasswordTest extends LoginFlowTestBase {

	/**
	 * Types the phone and presses the get-code button without waiting; callers wait for the toast,
	 * since the request answers later.
	 */
	private void askCode(String phone) {
		type("obvifen_find_phone_et", phone);
		click("obvifen_find_getcode_bt");
	}

	/** One account on the phone: reset screen, new password logs in, the old one no longer does. */
	@Test
	public void aPhoneWithOneAccountResetsItsPassword() {
		// The reset flow searches accounts by phone; with only one account on this phone, the
		// checked code leads straight to the new-password screen with no account list.
		server.accounts.add("findone01", "oldpass1").phone = "13800000011";
		Activity game = startGame();
		QdSdkManager.getInstance().login(game, results);
		waitForScreen("find_main_password");
		click("find_main_password");
		askCode("13800000011");
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read back from the server's store for this purpose and phone, so it only
		// exists once the send request above has been answered.
		type("obvifen_find_code_et", server.accounts.code("reset_password", "13800000011"));
		click("obvifen_find_next_bt");
		waitForScreen("obvifen_passseen");
		click("obvifen_passseen");
		click("obvifen_passseen");
		// The mask keeps only the class bits, so this checks that the field is still a text field
		// after the toggle is pressed twice, whatever variation it ends on.
		assertEquals(InputType.TYPE_CLASS_TEXT,
				((TextView) dialogView("obvifen_login_username_et")).getInputType() & InputType.TYPE_MASK_CLASS);
		// On this screen the new password goes into the view with this id.
		type("obvifen_login_username_et", "newpass1");
		click("login");
		// After the reset the dialog returns to the login screen with the new password filled in;
		// waiting on both conditions covers the screen swap and the fill.
		waitFor(() -> dialogView("obvifen_login_submit_bt") != null
				&& "newpass1".equals(((TextView) dialogView("obvifen_login_password_et")).getText().toString()));
		assertEquals("findone01", ((TextView) dialogView("obvifen_login_username_et")).getText().toString());
		click("obvifen_login_submit_bt");
		waitFor(() -> results.code == 0);
		assertEquals("findone01", results.result.userName);

		// Switching account reopens the login screen so the old password can be tried.
		QdSdkManager.getInstance().ChangeAccount(game, results);
		waitForScreen("obvifen_login_submit_bt");
		type("obvifen_login_username_et", "findone01");
		type("obvifen_login_password_et", "oldpass1");
		click("obvifen_login_submit_bt");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The server received the MD5 of the typed password, so the refusal comes from the old
		// password being stale and not from how it was sent.
		assertEquals(AccountService.md5("oldpass1"), server.last("login").get("password"));
	}

	/** Several accounts on the phone are listed and the chosen one is reset; bad input is refused. */
	@Test
	public void severalAccountsAreListedAndBadInputIsRefused() {
		// Two accounts on one phone make the checked code lead to an account list instead of the
		// password screen.
		server.accounts.add("findtwo01", "oldpass1").phone = "13800000012";
		server.accounts.add("findtwo02", "oldpass2").phone = "13800000012";
		QdSdkManager.getInstance().login(startGame(), results);
		waitForScreen("find_main_password");
		click("find_main_password");

		// A phone with no account is refused, and the flow stays on the same screen for the next
		// try.
		askCode("13800000099");
		waitFor(() -> "该手机号没有绑定账号".equals(ShadowToast.getTextOfLatestToast()));
		askCode("13800000012");
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// With the code field still empty, the press is refused locally: the toast shows at once
		// and no check_code request reaches the server.
		click("obvifen_find_next_bt");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("check_code"));
		// A wrong code does reach the server, which refuses it.
		type("obvifen_find_code_et", "000000x");
		click("obvifen_find_next_bt");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type("obvifen_find_code_et", server.accounts.code("reset_password", "13800000012"));
		click("obvifen_find_next_bt");
		waitForScreen("list_item");
		ListView list = (ListView) dialogView("list_item");
		assertEquals(2, list.getAdapter().getCount());
		// getView builds row 1 of the adapter, and clicking its phonetext view selects that
		// account; the final checks show it is findtwo02 that changes.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(ResUtil.getId(list.getContext(), "phonetext")).performClick();
		waitForScreen("obvifen_passseen");
		// Five characters are refused locally as too short before any request is sent; the
		// eight-character password below is accepted.
		type("obvifen_login_username_et", "abc12");
		click("login");
		assertEquals("密码长度太短，请重新输入", ShadowToast.getTextOfLatestToast());
		type("obvifen_login_username_et", "newpass2");
		click("login");
		// Only the chosen account gets the new hash; the other account on the same phone keeps its
		// old one.
		waitFor(() -> AccountService.md5("newpass2").equals(server.accounts.get("findtwo02").passwordMd5));
		assertEquals(AccountService.md5("oldpass1"), server.accounts.get("findtwo01").passwordMd5);
	}

	/** The SMS instructions: the title steps flip the pages, send opens the SMS app with the saved texts. */
	@Test
	public void smsInstructionsFlipAndSendTheSavedTexts() {
		Activity game = startGame();
		// The recovery SMS settings arrive only after the game starts; waiting for them keeps the
		// instruction pages from showing empty texts.
		waitFor(() -> !SdkBaseInfo.getBackPwdSms(game).isEmpty());
		QdSdkManager.getInstance().login(game, results);
		waitForScreen("find_main_password");
		click("find_main_password");
		click("obvifen_find_sms_tv");
		waitForScreen("obvifen_find_view_flipper");
		ViewFlipper flipper = (ViewFlipper) dialogView("obvifen_find_view_flipper");
		assertEquals("ZHMM", ((TextView) dialogView("obvifen_find_1_1_msg_content")).getText().toString());
		assertEquals("客服电话：4000000000", ((TextView) dialogView("obvifen_find_apply_hotline_tv")).getText().toString());
		// The first step title starts selected, matching the flipper's first page.
		assertTrue(dialogView("obvifen_step1").isSelected());

		// Each step title flips to its page and moves the selection with it.
		click("obvifen_step2");
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(dialogView("obvifen_step2").isSelected());
		click("obvifen_step1");
		assertEquals(0, flipper.getDisplayedChild());

		click("obvifen_find_phone_send_bt");
		// Robolectric records started activities instead of launching them, so the SMS intent can
		// be read back here.
		Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10690000", sms.getDataString());
		assertEquals("ZHMM", sms.getStringExtra("sms_body"));
	}
}

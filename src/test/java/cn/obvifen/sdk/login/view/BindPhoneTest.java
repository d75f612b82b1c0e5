/*
 * Covers phone binding during login. The cases are a forced bind (needBind 1) that must be
 * completed, and an optional bind (needBind 2) followed by a skippable real-name screen. A third
 * case is the bind Activity started before server selection when the test server asks for a phone.
 * Each flow is judged by the callback, the toasts and the phone the server holds at the end.
 */
package cn.obvifen.sdk.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.ServerBindMobileActivity;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;

public class BindPhoneTest extends LoginFlowTestBase {

	/**
	 * Waits for the code-sent toast before reading the code the server issued for bind_account on
	 * this phone, because that code exists only once the send has gone through.
	 */
	private void bindInDialog(String phone) {
		type("obvifen_bindphone_phone_et", phone);
		click("obvifen_bindphone_send_bt");
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type("obvifen_bindphone_code_et", server.accounts.code("bind_account", phone));
		click("obvifen_bindphone_confirm_bt");
	}

	/** A forced bind can't be skipped; binding finishes the login. */
	@Test
	public void aForcedBindFinishesTheLogin() {
		server.accounts.add("bindmust01", "secret1").needBind = 1;
		submitLogin(startGame(), "bindmust01", "secret1");
		waitForScreen("obvifen_bindphone_send_bt");
		// Cancelling a forced bind only shows the seven_cancle tip and leaves the bind screen open
		// for the steps that follow.
		click("obvifen_bindphone_cancel_bt");
		assertEquals(TipMessSingle.seven_cancle, ShadowToast.getTextOfLatestToast());
		bindInDialog("13900000001");
		waitFor(() -> results.code == 0);

		assertEquals(TipMessSingle.eight_success, ShadowToast.getTextOfLatestToast());
		assertEquals("13900000001", server.accounts.get("bindmust01").phone);
		// The bind request sends the password as its MD5, not in plain text.
		assertEquals(AccountService.md5("secret1"), server.last("bind_account").get("password"));
		assertEquals("bindmust01", results.result.userName);
	}

	/** An optional bind on the skippable screens: skipping goes on to real-name, skipping that logs in again. */
	@Test
	public void optionalBindAndRealNameCanBeSkipped() {
		// needBind 2 makes the bind optional. With changeAuthenticateTable and authenticate at 1,
		// a real-name screen follows once the bind is skipped.
		AccountService.Account account = server.accounts.add("bindopt01", "secret1");
		account.needBind = 2;
		account.changeAuthenticateTable = 1;
		account.authenticate = 1;
		submitLogin(startGame(), "bindopt01", "secret1");
		waitForScreen("obvifen_bindphone_tip");
		assertEquals(TipMessSingle.seven_in, ((TextView) dialogView("obvifen_bindphone_tip")).getText().toString());
		click("obvifen_bindphone_cancel_bt");
		waitForScreen("obvifen_real_skip");
		click("obvifen_real_skip");
		waitFor(() -> results.code == 0);
		assertEquals("bindopt01", results.result.userName);
		// Skipping real-name sends no authenticate request, and the flow ends with a login that
		// carries the password's MD5.
		assertNull(server.last("authenticate"));
		assertEquals(AccountService.md5("secret1"), server.last("login").get("password"));
	}

	/** Before choosing a server an account without a phone binds one in the bind activity, or cancels. */
	@Test
	public void selectServerBindsAPhoneFirstWhenTheServerAsks() {
		server.accounts.selectServerNeedsPhone = true;
		Activity game = startGame();
		logIn(game, "bindsel01", "secret1");
		waitFor(CommMessage::GetSelectBind);
		LoginResults select = new Results();
		QdSdkManager.getInstance().SelecServerAction(game, select);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ServerBindMobileActivity.class.getName(), intent.getComponent().getClassName());

		// Robolectric does not launch the started Activity, so it is built from the Intent.
		// Cancelling there reports CAN_NOT_SELECT to the callback.
		Activity cancelled = Robolectric.buildActivity(ServerBindMobileActivity.class, intent).setup().get();
		cancelled.findViewById(ResUtil.getId(cancelled, "obvifen_bindmobile_cancle_main")).performClick();
		assertEquals(QdLoginCallback.CAN_NOT_SELECT, select.code);

		Activity bind = Robolectric.buildActivity(ServerBindMobileActivity.class, intent).setup().get();
		assertEquals("bindsel01", ((TextView) bind.findViewById(ResUtil.getId(bind, "obvifen_bindmobile_main_user")))
				.getText().toString());
		((TextView) bind.findViewById(ResUtil.getId(bind, "obvifen_bindmobile_mobile_main"))).setText("13900000002");
		bind.findViewById(ResUtil.getId(bind, "obvifen_bindmobile_send_message_main")).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) bind.findViewById(ResUtil.getId(bind, "obvifen_bindmobile_mess_main")))
				.setText(server.accounts.code("bind_account", "13900000002"));
		bind.findViewById(ResUtil.getId(bind, "obvifen_bindmobile_confirm_main")).performClick();
		// Binding reports CAN_SELECT and clears GetSelectBind. The next SelecServerAction then
		// answers at once without starting another Activity.
		waitFor(() -> select.code == QdLoginCallback.CAN_SELECT && !CommMessage.GetSelectBind());
		assertEquals("13900000002", server.accounts.get("bindsel01").phone);

		LoginResults again = new Results();
		QdSdkManager.getInstance().SelecServerAction(game, again);
		assertEquals(QdLoginCallback.CAN_SELECT, again.code);
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}

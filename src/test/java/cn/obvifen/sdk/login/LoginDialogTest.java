/*
 * Drives the login dialog the way a player would: typing into fields through dialogView, clicking
 * buttons, then checking the callback and what the test server received. It covers password login
 * with a kept account, automatic login from a stored account followed by ChangeAccount, the
 * saved-account drop-down with deletion, and closing with Back. Requests answer on background
 * threads, so each step waits on the main looper until the dialog or the callback code appears.
 */
package cn.obvifen.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LoginDialogTest extends SdkTestBase {

	private static String text(String id) {
		return ((TextView) dialogView(id)).getText().toString();
	}

	/** The login screen debounces its button for two seconds. */
	private static void submit() throws InterruptedException {
		// Sleeps a tenth of a second past the two-second debounce, so the click is not dropped as
		// a repeat.
		Thread.sleep(2100);
		dialogView("obvifen_login_submit_bt").performClick();
	}

	@Test
	public void logsInWithAccountAndPasswordAndKeepsTheAccount() throws Exception {
		Activity game = startGame();
		server.accounts.add("player01", "secret1");
		LoginResults results = new LoginResults();
		QdSdkManager.getInstance().login(game, results);
		waitFor(() -> server.last("statistics") != null);
		assertEquals("login", server.last("statistics").get("process"));
		assertEquals("open", server.last("statistics").get("status"));

		type("obvifen_login_username_et", "");
		type("obvifen_login_password_et", "secret1");
		submit();
		assertEquals(TipMessSingle.one_usernil, ShadowToast.getTextOfLatestToast());
		assertNull(server.last("login"));

		type("obvifen_login_username_et", "player01");
		type("obvifen_login_password_et", "wrong99");
		submit();
		// The wrong password is rejected by the server, so the toast appears only after the
		// response and has to be waited for.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type("obvifen_login_password_et", "secret1");
		submit();
		waitFor(() -> results.code == 0);
		assertEquals("player01", results.result.userName);
		assertEquals(server.accounts.get("player01").uid, results.result.userId);
		assertFalse(results.result.token.isEmpty());
		// After success, the dialog is closed and cleared. The account is kept in the database
		// with its plain password and as the first entry of the local account file.
		assertNull(CommMessage.loginViewDialog);
		assertEquals("secret1", DBHelper.getInstance(game).getAccountByName("player01").user_password);
		assertEquals("player01", AccountHelper.getLocalAccountsAsArrayList(true).get(0).username);

		int[] heard = { -1 };
		QdSdkManager.getInstance().setLogoutListen(new Handler(Looper.getMainLooper(), message -> {
			heard[0] = message.what;
			return true;
		}), game);
		QdSdkManager.getInstance().logout(game);
		// Logout is reported to the handler as message code 0.
		waitFor(() -> heard[0] == 0);
		LoginResults again = new LoginResults();
		QdSdkManager.getInstance().login(game, again);
		// After logout, the dialog opens with the last name filled in instead of logging in by
		// itself. The callback code stays at its unset value.
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_username_et") != null);
		assertEquals("player01", text("obvifen_login_username_et"));
		assertEquals(Integer.MIN_VALUE, again.code);
	}

	/** The list in the account drop-down that the login screen shows over the game. */
	private static ListView dropDown(Activity game) {
		// Walks each view the window manager holds for the game and returns the first ListView
		// found, or null if there is none.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			ListView list = find(view);
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Children are visited in index order, so the first ListView met in a depth-first walk is
	 * returned.
	 */
	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = find(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** An account a login on an earlier start left in the store. */
	private void saveAccount(Activity game, String name, String password) {
		DBHelper.SDK_ACCOUNT saved = new DBHelper.SDK_ACCOUNT();
		saved.user_name = name;
		saved.user_password = password;
		// The stored user id is the uid the test server gives the new account, so a login with
		// this record matches the server.
		saved.user_id = server.accounts.add(name, password).uid;
		DBHelper.getInstance(game).insertNewAccount(saved);
	}

	@Test
	public void logsInBySelfWithTheSavedAccountAndChangeAccountAsksAgain() throws Exception {
		Activity game = startGame();
		saveAccount(game, "saved001", "secret1");
		LoginResults results = new LoginResults();
		QdSdkManager.getInstance().login(game, results);
		// Nothing is typed here: the saved account logs in by itself, and the login request's
		// plat_user_name confirms which account was used.
		waitFor(() -> results.code == 0);
		assertEquals("saved001", server.last("login").get("plat_user_name"));

		server.accounts.add("other002", "secret2");
		LoginResults changed = new LoginResults();
		QdSdkManager.getInstance().ChangeAccount(game, changed);
		// ChangeAccount shows the dialog even though an account is saved, and fills in that
		// account's name.
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_username_et") != null);
		assertEquals("saved001", text("obvifen_login_username_et"));
		type("obvifen_login_username_et", "other002");
		type("obvifen_login_password_et", "secret2");
		submit();
		waitFor(() -> changed.code == 0);
		assertEquals("other002", changed.result.userName);
	}

	@Test
	public void theDropDownOffersSavedAccountsAndForgetsADeletedOne() throws Exception {
		Activity game = startGame();
		saveAccount(game, "first001", "secret1");
		saveAccount(game, "second02", "secret2");
		QdSdkManager.getInstance().ChangeAccount(game, new LoginResults());
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_down") != null);

		dialogView("obvifen_login_down").performClick();
		ListView list = dropDown(game);
		assertEquals(2, list.getCount());
		// Row order is not assumed; the index of first001 is taken from the text of the adapter
		// item.
		int first = ((String) list.getAdapter().getItem(0).toString()).contains("first001") ? 0 : 1;
		list.performItemClick(null, first, first);
		assertEquals("first001", text("obvifen_login_username_et"));
		assertEquals("secret1", text("obvifen_login_password_et"));

		dialogView("obvifen_login_down").performClick();
		// Builds the row for first001 from the adapter, so its delete button can be clicked.
		View row = list.getAdapter().getView(first, null, list);
		row.findViewById(ResUtil.getId(game, "obvifen_account_dele")).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(ResUtil.getId(game, "obvifen_delete_confirm_btn")).performClick();
		// Deleting marks the stored row invalid (is_valid 0) instead of removing it. The reopened
		// drop-down then lists only the other account.
		assertEquals(0, DBHelper.getInstance(game).getAccountByName("first001").is_valid);
		dialogView("obvifen_login_down").performClick();
		assertEquals(1, dropDown(game).getCount());
	}

	@Test
	public void backOnTheLoginScreenClosesItWithoutACallback() {
		Activity game = startGame();
		LoginResults results = new LoginResults();
		QdSdkManager.getInstance().login(game, results);
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_username_et") != null);
		LoginViewDialog dialog = CommMessage.loginViewDialog;
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		// Back closes the dialog without calling the callback, so the code keeps
		// Integer.MIN_VALUE, the unset value LoginResults starts with.
		assertEquals(Integer.MIN_VALUE, results.code);
	}
}

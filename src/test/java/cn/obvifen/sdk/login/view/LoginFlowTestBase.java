package cn.obvifen.sdk.login.view;

import android.app.Activity;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.utils.CommMessage;

import org.junit.Before;

/**
 * Login flows start in the login dialog the game opens; the statics they read start clear.
 */
public abstract class LoginFlowTestBase extends SdkTestBase {
	protected final LoginResults results = new Results();

	/** LoginResults, made from this package */
	protected static class Results extends LoginResults {
	}

	@Before
	public void clearLoginFlowStatics() {
		CommMessage.sOnekeyUs = null;
		CommMessage.sOnekeyPw = null;
		CommMessage.sOnekeyPass = null;
		CommMessage.sFindPass = null;
		CommMessage.SetSelectBind(false);
		CommMessage.setCmCert("");
		RealViewMust.callback = null;
		server.accounts.selectServerNeedsPhone = false;
	}

	/** Opens the login dialog from the game and submits the account, as a player does. */
	protected void submitLogin(Activity game, String user, String password) {
		QdSdkManager.getInstance().login(game, results);
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_submit_bt") != null);
		type("obvifen_login_username_et", user);
		type("obvifen_login_password_et", password);
		click("obvifen_login_submit_bt");
	}

	protected static void click(String id) {
		dialogView(id).performClick();
	}

	/** Waits until the screen holding that view is the one the dialog shows. */
	protected static void waitForScreen(String id) {
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView(id) != null);
	}
}

package cn.obvifen.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.SdkBaseInfo;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.utils.CommMessage;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Runs each test against the in-process stand-in backend, with the device's storage mounted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected StandInServer server;

	@Before
	public void startStandIn() throws Exception {
		server = StandInServer.start();
		server.received.clear();
		server.accounts.registerNeedsPhone = false;
		CommMessage.setRegisterWay("");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommMessage.loginViewDialog = null;
		CommMessage.sFloatWindow = null;
		CommMessage.havedlogin = false;
		CommMessage.canAutoLogin = true;
		CommMessage.currentUserName = "";
		CommMessage.currentPassword = "";
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllAccounts();
	}

	/** The view with that id name in the open login dialog, looked for in its current page first. */
	protected static View dialogView(String id) {
		int viewId = ResUtil.getId(RuntimeEnvironment.getApplication(), id);
		View page = CommMessage.loginViewDialog.findViewById(ResUtil.getId(RuntimeEnvironment.getApplication(),
				"obvifen_login_content"));
		View view = page == null ? null : page.findViewById(viewId);
		return view != null ? view : CommMessage.loginViewDialog.findViewById(viewId);
	}

	/** Types into a text field of the open login dialog. */
	protected static void type(String id, String text) {
		((TextView) dialogView(id)).setText(text);
	}

	/** The callback of a login or registration the test starts. */
	public static class LoginResults implements QdLoginCallback {
		public int code = Integer.MIN_VALUE;
		public String message;
		public QdLoginResult result;

		@Override
		public void callback(int code, String message, QdLoginResult result) {
			this.code = code;
			this.message = message;
			this.result = result;
		}
	}

	/** Logs a player in through the login dialog, as a player does, with an account the stand-in holds. */
	protected QdLoginResult logIn(Activity game, String user, String password) {
		if (server.accounts.get(user) == null) {
			server.accounts.add(user, password);
		}
		LoginResults results = new LoginResults();
		QdSdkManager.getInstance().login(game, results);
		waitFor(() -> CommMessage.loginViewDialog != null && dialogView("obvifen_login_submit_bt") != null
				|| results.code == 0);
		if (results.code != 0) {
			type("obvifen_login_username_et", user);
			type("obvifen_login_password_et", password);
			dialogView("obvifen_login_submit_bt").performClick();
			waitFor(() -> results.code == 0);
		}
		return results.result;
	}

	/** A game Activity that has called init with a sample key, once init has its game settings. */
	protected Activity startGame() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QdSdkManager.getInstance().init(game, "1001", "1865", "", "1001", "sample-app-key", "", true);
		waitForGameSettings();
		return game;
	}

	/** Waits for init's background request for the game's settings, so that no test ends inside it. */
	protected static void waitForGameSettings() {
		waitFor(() -> !SdkBaseInfo.getServTel(RuntimeEnvironment.getApplication()).isEmpty());
	}

	/** Runs the main looper (its clock too) until the condition holds; background threads go on meanwhile. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met in 15 s");
	}
}

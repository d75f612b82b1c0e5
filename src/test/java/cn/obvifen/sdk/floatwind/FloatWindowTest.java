/*
 * Exercises the floating window shown over the game, steered by the test server's floatStatus and
 * redpointModule settings. The first test follows the icon from login, through the red-point check
 * and the opened page with the player name, to removal by onPause and return on onResume. The
 * second test shows the red point following the module value. The third shows that nothing appears
 * when the float is turned off.
 */
package cn.obvifen.sdk.floatwind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.utils.CommMessage;

import org.junit.Test;

public class FloatWindowTest extends SdkTestBase {

	/**
	 * Looks up the red point inside whichever float window is current. It throws a
	 * NullPointerException when no window is showing.
	 */
	private static View redPoint() {
		return CommMessage.sFloatWindow.findViewById(ResUtil.getId(CommMessage.sFloatWindow.getContext(),
				"obvifen_float_redpoint"));
	}

	@Test
	public void showsOnTheGameAfterLoginAndOpensThePageWithThePlayer() {
		server.config.floatStatus = 1;
		server.config.redpointModule = 1;
		Activity game = startGame();
		waitFor(() -> CommMessage.sFloatFile != null);
		logIn(game, "floatuser1", "secret1");

		QdSdkManager.getInstance().showFloat(game.getBaseContext());
		// The instance is kept in a local so the detach check after onPause watches this window
		// even if CommMessage.sFloatWindow is replaced.
		FloatWindowView icon = CommMessage.sFloatWindow;
		waitFor(icon::isAttachedToWindow);
		waitFor(() -> server.last("/api/check_floatwin_red.php") != null && redPoint().getVisibility() == View.VISIBLE);
		assertEquals("floatuser1", server.last("/api/check_floatwin_red.php").get("plat_user_name"));

		icon.findViewById(ResUtil.getId(game, "obvifen_float_icon")).performClick();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(FloatWebView.class.getName(), page.getComponent().getClassName());
		// Robolectric does not launch started Activities, so FloatWebView is built from the
		// captured Intent to read the URL its WebView loaded.
		FloatWebView web = org.robolectric.Robolectric.buildActivity(FloatWebView.class, page).setup().get();
		Uri url = Uri.parse(shadowOf((android.webkit.WebView) web.findViewById(ResUtil.getId(web,
				"obvifen_float_web_wv"))).getLastLoadedUrl());
		assertEquals("api.gamesdk.example", url.getHost());
		assertEquals("floatuser1", url.getQueryParameter("plat_user_name"));

		QdSdkManager.getInstance().onPause();
		waitFor(() -> !icon.isAttachedToWindow());
		QdSdkManager.getInstance().onResume();
		waitFor(() -> CommMessage.sFloatWindow.isAttachedToWindow());
		QdSdkManager.getInstance().hideFloat(game.getBaseContext());
		assertNull(CommMessage.sFloatWindow);
	}

	@Test
	public void redPointFollowsTheServersModule() {
		server.config.redpointModule = 0;
		Activity game = startGame();
		logIn(game, "floatuser2", "secret2");
		QdSdkManager.getInstance().showFloat(game);
		waitFor(() -> server.last("/api/check_floatwin_red.php") != null && redPoint().getVisibility() == View.GONE);

		server.config.redpointModule = 2;
		// Asks again by hand, so the new module value of 2 is fetched without restarting the game.
		CommMessage.getFloatRedpointStatus(game);
		waitFor(() -> redPoint().getVisibility() == View.VISIBLE);
		QdSdkManager.getInstance().hideFloat(game);
	}

	@Test
	public void nothingShowsWhenTheServerTurnsTheFloatOff() {
		server.config.floatStatus = 0;
		Activity game = startGame();
		waitFor(() -> !CommMessage.getFloatStatus());
		QdSdkManager.getInstance().showFloat(game);
		assertNull(CommMessage.sFloatWindow);
		// Turns the float setting back on, so later tests in the same run are not left with it
		// off.
		server.config.floatStatus = 1;
		CommMessage.OpenFloatWin = true;
	}
}

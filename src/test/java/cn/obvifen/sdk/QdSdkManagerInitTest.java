/*
 * Tests QdSdkManager startup: init must keep what the config replies carry. With an empty app key,
 * the signed parameter builders must return null while the role-statistics builder still returns a
 * map.
 */
package cn.obvifen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QdSdkManagerInitTest extends SdkTestBase {

	@Test
	public void initKeepsWhatTheConfigRequestsAnswer() {
		// Tip code 2018 must end up in TipMessSingle.one_usernil.
		server.config.tips.put("2018", "请填写游戏账号");
		server.config.loginHeartbeat = 1;
		server.config.quitViewStatus = 1;
		startGame();

		// Waits until all four values from the config replies are set before asserting.
		waitFor(() -> "请填写游戏账号".equals(TipMessSingle.one_usernil) && CommMessage.OpenLoginSwitch
				&& CommMessage.sQuitDialogImageFile != null && CommMessage.sFloatFile != null);
		assertTrue(CommMessage.isCustomDialog);
		assertEquals("http://api.gamesdk.example/bbs/index.php?from=sdk", HttpReq.bbsurl);
		assertEquals("http://api.gamesdk.example/static/quit.html", CommMessage.quitwebsite);
		assertTrue(CommMessage.getFloatStatus());
		assertEquals("1001", server.last("/api/client_notice.php").get("game_id"));
		// The notice request must carry a non-empty ticket.
		assertFalse(server.last("/api/client_notice.php").get("ticket").isEmpty());
	}

	@Test
	public void anEmptyAppKeySignsNothing() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QdSdkManager.getInstance().init(game, "1001", "1865", "", "1001", "", "", true);
		waitForGameSettings();
		ObvifenBaseInfo info = ObvifenBaseInfo.getInstance();

		assertNull(info.buildParams(game, "player01", "secret1", "login"));
		assertNull(info.buildChannelSwitchParams(game, ""));
		assertNull(info.GetTipParams(game));
		assertNull(info.buildStatisticsParams(game, "login", "open", ""));
		// Role-statistics parameters are still built with the empty key.
		assertNotNull(info.buildRoleStatisParams(game));
	}
}

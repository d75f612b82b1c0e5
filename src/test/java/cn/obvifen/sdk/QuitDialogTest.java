/*
 * Drives the quit dialog end to end against the test server. With quitViewStatus set to 1, the
 * test starts a game, waits for init's results and logs in. It then opens the dialog and checks,
 * in order, its size, the link behind its picture, the forum link and the quit button. The login
 * has to come first because the forum link's query carries the logged-in user name and a ticket.
 */
package cn.obvifen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.floatwind.FloatWindowActivityDetail;
import cn.obvifen.sdk.utils.CommMessage;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AccountService;

public class QuitDialogTest extends SdkTestBase {

	@Test
	public void opensWithTheServersPictureAndLinksAndQuits() {
		server.config.quitViewStatus = 1;
		Activity game = startGame();
		// The server's quitViewStatus of 1 has to reach the SDK before the dialog opens, so the
		// test waits until both values are set.
		waitFor(() -> CommMessage.isCustomDialog && CommMessage.sQuitDialogImageFile != null);
		logIn(game, "quituser1", "secret1");

		QdSdkManager.getInstance().showQuitDialog(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView picture = (ImageView) dialog.findViewById(ResUtil.getId(game, "obvifen_backpress_image"));
		waitFor(() -> picture.getDrawable() instanceof GlideDrawable);
		float density = game.getResources().getDisplayMetrics().density;
		// The dialog should be 300 dp wide, converted to pixels by density, with a tolerance of
		// one dp. For example, at density 2 the expected width is 600 px, give or take 2.
		assertEquals(300 * density, dialog.getWindow().getDecorView().getWidth(), density);
		assertTrue(dialog.findViewById(ResUtil.getId(game, "obvifen_backpress_quit")).getWidth() > 100 * density);

		picture.performClick();
		Intent detail = shadowOf(game).getNextStartedActivity();
		assertEquals(FloatWindowActivityDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://api.gamesdk.example/static/quit.html", detail.getStringExtra("custombrowserurl"));

		dialog.findViewById(ResUtil.getId(game, "obvifen_backpress_bbs")).performClick();
		Uri forum = shadowOf(game).getNextStartedActivity().getData();
		assertTrue(forum.toString().startsWith("http://api.gamesdk.example/bbs/index.php?from=sdk&"));
		assertEquals("quituser1", forum.getQueryParameter("plat_user_name"));
		assertNotNull(forum.getQueryParameter("ticket"));
		// Checks every captured log message, so that building the forum link never writes the MD5
		// of the password to the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(AccountService.md5("secret1")));
		}

		dialog.findViewById(ResUtil.getId(game, "obvifen_backpress_quit")).performClick();
		assertTrue(game.isFinishing());
		assertFalse(dialog.isShowing());
	}
}

/*
 * Checks crash reporting across two starts. An uncaught exception passed to the default handler
 * after init is written to obvifen/qc_crash.log under the storage root. The next init then uploads
 * that file to report_sdk.php as log_file, together with the game id.
 */
package cn.obvifen.sdk.crash;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.utils.CommMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class CrashLogTest extends SdkTestBase {

	@Test
	public void anUncaughtExceptionIsLoggedAndUploadedOnTheNextStart() throws Exception {
		Activity game = startGame();
		// The handler is called directly instead of throwing, so the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom in level 3"));
		File log = new File(CommMessage.GetSdcardRootPath(game) + "obvifen/qc_crash.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom in level 3"));

		startGame();
		waitFor(() -> server.last("/report_sdk.php") != null);
		String uploaded = new String(server.last("/report_sdk.php").files.get("log_file"), StandardCharsets.UTF_8);
		assertTrue(uploaded.contains("boom in level 3"));
		assertTrue(server.last("/report_sdk.php").get("gameid").equals("1001"));
	}
}

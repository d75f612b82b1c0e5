/*
 * Checks that a JavaLog helper writes the exact line it returns to obvifen/sdk.log under the app's
 * external files folder. A second create after destroy must write to that same file again. The
 * helper itself is passed as each of create's three callback arguments.
 */
package cn.obvifen.sdk.log;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaLogTest {

	@Test
	public void writesTheLineItReturnsUnderTheAppsLogFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JavaLog.InitContext(context);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SampleJavaLogHelper log = new SampleJavaLogHelper();
		assertTrue(log.create("sdk", "sdk.log", log, log, log));

		String line = log.warning("pay", "order 42 timed out");
		log.destroy();

		// Only the level at the start and the tag and message at the end are checked; the text
		// between them is not.
		assertTrue(line.startsWith("WARNING "));
		assertTrue(line.endsWith(" [pay]: order 42 timed out\n"));
		File file = new File(context.getExternalFilesDir(null), "obvifen/sdk.log");
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(content.endsWith(line));

		assertTrue(log.create("sdk", "sdk.log", log, log, log));
		String again = log.error("pay", "order 43 failed");
		log.destroy();
		content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(content.endsWith(again));
	}
}

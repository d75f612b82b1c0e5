package cn.obvifen.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import cn.obvifen.sdk.utils.CommMessage;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommMessage.loginViewDialog = null;
		CommMessage.sFloatWindow = null;
		CommMessage.havedlogin = false;
		CommMessage.canAutoLogin = true;
	}

	/** A game Activity that has called init with a sample key. */
	protected Activity startGame() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QdSdkManager.getInstance().init(game, "1001", "1865", "", "1001", "sample-app-key", "", true);
		return game;
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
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

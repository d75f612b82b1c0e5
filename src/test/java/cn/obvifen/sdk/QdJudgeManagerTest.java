package cn.obvifen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class QdJudgeManagerTest extends SdkTestBase {

	@Test
	public void callsBackWithTheServersSwitchesAndTurnsTheLogOn() {
		server.config.openLog = "1";
		server.config.webPay = "1";
		Activity game = startGame();
		waitFor(() -> "1".equals(QdSdkManager.open_log));

		AtomicReference<QdChannelSwitchResult> got = new AtomicReference<QdChannelSwitchResult>();
		QdJudgeManager.Judge(game, "10001", new QdJudgeCallback() {
			@Override
			public void callback(int code, QdChannelSwitchResult result) {
				got.set(result);
			}
		});
		waitFor(() -> got.get() != null);
		assertEquals("1", got.get().webpay_flags);
		assertEquals("1", got.get().charge_flags);
		assertEquals("10001", server.last("getStatus").get("uid"));
		waitFor(() -> server.last("send_sdk_log") != null);
		assertEquals("getStatus", server.last("send_sdk_log").get("interface_type"));

		logIn(game, "loguser01", "secret1");
		waitFor(() -> "login".equals(server.last("send_sdk_log").get("interface_type")));
		assertTrue(server.last("send_sdk_log").get("interface_retmsg").contains("\"code\":0"));
	}
}

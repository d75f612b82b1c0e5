/*
 * Tests QdJudgeManager.Judge against the test server. With the log and web-pay switches on, the
 * callback gets the server's flags, and the SDK logs getStatus and later the login reply. With the
 * proxy port pointed at a closed port, the callback gets a failure code and no result.
 */
package cn.obvifen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class QdJudgeManagerTest extends SdkTestBase {

	@Test
	public void callsBackWithTheServersSwitchesAndTurnsTheLogOn() {
		// The test waits for open_log to become "1" before judging, and later expects send_sdk_log
		// reports.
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
		// The logged return message holds the raw login reply JSON, which must contain code 0.
		assertTrue(server.last("send_sdk_log").get("interface_retmsg").contains("\"code\":0"));
	}

	@Test
	public void callsBackWithAFailureWhenTheServerCannotBeReached() throws Exception {
		Activity game = startGame();
		// Binding port 0 picks a free port. Closing it at once leaves a port where connecting
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		// MIN_VALUE marks "not called yet", since any code from the callback replaces it.
		AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
		AtomicReference<QdChannelSwitchResult> got = new AtomicReference<QdChannelSwitchResult>();
		try {
			QdJudgeManager.Judge(game, "10001", new QdJudgeCallback() {
				@Override
				public void callback(int c, QdChannelSwitchResult result) {
					got.set(result);
					code.set(c);
				}
			});
			waitFor(() -> code.get() != Integer.MIN_VALUE);
		} finally {
			// The proxy port is restored in finally so that later requests reach the server again.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		assertTrue(code.get() != QdJudgeCallback.SUCCEEDED);
		assertEquals(null, got.get());
	}
}

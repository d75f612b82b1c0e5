/*
 * Checks the customer-service page the game opens: the intent startChatPage sends, the URL the
 * WebView in QdServiceActivity loads, and the QdJSLinker bridge that the page's script calls by
 * name with string arguments. Bridge calls return SUCCESS or FAIL, and their effects show as
 * toasts and started activities.
 */
package com.obvifen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.common.utils.ResUtil;

import com.obvifen.service.utils.QdJSLinker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CustomerServiceTest extends SdkTestBase {

	/** The game opens the service page; the page's bridge toasts and dials. */
	@Test
	public void thePageOpensAndItsBridgeReachesAndroid() {
		Activity game = startGame();
		QdSdkManager.getInstance().serviceSDK.startChatPage(game);
		// Robolectric records the started activity on the game instead of launching it.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(QdServiceActivity.class.getName(), started.getComponent().getClassName());

		Activity page = Robolectric.buildActivity(QdServiceActivity.class, started).setup().get();
		WebView web = (WebView) page.findViewById(ResUtil.getId(page, "obvifen_float_web_wv"));
		// The page URL comes from the SDK's configured API host.
		assertEquals("http://api.gamesdk.example/api/service_page.php", shadowOf(web).getLastLoadedUrl());
		QdJSLinker bridge = (QdJSLinker) shadowOf(web).getJavascriptInterface("QdJSLinker");

		assertEquals("SUCCESS", bridge.ObvifenJSLinker("toastMessage", "客服已收到"));
		assertEquals("客服已收到", ShadowToast.getTextOfLatestToast());
		// makeCall only opens the dialer with ACTION_DIAL and the number; it places no call.
		assertEquals("SUCCESS", bridge.ObvifenJSLinker("makeCall", "4000000000"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** Without QQ a plain chat is refused with a toast and the business chat opens on the web; unknown calls fail. */
	@Test
	public void theBridgeFallsBackWithoutQqAndRefusesUnknownCalls() {
		// Built without the game's intent, the page still sets up the bridge.
		Activity page = Robolectric.buildActivity(QdServiceActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(ResUtil.getId(page, "obvifen_float_web_wv"));
		QdJSLinker bridge = (QdJSLinker) shadowOf(web).getJavascriptInterface("QdJSLinker");

		// startDialog answers SUCCESS even when QQ is missing; it shows a toast and starts
		// nothing.
		assertEquals("SUCCESS", bridge.ObvifenJSLinker("startDialog", "100000000"));
		assertEquals("未安装手机QQ，无法打开会话", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		// mkqqDialog falls back to the web chat page, with the number as uin.
		bridge.ObvifenJSLinker("mkqqDialog", "100000000");
		assertEquals("http://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin=100000000",
				shadowOf(page).getNextStartedActivity().getDataString());
		// An unknown name and a call missing its argument both answer FAIL.
		assertEquals("FAIL", bridge.ObvifenJSLinker("openWallet", "1"));
		assertEquals("FAIL", bridge.ObvifenJSLinker("toastMessage"));
	}
}

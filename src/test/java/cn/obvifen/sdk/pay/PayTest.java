/*
 * Exercises the SDK's payment screen end to end. A logged-in player pays 6, and the test follows
 * the channel list and each method's path through the test server, the billing SDK classes, web
 * pages and the game's callback. resetPay turns every channel switch on and makes the billing
 * classes answer unpaid. logInPlayer waits until the SDK has copied the switches into CommMessage,
 * and openPay builds PayActivity from the intent pay() started. Results are checked through orders
 * the server stored, statistics requests it received, toasts, and the PayCallbackInfo captured in
 * got.
 */
package cn.obvifen.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.SdkTestBase;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.pay.entity.ChargeListsResult;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.SuccessDialog;
import cn.obvifen.sdk.utils.CommMessage;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.activity.PayPlugin;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountService;
import standin.PayService;

public class PayTest extends SdkTestBase {
	private Activity game;
	private AccountService.Account player;
	/**
	 * Written by the game's pay callback and read by waitFor polls; volatile makes the write
	 * visible to the polling thread.
	 */
	private volatile PayCallbackInfo got;

	@Before
	public void resetPay() {
		// The billing classes keep their paid flag in statics, so each test starts from unpaid.
		PayTask.setPaid(false);
		UPPayAssistEx.setPaid(false);
		PayPlugin.setPaid(false);
		// All five switches get the same value 1; tests change single ones before logging in.
		server.pay.weixin = server.pay.zhifubao = server.pay.yinlian = server.pay.caifutong = server.pay.shenzhoufu = 1;
	}

	/** The game starts, the player logs in, and the SDK has read the pay channel switches. */
	private void logInPlayer() throws Exception {
		game = startGame();
		// -1 is none of the server values used here, so the wait below ends only once the SDK has
		// written the switches it received.
		CommMessage.weixinpay = CommMessage.zhifubaopay = CommMessage.yinlianpay = -1;
		CommMessage.caifutongpay = CommMessage.shenzhoufupay = -1;
		logIn(game, "payer01", "secret01");
		player = server.accounts.get("payer01");
		PayService s = server.pay;
		waitFor(() -> CommMessage.weixinpay == s.weixin && CommMessage.zhifubaopay == s.zhifubao
				&& CommMessage.yinlianpay == s.yinlian && CommMessage.caifutongpay == s.caifutong
				&& CommMessage.shenzhoufupay == s.shenzhoufu);
	}

	/** The game pays as the demo does (with a context that is no Activity); the pay screen opens. */
	private PayActivity openPay() {
		got = null;
		// The base context is not an Activity, so the started intent is read from the application
		// instead of from the game.
		QdSdkManager.getInstance().pay(game.getBaseContext(), "001", "demo", 6, "元宝", "60元宝", "ext-7",
				info -> got = info);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so its list gets filled.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		waitFor(() -> list(pay) != null);
		return pay;
	}

	private static ListView list(PayActivity pay) {
		return (ListView) view(pay, "obvifen_paylist");
	}

	private static View view(Activity a, String id) {
		return a.findViewById(ResUtil.getId(a, id));
	}

	/**
	 * Names come in adapter order, which is the order the list shows.
	 */
	private static List<String> names(PayActivity pay) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(pay).getAdapter().getCount(); i++) {
			names.add(((ChargeListsResult) list(pay).getAdapter().getItem(i)).getPaymentName());
		}
		return names;
	}

	private static void choose(PayActivity pay, String name) {
		int i = names(pay).indexOf(name);
		assertTrue(name, i >= 0);
		// performItemClick with a null view triggers the list's item listener for position and id
		// i.
		list(pay).performItemClick(null, i, i);
	}

	private static void click(Activity a, String id) {
		view(a, id).performClick();
	}

	/**
	 * Scans every request the server received for a statistics request with this status and
	 * remark.
	 */
	private boolean stat(String status, String remark) {
		return server.received.stream().anyMatch(r -> r.get("ac").equals("statistics")
				&& r.get("status").equals(status) && r.get("remark").equals(remark));
	}

	private void toastShows(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting makes the next toastShows wait for a new toast instead of matching this one.
		ShadowToast.reset();
	}

	/**
	 * Registering the package lets the SDK's WeChat-installed check pass.
	 */
	private static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	@Test
	public void listsTheSwitchedOnMethodsSwapsPanesAndShowsTheHelp() throws Exception {
		// Alipay and 財付通 are switched off, so the list below shows only the three others.
		server.pay.zhifubao = 0;
		server.pay.caifutong = 0;
		server.jsonFamily.payHelp = "<b>如何充值</b>：选择左边的支付方式";
		logInPlayer();
		PayActivity pay = openPay();

		assertEquals(Arrays.asList("微信支付", "银联支付", "充值卡"), names(pay));
		// the last used method (Alipay when none yet) is off: the help shows
		assertEquals("如何充值：选择左边的支付方式", ((TextView) view(pay, "obvifen_pay_help")).getText().toString());
		choose(pay, "充值卡");
		// Choosing a method removes the help view, so the lookup finds nothing.
		assertNull(view(pay, "obvifen_pay_help"));
		assertEquals(View.VISIBLE, view(pay, "obvifen_pay_card_layout").getVisibility());
		choose(pay, "银联支付");
		assertEquals(View.GONE, view(pay, "obvifen_pay_card_layout").getVisibility());
		// The screen shows the amount in 元, while the order below carries it multiplied by 100: 6
		// becomes 600.
		assertEquals("6元", ((TextView) view(pay, "obvifen_paydetail_money")).getText().toString());
		assertEquals("payer01", ((TextView) view(pay, "obvifen_paydetail_username")).getText().toString());
	}

	/**
	 * Each SDK method: its name, its order's ac, its statistics remark, what its billing stand-in got,
	 * and the statistics status of an unpaid (cancelled) payment.
	 */
	private final Object[][] sdkMethods = {
			{ "支付宝", "alipay_charge", "alipay", (Supplier<String>) () -> PayTask.lastOrderInfo, "fail" },
			{ "微信支付", "weixin_charge", "weixinpay", (Supplier<String>) () -> PayPlugin.lastTokenId, "fail" },
			{ "银联支付", "upmp_charge", "uppay", (Supplier<String>) () -> UPPayAssistEx.lastTn, "cancel" } };

	/**
	 * The cast of each row's Supplier cannot be checked at run time.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void unpaidSdkPaymentsMakeTheOrderAndShowTheFailure() throws Exception {
		logInPlayer();
		PayActivity pay = openPay();
		// Before WeChat is installed, WeChat pay is refused with a toast and the loop below does
		// not start.
		choose(pay, "微信支付");
		click(pay, "obvifen_paydetail_confirm");
		toastShows("您的手机没有安装微信，请安装后进行支付");
		installWeChat();

		for (Object[] m : sdkMethods) {
			// Counting before the attempt proves each confirm makes exactly one order.
			int before = server.pay.orders.size();
			choose(pay, (String) m[0]);
			click(pay, "obvifen_paydetail_confirm");
			toastShows("支付失败");
			assertEquals(before + 1, server.pay.orders.size());
			PayService.Order order = server.pay.last();
			assertEquals(m[1], order.ac);
			assertEquals(600, order.money);
			assertEquals(player.uid, order.uid);
			assertEquals("ext-7", order.ext);
			// The order's payInfo reaches the billing class unchanged.
			assertEquals(order.payInfo, ((Supplier<String>) m[3]).get());
			// The unpaid status differs by method: "fail" for Alipay and WeChat, "cancel" for
			// UnionPay.
			waitFor(() -> stat((String) m[4], (String) m[2]));
		}
		// Unpaid SDK payments never reach the game's callback.
		assertNull(got);
	}

	@Test
	public void paidSdkPaymentsReachTheGameAndTheLastOneIsShownNextTime() throws Exception {
		PayTask.setPaid(true);
		UPPayAssistEx.setPaid(true);
		PayPlugin.setPaid(true);
		installWeChat();
		logInPlayer();
		for (Object[] m : sdkMethods) {
			PayActivity pay = openPay();
			choose(pay, (String) m[0]);
			click(pay, "obvifen_paydetail_confirm");
			// openPay clears got on each pass, so this waits for this method's callback.
			waitFor(() -> got != null);
			assertEquals(0, got.statusCode);
			assertEquals(6.0, got.money, 0);
			assertEquals("支付成功", got.desc);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof SuccessDialog);
			// Confirming the success dialog also finishes the pay screen.
			dialog.findViewById(ResUtil.getId(pay, "obvifen_paysuccess_comfirm")).performClick();
			assertTrue(pay.isFinishing());
			waitFor(() -> stat("success", (String) m[2]));
		}
		// UnionPay was used last: the next pay screen shows it
		PayActivity pay = openPay();
		// No method is chosen, so confirm uses the preselected one; the new order shows it is
		// UnionPay, the last one paid.
		click(pay, "obvifen_paydetail_confirm");
		waitFor(() -> got != null);
		assertEquals("upmp_charge", server.pay.last().ac);
	}

	@Test
	public void tenpayPageReportsThroughTheBridgeAndBackCancels() throws Exception {
		logInPlayer();
		PayActivity pay = openPay();
		// Both outcomes run on the same pay screen: first back, then a reported success.
		for (String outcome : new String[] { "back", "success" }) {
			choose(pay, "财付通");
			click(pay, "obvifen_paydetail_confirm");
			// peek waits for the intent without taking it, so get below still returns it.
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("tenpay_charge", server.pay.last().ac);
			// The order's payInfo is the page URL, passed as an extra and loaded by the WebView.
			assertEquals(server.pay.last().payInfo, intent.getStringExtra("url"));
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			WebView wv = (WebView) view(web, "obvifen_pay_wv");
			assertEquals(server.pay.last().payInfo, shadowOf(wv).getLastLoadedUrl());
			if (outcome.equals("back")) {
				// Leaving the page with back counts as a failed payment and reports statistics
				// "fail" for tenpay.
				web.onBackPressed();
				toastShows("支付失败");
				waitFor(() -> stat("fail", "tenpay"));
			} else {
				// what the page's script does
				((PayCbJsInterface) shadowOf(wv).getJavascriptInterface("ObvifenSdk")).payResult("success");
				waitFor(() -> got != null);
				assertEquals(0, got.statusCode);
				assertEquals(6.0, got.money, 0);
			}
			// Both outcomes finish the web page activity.
			assertTrue(web.isFinishing());
		}
	}

	@Test
	public void weChatWebPayOpensTheOrdersPage() throws Exception {
		// 2 switches WeChat to the web charge, which makes an and_wx_web_charge order and opens
		// its page.
		server.pay.weixin = 2;
		installWeChat();
		logInPlayer();
		PayActivity pay = openPay();
		choose(pay, "微信支付");
		click(pay, "obvifen_paydetail_confirm");
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("and_wx_web_charge", server.pay.last().ac);
		assertEquals(600, server.pay.last().money);
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.pay.last().payInfo, intent.getStringExtra("url"));
	}

	@Test
	public void cardPayPicksTypeAndValueRefusesEmptyFieldsAndShowsTheCode() throws Exception {
		logInPlayer();
		PayActivity pay = openPay();
		choose(pay, "充值卡");
		// Index 2 of the card-type selector is 移动 and index 3 of the value selector is 50.
		pick(pay, "obvifen_chargecard", 2);
		assertEquals("移动", ((TextView) view(pay, "obvifen_paydetail_cardtype")).getText().toString());
		pick(pay, "obvifen_cardmoney", 3);
		assertEquals("50", ((TextView) view(pay, "obvifen_paydetail_cardmoney")).getText().toString());

		// Each row gives a card number, a password and the toast expected; empty fields are
		// refused in order, number first.
		String[][] cases = { { "", "", "卡号不能为空" }, { "123456789012", "", "卡密码不能为空" },
				{ "123456789012", "12ab", "序列号，密码简单验证失败或之前曾提交过的卡密已验证失败 " } };
		for (String[] c : cases) {
			((TextView) view(pay, "obvifen_pay_cardnumEt")).setText(c[0]);
			((TextView) view(pay, "obvifen_pay_cardpwdEt")).setText(c[1]);
			// Each confirm waits out the pane's click throttle, or it would be dropped.
			clickLater(pay, "obvifen_paydetail_confirm");
			toastShows(c[2]);
		}
		((TextView) view(pay, "obvifen_pay_cardpwdEt")).setText("654321");
		clickLater(pay, "obvifen_paydetail_confirm");
		waitFor(() -> got != null);
		assertEquals("订单已提交，审核中", got.desc);
		// The card order's payInfo joins fields with colons, here including the picked value 50
		// and the card number.
		assertEquals("0:50:123456789012", server.pay.last().payInfo);
		// The order keeps the payment's 600 whatever card value was picked.
		assertEquals(600, server.pay.last().money);
		waitFor(() -> stat("success", "cardpay"));
	}

	/** The card pane drops clicks within 1.5 s of the last one, as a player's double tap. */
	private static void clickLater(Activity a, String id) throws InterruptedException {
		// 1600 ms is 100 ms past the 1.5 s window, so the click is not dropped.
		Thread.sleep(1600);
		click(a, id);
	}

	private static void pick(PayActivity pay, String button, int index) throws InterruptedException {
		// The selector buttons are throttled too, so they also go through clickLater.
		clickLater(pay, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AdapterView<?>) dialog.findViewById(ResUtil.getId(pay, "obvifen_pay_amount_select"))).performItemClick(null,
				index, index);
		// Picking an item closes the selector dialog.
		assertTrue(!dialog.isShowing());
	}
}

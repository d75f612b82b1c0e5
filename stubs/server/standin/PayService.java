/*
 * STAND-IN, not the real service: the billing part of the stand-in backend (see StandInServer).
 * It answers pay.php's orders (one per method, as each pay view reads it), the pay channel switches
 * (public fields a test may change) and serves the Tenpay and WeChat web pay pages. Orders live in
 * memory; money arrives in fen (yuan x 100). It never pays an order: only a test may mark one paid.
 */
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PayService {

	/** One order as the player placed it. */
	public static class Order {
		public final String id;
		public final String ac;
		public final String uid;
		public final String user;
		/** in fen */
		public final int money;
		public final String desc;
		public final String ext;
		/** what the billing SDK gets: Alipay's order string, UnionPay's tn, SwiftPass's token_id, or the page URL */
		public String payInfo = "";
		/** set by a test only; the Tenpay page then reports "success" */
		public volatile boolean paid;

		Order(String id, StandInServer.Request r, int money) {
			this.id = id;
			this.ac = r.get("ac");
			this.uid = r.get("uid");
			this.user = r.get("plat_user_name");
			this.money = money;
			this.desc = r.get("item_desc");
			this.ext = r.get("ext");
		}
	}

	/** android_pay_channel.php: 0 turns a method off; weixin 2 is WeChat web pay */
	public int weixin = 1;
	public int zhifubao = 1;
	public int yinlian = 1;
	public int caifutong = 1;
	public int shenzhoufu = 1;

	/** every order placed, oldest first */
	public final List<Order> orders = new CopyOnWriteArrayList<Order>();

	private final StandInServer server;
	private final SecureRandom random = new SecureRandom();
	private static final List<String> CARD_VALUES = Arrays.asList("10", "20", "30", "50", "100", "300", "500");

	PayService(StandInServer server) {
		this.server = server;
		server.route("/api/pay.php", this::pay);
		server.route("/api/android_pay_channel.php", r -> StandInServer.json(new JSONObject().put("code", 1000)
				.put("pay_channel", new JSONObject().put("weixin", weixin).put("zhifubao", zhifubao)
						.put("yinlian", yinlian).put("caifutong", caifutong).put("shenzhoufu", shenzhoufu))));
		server.route("/api/tenpay_page.php", this::tenpayPage);
		server.route("/api/wx_web_pay.php", r -> {
			Order order = order(r.get("order"));
			return order == null ? null : StandInServer.html("微信支付", "<h1>微信支付</h1><p>订单 " + order.id
					+ "，" + yuan(order.money) + " 元</p>");
		});
	}

	/** The newest order, or null. */
	public Order last() {
		return orders.isEmpty() ? null : orders.get(orders.size() - 1);
	}

	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private StandInServer.Reply pay(StandInServer.Request r) throws Exception {
		AccountService.Account account = server.accounts.get(r.get("plat_user_name"));
		boolean player = account != null && account.uid.equals(r.get("uid"));
		int money;
		try {
			money = Integer.parseInt(r.get("money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (r.get("ac").equals("szf_charge")) {
			return card(r, player, money);
		}
		if (!player) {
			return StandInServer.result(1, new JSONObject(), "请先登录");
		}
		if (money <= 0) {
			return StandInServer.result(1, new JSONObject(), "金额不正确");
		}
		Order order = new Order(String.valueOf(System.currentTimeMillis()) + (1000 + random.nextInt(9000)), r, money);
		Object message;
		switch (order.ac) {
		case "alipay_charge":
			order.payInfo = "partner=\"2088000000000000\"&out_trade_no=\"" + order.id + "\"&subject=\""
					+ order.desc + "\"&total_fee=\"" + yuan(money) + "\"&notify_url=\"" + ConfigService.HOST
					+ "/api/pay_notify.php\"";
			message = order.payInfo;
			break;
		case "tenpay_charge":
			order.payInfo = ConfigService.HOST + "/api/tenpay_page.php?order=" + order.id;
			message = new JSONObject().put("url", order.payInfo);
			break;
		case "weixin_charge":
			order.payInfo = new BigInteger(96, random).toString(16);
			message = new JSONObject().put("money", money).put("token_id", order.payInfo).put("order", order.id);
			break;
		case "and_wx_web_charge":
			order.payInfo = ConfigService.HOST + "/api/wx_web_pay.php?order=" + order.id;
			message = order.payInfo;
			break;
		case "upmp_charge":
			order.payInfo = String.format("%021d", new BigInteger(64, random));
			message = new JSONObject().put("tn", order.payInfo);
			break;
		default:
			return StandInServer.result(1, new JSONObject(), "未知请求");
		}
		orders.add(order);
		return StandInServer.result(0, message, "下单成功");
	}

	/**
	 * szf_charge answers the card gateway's code as "message": 200 submitted (the order then waits for
	 * the card to be checked, which never happens here), 912 not the player's order, 914 bad amount,
	 * 917 unknown card type, 915 unknown face value, 104 a card number or password that is not 6 to 19
	 * digits.
	 */
	private StandInServer.Reply card(StandInServer.Request r, boolean player, int money) throws Exception {
		int code;
		if (!player) {
			code = 912;
		} else if (money <= 0) {
			code = 914;
		} else if (!r.get("card_type").matches("[012]")) {
			code = 917;
		} else if (!CARD_VALUES.contains(r.get("cardMoney"))) {
			code = 915;
		} else if (!r.get("sn").matches("\\d{6,19}") || !r.get("card_pwd").matches("\\d{6,19}")) {
			code = 104;
		} else {
			Order order = new Order(String.valueOf(System.currentTimeMillis()) + (1000 + random.nextInt(9000)), r, money);
			order.payInfo = r.get("card_type") + ":" + r.get("cardMoney") + ":" + r.get("sn");
			orders.add(order);
			code = 200;
		}
		return StandInServer.result(code == 200 ? 0 : 1, code, code == 200 ? "已提交" : "提交失败");
	}

	/** The Tenpay page: its buttons report through the SDK's JS bridge ObvifenSdk. */
	private StandInServer.Reply tenpayPage(StandInServer.Request r) {
		Order order = order(r.get("order"));
		if (order == null) {
			return null;
		}
		return StandInServer.html("财付通", "<h1>财付通</h1><p>订单 " + order.id + "，" + yuan(order.money)
				+ " 元</p><button onclick=\"ObvifenSdk.payResult('" + (order.paid ? "success" : "fail")
				+ "')\">完成</button><button onclick=\"ObvifenSdk.payResult('cancel')\">取消</button>");
	}

	private static String yuan(int fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}
}

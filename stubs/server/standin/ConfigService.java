/*
 * STAND-IN, not the real service: the configuration, statistics and log part of the stand-in
 * backend (see StandInServer). Its switches are plain fields a test may change; it serves the
 * float icon, the quit picture and the web pages the SDK opens.
 */
package standin;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigService {
	static final String HOST = "http://api.gamesdk.example";

	/** client_notice.php: the tip texts by their number, and their version */
	public int tipVersion = 1;
	public final Map<String, String> tips = new LinkedHashMap<String, String>();
	/** check_floatwin_status.php */
	public int floatStatus = 1;
	public int floatImageSwitch = 1;
	/** check_floatwin_red.php */
	public int redpointInterval = 600;
	public int redpointModule = 1;
	/** get_game_config.php: "1" hides the feature */
	public String speedRegisterHidden = "0";
	public String logoHidden = "0";
	/** check_floatwin_logout_interface.php */
	public int quitViewStatus = 1;
	/** client_ini_switch.php */
	public int loginHeartbeat = 1;
	/** data.php getStatus */
	public String openLog = "0";
	public String chargeSwitch = "1";
	public String webPay = "0";

	ConfigService(StandInServer server) {
		String[][] texts = { { "2002", "请输入手机号" }, { "2003", "请输入手机号" }, { "2004", "手机号不正确" },
				{ "2005", "手机号不正确" }, { "2006", "请输入手机号" }, { "2010", "手机绑定成功" }, { "2012", "请输入短信验证码" },
				{ "2014", "请输入用户名" }, { "2015", "请输入用户名" }, { "2016", "用户名不正确" }, { "2018", "请输入用户名" },
				{ "2019", "用户名须为6到20位字母或数字" }, { "2023", "请输入密码" }, { "2024", "请输入密码" }, { "2025", "请输入密码" },
				{ "2026", "密码须为6到32位字母或数字" }, { "2027", "密码不正确" }, { "2028", "请输入密码" }, { "2029", "请输入密码" },
				{ "2032", "密码须为6到32位字母或数字" }, { "2036", "请填写真实姓名" }, { "2037", "请填写真实姓名" },
				{ "2039", "请填写身份证号" }, { "2040", "请填写身份证号" }, { "2043", "请输入账号" }, { "2048", "建议绑定手机，便于找回密码" },
				{ "2049", "请先完成手机绑定" }, { "2050", "请绑定手机" }, { "2051", "请完成实名登记" }, { "2052", "操作成功" },
				{ "2053", "绑定成功" }, { "2054", "请输入游戏账号" }, { "2055", "绑定成功" }, { "2056", "实名认证成功" },
				{ "2057", "请先勾选用户协议" }, { "2046", "网络不给力，请检查网络" } };
		for (String[] t : texts) {
			tips.put(t[0], t[1]);
		}
		server.route("/api/client_notice.php", r -> {
			JSONObject notice = new JSONObject(tips);
			return StandInServer.json(new JSONObject().put("version", tipVersion).put("notice", notice)
					.put("2046", tips.get("2046")));
		});
		server.route("/api/check_floatwin_status.php", r -> content(new JSONObject().put("floatwin_status", floatStatus)
				.put("floatwin_img_switch", floatImageSwitch).put("floatwin_img", HOST + "/static/float_icon.png")));
		server.route("/api/check_floatwin_red.php", r -> content(new JSONObject()
				.put("floatwin_interval", redpointInterval).put("floatwin_module", redpointModule)));
		server.route("/api/check_floatwin_game.php", r -> content(new JSONObject().put("state", r.get("state"))));
		server.route("/api/get_game_config.php", r -> content(new JSONObject()
				.put("speed_register", speedRegisterHidden).put("logo", logoHidden)));
		server.route("/api/check_floatwin_logout_interface.php", r -> content(new JSONObject()
				.put("logout_interface_status", quitViewStatus).put("bbsurl", HOST + "/bbs/index.php?from=sdk")
				.put("app_id", 1).put("logout_activity_info", new JSONObject()
						.put("website", HOST + "/static/quit.html")
						.put("android_img_url", HOST + "/static/quit_image.png"))));
		server.route("/api/client_ini_switch.php", r -> StandInServer.json(new JSONObject().put("code", 1000)
				.put("conetents", new JSONObject().put("open_login_table", new JSONObject().put("status", loginHeartbeat)))));
		server.route("/api/data.php", this::data);
		server.route("/api/role.php", r -> StandInServer.result(0, "ok", "角色信息已记录"));
		server.route("/report_sdk.php", r -> StandInServer.result(r.files.containsKey("log_file") ? 0 : 1, "ok", ""));
		server.route("/static/float_icon.png", r -> StandInServer.png(48, 48, new Color(0x2E7D32)));
		server.route("/static/quit_image.png", r -> StandInServer.png(300, 150, new Color(0x6A1B9A)));
		server.route("/static/quit.html", r -> StandInServer.html("活动", "<h1>活动</h1>"));
		server.route("/bbs/index.php", r -> StandInServer.html("论坛",
				"<h1>论坛</h1><p>" + StandInServer.escape(r.get("plat_user_name")) + "</p>"));
		server.route("/api/float_page.php", r -> StandInServer.html("用户中心", "<h1>用户中心</h1><p>"
				+ StandInServer.escape(r.get("plat_user_name")) + "</p><p>模块 " + StandInServer.escape(r.get("floatwin_module")) + "</p>"));
		server.route("/api/service_page.php", r -> StandInServer.html("客服", "<h1>客服</h1>"
				+ "<button onclick=\"QdJSLinker.ObvifenJSLinker('toastMessage','客服已收到')\">留言</button>"
				+ "<button onclick=\"QdJSLinker.ObvifenJSLinker('makeCall','4000000000')\">电话</button>"));
	}

	private static StandInServer.Reply content(JSONObject content) throws Exception {
		return StandInServer.json(new JSONObject().put("code", 1000).put("content", content));
	}

	private StandInServer.Reply data(StandInServer.Request r) throws Exception {
		switch (r.get("ac")) {
		case "getStatus":
			return StandInServer.result(0, new JSONObject().put("charge_switch", chargeSwitch).put("reyun_switch", "0")
					.put("web_pay", webPay).put("open_log", openLog), "");
		case "statistics":
		case "send_sdk_log":
			return StandInServer.result(0, "ok", "");
		default:
			return StandInServer.result(1, "", "未知请求");
		}
	}
}

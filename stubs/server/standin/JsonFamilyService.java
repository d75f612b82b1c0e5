/*
 * STAND-IN, not the real service: the JSON request family of the stand-in backend (see
 * StandInServer), at RequestURL's addresses ("/a?r=<id>"). It reads the request's sections and
 * answers Result {a: code, b: text} with the sections the SDK's *RespResult classes parse. It shares
 * its accounts with AccountService.
 */
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Base64;

import org.json.JSONObject;

public class JsonFamilyService {
	private final AccountService accounts;
	private final SecureRandom random = new SecureRandom();
	/** the pay screen's help text (HTML), answered with the pay methods (r=51) */
	public String payHelp = "<b>充值帮助</b><br/>充值遇到问题请联系客服。";

	JsonFamilyService(StandInServer server) {
		this.accounts = server.accounts;
		server.route("/a", this::request);
	}

	private static JSONObject result(int code, String text) throws Exception {
		return new JSONObject().put("Result", new JSONObject().put("a", code).put("b", text));
	}

	private JSONObject session(AccountService.Account account) throws Exception {
		return new JSONObject().put("a", account.name).put("b", new BigInteger(64, random).toString(16))
				.put("c", Integer.parseInt(account.uid)).put("d", account.phone == null ? "" : account.phone);
	}

	/** The account of the request's last session, or null. */
	private AccountService.Account sessionAccount(JSONObject request) {
		JSONObject session = request.optJSONObject("Session");
		return session == null ? null : accounts.get(session.optString("a"));
	}

	/** A password matches as sent or as its MD5. */
	private static boolean matches(AccountService.Account account, String password) {
		return account != null && (account.passwordMd5.equals(password)
				|| account.passwordMd5.equals(AccountService.md5(password)));
	}

	private StandInServer.Reply request(StandInServer.Request r) throws Exception {
		JSONObject in = r.body.isEmpty() ? new JSONObject() : new JSONObject(r.body);
		JSONObject out;
		synchronized (accounts) {
			out = answer(Integer.parseInt(r.get("r")), in);
		}
		return StandInServer.json(out);
	}

	private JSONObject answer(int id, JSONObject in) throws Exception {
		AccountService.Account account;
		switch (id) {
		case 1: // game login: the game's service settings
			return result(0, "ok").put("GameLoginResp", new JSONObject().put("a", "100000000")
					.put("b", "service@gamesdk.example").put("c", "4000000000")
					.put("d", ConfigService.HOST + "/bbs/index.php?from=sdk").put("e", "ZHMM")
					.put("f", "10690000").put("g", "http://sdk.user.vendor.example/api/protocol/register_protocol.html")
					.put("h", 0).put("m", "4000000000").put("n", "100000000").put("o", "pay@gamesdk.example"));
		case 2: // a free account name
			String name;
			do {
				name = "qd" + (100000 + random.nextInt(900000));
			} while (accounts.get(name) != null);
			return result(0, "ok").put("GenerateAccountResp", new JSONObject().put("a", name));
		case 3: // login
			JSONObject login = in.optJSONObject("UserLogin");
			account = login == null ? null : accounts.get(login.optString("a"));
			if (!matches(account, login == null ? "" : login.optString("b"))) {
				return result(1, "账号或密码错误");
			}
			return result(0, "登录成功").put("Session", session(account)).put("UserLoginResp",
					new JSONObject().put("a", "").put("b", System.currentTimeMillis() / 1000).put("c", ""));
		case 4: // register
			JSONObject reg = in.optJSONObject("UserReg");
			if (reg == null || reg.optString("a").isEmpty() || reg.optString("b").isEmpty()) {
				return result(1, "账号和密码不能为空");
			}
			if (accounts.get(reg.optString("a")) != null) {
				return result(1, "该账号已被注册");
			}
			account = accounts.add(reg.optString("a"), reg.optString("b"));
			return result(0, "注册成功").put("Session", session(account)).put("UserRegResp",
					new JSONObject().put("a", "").put("b", System.currentTimeMillis() / 1000).put("c", ""));
		case 5: // one-key account
			String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
			do {
				name = "qd" + (100000 + random.nextInt(900000));
			} while (accounts.get(name) != null);
			account = accounts.add(name, password);
			return result(0, "注册成功").put("Session", session(account)).put("OneKeyGameResp",
					new JSONObject().put("a", password).put("b", name).put("d", System.currentTimeMillis() / 1000));
		case 6: // SMS code to the phone
			JSONObject verify = in.optJSONObject("VerifyCode");
			String phone = verify == null ? "" : verify.optString("b");
			if (!phone.matches("1\\d{10}")) {
				return result(1, "手机号不正确");
			}
			accounts.codes.put("bind_account:" + phone, String.valueOf(100000 + random.nextInt(900000)));
			return result(0, "验证码已发送");
		case 7: // change password
			JSONObject pwd = in.optJSONObject("UpdatePwd");
			account = pwd == null ? null : accounts.get(pwd.optString("a"));
			if (!matches(account, pwd == null ? "" : pwd.optString("b"))) {
				return result(1, "原密码错误");
			}
			account.passwordMd5 = AccountService.md5(pwd.optString("c"));
			return result(0, "密码已修改").put("Session", session(account));
		case 8: // bind (d = 1) or unbind (d = 2) a phone
			JSONObject bind = in.optJSONObject("BindInfo");
			account = sessionAccount(in);
			if (account == null || bind == null) {
				return result(1, "请先登录");
			}
			if (!bind.optString("c").equals(accounts.code("bind_account", bind.optString("b")))) {
				return result(1, "验证码错误");
			}
			account.phone = bind.optInt("d") == 2 ? null : bind.optString("b");
			return result(0, "操作成功").put("Session", session(account));
		case 12: // is the session's account valid
			return sessionAccount(in) == null ? result(1, "账号无效") : result(0, "ok");
		case 65: // picture code for the login screen
			byte[] png = StandInServer.png(80, 30, new java.awt.Color(0x455A64)).body;
			return result(0, "ok").put("LoginVerifyCode", new JSONObject().put("a", Base64.getEncoder().encodeToString(png)));
		case 51: // pay methods: the help text of the pay screen
			return result(sessionAccount(in) == null ? 1 : 0, "ok").put("ChargeStyleResp",
					new JSONObject().put("a", payHelp));
		case 52: // charge report: accepted, never paid here
			return result(sessionAccount(in) == null ? 1 : 0, "ok");
		default:
			return result(1, "未知请求");
		}
	}
}

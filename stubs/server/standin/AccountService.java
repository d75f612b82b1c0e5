/*
 * STAND-IN, not the real service: the sign-in part of the stand-in backend (see StandInServer).
 * Accounts, SMS codes and real-name records live in memory; passwords are kept as the MD5 the SDK
 * sends. Codes are random and "sent" only into this object, where a test reads them.
 */
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountService {

	public static class Account {
		public final String name;
		public String passwordMd5;
		public final String uid;
		public String phone;
		public String realName;
		public String idcard;
		/** real-name status: "" none, "1" adult, "2" under age */
		public String cm = "";
		/** what the login reply asks for; see LoginSwitchManage */
		public int needBind;
		public int authenticate;
		public int changeAuthenticateTable;
		public int passAuthenticate;

		Account(String name, String passwordMd5, String uid) {
			this.name = name;
			this.passwordMd5 = passwordMd5;
			this.uid = uid;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private int nextUid = 10001;

	/** accounts by lower-case name */
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** issued SMS codes by "action:phone" */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();

	/** switches a new account gets */
	public int newNeedBind = 0;
	public int newAuthenticate = 0;
	public int newChangeAuthenticateTable = 0;
	public int newPassAuthenticate = 0;
	/** check_device.php: a quick registration must bind a phone */
	public boolean registerNeedsPhone = false;
	/** select_server.php: an account without a phone must bind one before choosing a server */
	public boolean selectServerNeedsPhone = false;

	AccountService(StandInServer server) {
		server.route("/api/user.php", this::user);
		server.route("/api/select_server.php", this::selectServer);
		server.route("/api/check_device.php", r -> StandInServer.json(new JSONObject()
				.put("status_code", registerNeedsPhone ? 1010 : 1000)));
		server.route("/api/log.php", r -> StandInServer.result(0, "ok", ""));
		server.route("/api/protocol/register_protocol.html", r -> StandInServer.html("用户协议",
				"<h1>用户协议</h1><p>示例用户协议。</p>"));
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds an account as if it had registered with this plain password. */
	public synchronized Account add(String name, String password) {
		Account account = new Account(name.toLowerCase(), md5(password), String.valueOf(nextUid++));
		account.needBind = newNeedBind;
		account.authenticate = newAuthenticate;
		account.changeAuthenticateTable = newChangeAuthenticateTable;
		account.passAuthenticate = newPassAuthenticate;
		accounts.put(account.name, account);
		return account;
	}

	public synchronized Account get(String name) {
		return name == null ? null : accounts.get(name.toLowerCase());
	}

	/** The code last issued to the phone for the action, or null. */
	public synchronized String code(String action, String phone) {
		return codes.get(action + ":" + phone);
	}

	synchronized List<String> namesOnPhone(String phone) {
		List<String> names = new ArrayList<String>();
		for (Account a : accounts.values()) {
			if (phone.equals(a.phone)) {
				names.add(a.name);
			}
		}
		return names;
	}

	private synchronized StandInServer.Reply user(StandInServer.Request r) throws Exception {
		String ac = r.get("ac").isEmpty() ? r.get("request_ac") : r.get("ac");
		Account account = get(r.get("plat_user_name"));
		switch (ac) {
		case "get_register_code":
		case "user_register":
			return registerWithPhone(ac, account, r);
		case "login":
			if (account == null) {
				return StandInServer.result(1, "", "账号不存在");
			}
			if (!account.passwordMd5.equals(r.get("password"))) {
				return StandInServer.result(2, "", "密码错误");
			}
			return StandInServer.result(0, loginMessage(account), "登录成功");
		case "register":
			if (r.get("plat_user_name").isEmpty() || r.get("password").isEmpty()) {
				return StandInServer.result(-1, "", "账号和密码不能为空");
			}
			if (account != null) {
				return StandInServer.result(-1, "", "该账号已被注册");
			}
			account = add(r.get("plat_user_name"), "");
			account.passwordMd5 = r.get("password");
			return StandInServer.result(0, loginMessage(account), "注册成功");
		case "speed_register":
			return speedRegister(r);
		case "get_code":
			return getCode(r);
		case "phone_register":
			return phoneRegister(r);
		case "check_code":
			if (!r.get("code").equals(code("reset_password", r.get("phone")))) {
				return StandInServer.result(1, "", "验证码错误");
			}
			return StandInServer.result(0,
					new JSONObject().put("accounts", new JSONArray(namesOnPhone(r.get("phone")))), "验证成功");
		case "reset_password_nocode":
			if (!r.get("code").equals(code("reset_password", r.get("phone")))) {
				return StandInServer.result(1, "", "验证码错误");
			}
			if (account == null || !r.get("phone").equals(account.phone)) {
				return StandInServer.result(1, "", "该账号未绑定此手机");
			}
			account.passwordMd5 = r.get("password");
			codes.remove("reset_password:" + r.get("phone"));
			return StandInServer.result(0, "ok", "密码已重置");
		case "bind_account":
			if (account == null || !account.passwordMd5.equals(r.get("password"))) {
				return StandInServer.result(1, "", "账号或密码错误");
			}
			if (!r.get("code").equals(code("bind_account", r.get("phone")))) {
				return StandInServer.result(1, "", "验证码错误");
			}
			account.phone = r.get("phone");
			codes.remove("bind_account:" + account.phone);
			return StandInServer.result(0, "bind_success", "绑定成功");
		case "check_idcard":
		case "authenticate":
			return realName(ac, account, r);
		default:
			return StandInServer.result(1, "", "未知请求");
		}
	}

	private JSONObject loginMessage(Account account) throws Exception {
		return new JSONObject().put("uid", account.uid)
				.put("ticket", new BigInteger(64, random).toString(16))
				.put("time", String.valueOf(System.currentTimeMillis() / 1000))
				.put("need_bind", account.needBind)
				.put("bind_cellphone", account.phone == null ? 0 : 1)
				.put("cm", account.cm)
				.put("authenticate", account.authenticate)
				.put("change_authenticate_table", account.changeAuthenticateTable)
				.put("pass_authenticate", account.passAuthenticate)
				.put("auid", "");
	}

	private StandInServer.Reply speedRegister(StandInServer.Request r) throws Exception {
		String name;
		do {
			name = "qd" + (100000 + random.nextInt(900000));
		} while (accounts.containsKey(name));
		String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
		Account account = add(name, password);
		String uniqueId = r.get("unique_id").equals("default") || r.get("unique_id").isEmpty()
				? new BigInteger(64, random).toString(16) : r.get("unique_id");
		JSONObject message = loginMessage(account).put("plat_user_name", name)
				.put("password", account.passwordMd5).put("pwd", password).put("unique_id", uniqueId);
		return StandInServer.result(0, message, "注册成功");
	}

	private StandInServer.Reply getCode(StandInServer.Request r) throws Exception {
		String action = r.get("action");
		String phone = r.get("phone");
		if (!phone.matches("1\\d{10}")) {
			return StandInServer.result(1, "", "手机号不正确");
		}
		if (action.equals("phone_register") && (get(phone) != null || !namesOnPhone(phone).isEmpty())) {
			return StandInServer.result(1, "", "该手机号已注册");
		}
		if (action.equals("reset_password") && namesOnPhone(phone).isEmpty()) {
			return StandInServer.result(1, "", "该手机号没有绑定账号");
		}
		if (!action.equals("phone_register") && !action.equals("reset_password") && !action.equals("bind_account")) {
			return StandInServer.result(1, "", "未知的验证码用途");
		}
		codes.put(action + ":" + phone, String.valueOf(100000 + random.nextInt(900000)));
		return StandInServer.result(0, new JSONObject().put("type", "get_code_success")
				.put("msg_cn", "验证码已发送"), "验证码已发送");
	}

	private StandInServer.Reply phoneRegister(StandInServer.Request r) throws Exception {
		String phone = r.get("phone");
		if (!r.get("code").equals(code("phone_register", phone))) {
			return StandInServer.result(1, "", "验证码错误");
		}
		if (get(phone) != null) {
			return StandInServer.result(1, "", "该手机号已注册");
		}
		Account account = add(phone, "");
		account.passwordMd5 = r.get("password");
		account.phone = phone;
		codes.remove("phone_register:" + phone);
		return StandInServer.result(0, new JSONObject().put("type", "register_success")
				.put("authenticate", account.authenticate).put("uid", account.uid), "注册成功");
	}

	/** An account registered with a phone: get_register_code sends the code, user_register uses it. */
	private StandInServer.Reply registerWithPhone(String ac, Account account, StandInServer.Request r) throws Exception {
		String phone = r.get("cellphone");
		if (account != null) {
			return StandInServer.result(1, "", "该账号已被注册");
		}
		if (!phone.matches("1\\d{10}")) {
			return StandInServer.result(1, "", "手机号不正确");
		}
		if (ac.equals("get_register_code")) {
			codes.put("user_register:" + phone, String.valueOf(100000 + random.nextInt(900000)));
			return StandInServer.result(0, new JSONObject().put("type", "get_code_success"), "验证码已发送");
		}
		if (!r.get("code").equals(code("user_register", phone))) {
			return StandInServer.result(1, "", "验证码错误");
		}
		account = add(r.get("plat_user_name"), "");
		account.passwordMd5 = r.get("password");
		account.phone = phone;
		codes.remove("user_register:" + phone);
		return StandInServer.result(0, loginMessage(account), "注册成功");
	}

	/**
	 * check_idcard answers idcard_status "2" for an under-age card; authenticate records the name
	 * for the account and answers its cm. Both want an 18-character id whose birth date is real.
	 */
	private StandInServer.Reply realName(String ac, Account account, StandInServer.Request r) throws Exception {
		String idcard = r.get("idcard").toUpperCase();
		if (r.get("real_name").isEmpty()) {
			return StandInServer.result(1, "", "请填写真实姓名");
		}
		LocalDate birth;
		try {
			if (!idcard.matches("\\d{17}[\\dX]")) {
				throw new IllegalArgumentException(idcard);
			}
			birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (Exception e) {
			return StandInServer.result(1, "", "身份证号码不正确");
		}
		String status = Period.between(birth, LocalDate.now()).getYears() < 18 ? "2" : "1";
		if (ac.equals("check_idcard")) {
			return StandInServer.json(new JSONObject().put("code", 1000).put("idcard_status", status)
					.put("msg_cn", "身份证号码正确"));
		}
		if (account == null || !account.passwordMd5.equals(r.get("password"))) {
			return StandInServer.result(1, "", "账号或密码错误");
		}
		account.realName = r.get("real_name");
		account.idcard = idcard;
		account.cm = status;
		account.authenticate = 0;
		return StandInServer.json(new JSONObject().put("code", 1000).put("cm", status).put("msg_cn", "实名认证成功"));
	}

	private synchronized StandInServer.Reply selectServer(StandInServer.Request r) throws Exception {
		Account account = get(r.get("plat_user_name"));
		if (account == null) {
			return StandInServer.result(1, "", "账号不存在");
		}
		return StandInServer.json(new JSONObject().put("code", 0).put("message", "ok")
				.put("bind_phone", selectServerNeedsPhone && account.phone == null ? 1 : 0));
	}
}

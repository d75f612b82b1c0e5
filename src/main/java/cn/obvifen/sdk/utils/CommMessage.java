/*
 * Holds the SDK's process-wide state in static fields: payment channel switches, real-name and
 * phone-binding flags, login session values, and float-window and quit-dialog settings. Most of
 * these values are fetched from the server. Each fetch method checks connectivity and builds its
 * parameters through ObvifenBaseInfo. It then runs the request on a background SdkAsyncTask or a
 * plain Thread, parses the JSON reply, and writes the outcome into the static fields that the
 * getters expose. Tip texts are cached in a versioned file on external storage and loaded into
 * TipMessSingle fields. The fetch methods return before their results arrive, so the fields keep
 * their defaults until the matching request completes.
 */
package cn.obvifen.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWebView;
import cn.obvifen.sdk.floatwind.FloatWindowView;
import cn.obvifen.sdk.login.LoginViewDialog;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.utils.HttpReq;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *定义静态变量，用于内部各个地方调用传值
 */
public class CommMessage {

	/* 支付开关及通道值定义 */
	public static int weixinpay = 1;
	/**
	 * Each channel field starts at 1 and is replaced by GetSwitchCode only after the server
	 * answers with code 1000 and all five channel keys parse.
	 */
	public static int zhifubaopay = 1;
	public static int yinlianpay = 1;
	public static int caifutongpay = 1;
	public static int shenzhoufupay = 1;

	/* 页面使用优先级 */
	private static String _apuid = "";
	/**
	 * Stays empty until SetApuId runs, which sets it to "android" on every call.
	 */
	private static String _system = "";
	/**
	 * Set to true only when GetSwitchCode receives weixin value 2. It is cleared on any other
	 * weixin value and on an empty or null reply.
	 */
	private static boolean _weixinWebPay = false;

	/* 实名开关是否打开 */
	private static boolean isopenReal = true;

	/* 当前用户是否实名 */
	private static boolean haveReal = false;

	/* 实名类型 */
	private static String realtype = "";

	/* 切换账号时候，是否需要绑定手机 */
	private static boolean selectbind = false;

	/* 快速注册:是否要强制让用户绑定手机号 */
	// 0 不用 1 要
	private static String registerWay = "0";
	/**
	 * Plain holder read and written only through setCmCert and getCmCert in this class.
	 */
	private static String cmCert = "";

	/* 浮标开关 */
	public static boolean OpenFloatWin = true;

	/* 红点开关 */
	private static boolean OpenRedPoint = true;

	// 设备信号
	private final static String docdir = "/Android/data/code/systemMess/";
	// TIP
	private final static String tipdir = "/Android/data/code/TipMess/";
	/**
	 * File names are relative to docdir and tipdir. setMacFile prefixes both with the package
	 * name, for example "com.a.b" gives "com.a.b_signalmess.log" and "com.a.b_message.log".
	 */
	private static String Devicemacfile = "signalmess.log";
	private static String Tipmessfile = "message.log";

	/**
	 * Consumed by getcanAutoLogin, which clears it on the first read, so auto login is granted
	 * once until something sets this back to true.
	 */
	public static boolean canAutoLogin = true;
	public static FloatWindowView sFloatWindow;

	/** 当前登陆用户账号 */
	public static String currentUserName = "";

	/** 当前登陆用户密码 */
	public static String currentPassword = "";

	/** 当前登陆实名后的账户名 */
	public static String currentRealmainUserName = "";

	/** 当前登陆实名后的密码 */
	public static String currentRealmainPassword = "";

	/** 是否登陆成功 */
	public static boolean havedlogin = false;

	/** 游戏登录回调对象 */
	public static QdLoginCallback loginCallback = null;

	/** 是否让用户切换账号 */
	public static boolean isChangingAccount = true;
	/** 退出界面，底部按钮下载图片 */
	public static String quitimgurl = "";

	/** 浮动窗口参数 */
	public static WindowManager.LayoutParams turnWindowParams = null;

	/** 退出界面，图片点击官网 */
	public static String quitwebsite = "";
	/**
	 * Starts at 1 and is replaced by app_id from the quit-view config only when
	 * logout_interface_status is not 0.
	 */
	public static int apid = 1;

	/** 浮标图片文件 */
	public static File sFloatFile;
	/** 退出对话框图片 */
	public static File sQuitDialogImageFile;

	/** 退出对话框 是弹出webview 还是自定义本地dialog */
	public static boolean isCustomDialog = false;

	/** 是否开启登陆心跳 */
	public static boolean OpenLoginSwitch = false;

	/** 是否显示sdk的logo 默认为true 显示 不显示为false */
	public static boolean sShowlogo = true;

	/** 是否马上显示sdk的登录界面 */
	public static boolean sifLoginViewNow = false;
	/** 是否显示sdk的快速注册功能 默认为true 显示 不显示为false */
	public static boolean sShowquickregister = true;
	/* 忘记密码使用的电话号，用户名，密码保存 */
	public static String sFindPhone = null;
	public static String sFindCode = null;
	public static String sFindUser = null;
	public static String sFindPass = null;
	public static List<String> sFindPhoneList = null;

	/* 一键注册使用 */
	public static String sOnekeyUs = null;
	public static String sOnekeyPw = null;
	public static String sOnekeyPass = null;

	/* 当前流程 ：绑定--实名 */
	public static boolean sBindAndReal = false;

	/* 记录登录界面是否存在 */
	public static LoginViewDialog loginViewDialog = null;
	/* 是否自动使用浮动窗口，为false时，登录后手动显示，默认为true */
	public static boolean sAutoLoginFloat = true;
	/* 登录界面是否先显示，以便于控制浮窗显示 */
	public static boolean sifReturnLoginView = false;

	public static boolean sifRealReturnLoginView = false;

	public static boolean isHavedlogin() {
		return havedlogin;
	}

	public static void setHavedlogin(boolean nhavedlogin) {
		havedlogin = nhavedlogin;
	}

	/**
	 * 浮标开关
	 * 
	 * @return
	 */
	public static boolean getFloatStatus() {
		// Returns the value that getFloatWindowStatus may overwrite from its background thread, so
		// an early call returns the default true.
		return OpenFloatWin;
	}

	/**
	 * 浮标红点开关
	 * 
	 * @return
	 */
	public static boolean isOpenRedPoint() {
		return OpenRedPoint;
	}

	public static void setOpenRedPoint(boolean openRedPoint) {
		CommMessage.OpenRedPoint = openRedPoint;
	}

	/**
	 * One-shot check. With canAutoLogin true, the first call returns true and sets the field
	 * false, so a second call returns false. Calls keep returning false until the public field is
	 * reset.
	 */
	public static boolean getcanAutoLogin() {
		boolean canlog = true;
		if (canAutoLogin) {
			canAutoLogin = false;
		} else {
			canlog = false;
		}
		return canlog;
	}

	/**
	 * 传入应用包名，区分同一台设备上多款游戏信号文件记录
	 * 
	 * @param packagename
	 */
	public static void setMacFile(String packagename) {
		// A null or empty name leaves the current file names untouched, so the defaults or an
		// earlier package prefix stay in effect.
		if (packagename == null || packagename.equals("")) {
			return;
		} else {
			// Only the file names change. The directories stay docdir and tipdir, so games on one
			// device share a folder but not a file.
			Devicemacfile = packagename + "_" + "signalmess.log";
			Tipmessfile = packagename + "_" + "message.log";
		}
	}

	/**
	 * 获取设备信号
	 * 
	 * @return
	 */
	public static String getMacFile() {
		// Returns a path relative to the storage root. getTipMessage and writeFileMess prepend
		// Environment.getExternalStorageDirectory() themselves.
		if (Devicemacfile == null || Devicemacfile.equals("")) {
			return docdir + "signalmess.log";
		} else {
			return docdir + Devicemacfile;
		}
	}

	/**
	 * 获取tip
	 * 
	 * @return
	 */
	public static String getTipFile() {
		// Falls back to the plain "message.log" if the name was nulled, so the result is never
		// null.
		if (Tipmessfile == null || Tipmessfile.equals("")) {
			return tipdir + "message.log";
		} else {
			return tipdir + Tipmessfile;
		}
	}

	/**
	 * 记录绑定相关的返回信息
	 */
	public static void setRegisterWay(String way) {
		registerWay = way;
	}

	/**
	 * 获取绑定相关的返回信息
	 * 
	 * @return
	 */
	public static String getRegisterWay() {
		// Maps null to "", so the result can be compared with "0" or "1" without a null check.
		if (registerWay == null) {
			return "";
		} else {
			return registerWay;
		}
	}

	/**
	 * 设置实名认证信息
	 * 
	 * @param issign
	 */
	public static void SetHaveReal(boolean issign) {
		haveReal = issign;
	}

	/**
	 * 获取实名认证标识
	 * 
	 * @return
	 */
	public static boolean getHaveReal() {
		return haveReal;
	}

	/**
	 * 设置切换账号流程中的绑定信息
	 * 
	 * @param type
	 */
	public static void SetSelectBind(boolean type) {
		selectbind = type;
	}

	/**
	 * 获取切换账号流程中的绑定信息
	 * 
	 * @return
	 */
	public static boolean GetSelectBind() {
		return selectbind;
	}

	/**
	 * 设置实名开关信息
	 * 
	 * @param issign
	 */
	public static void SetOpenReal(boolean issign) {
		isopenReal = issign;
	}

	/**
	 * 获取实名开关信息
	 * 
	 * @return
	 */
	public static boolean getRealSign() {
		return isopenReal;
	}

	/**
	 * 实名类型(成人实名或者未成年人实名)
	 * 
	 * @param type
	 */
	public static void setRealType(String type) {
		realtype = type;
	}

	/**
	 * 获取实名类型
	 * 
	 * @return
	 */
	public static String getRealType() {
		// Maps null to "", so callers of getRealType get an empty string rather than null.
		if (realtype == null) {
			return "";
		} else {
			return realtype;
		}
	}

	/**
	 * 设置渠道包优先级
	 * 
	 * @param apuid
	 */
	public static void SetApuId(String apuid) {
		// The guard tests the stored value rather than the argument, so a null argument is stored
		// and GetApuid then reports it as "".
		if (_apuid != null) {
			_apuid = apuid;
		}
		// Assigned on every call, so GetSystemType returns "" only before the first SetApuId.
		_system = "android";
	}

	/**
	 * 获取优先级的渠道包
	 * 
	 * @return
	 */
	public static String GetApuid() {
		// Returns "" instead of null so the value can go straight into request parameters or
		// comparisons.
		if (_apuid != null) {
			return _apuid;
		} else {
			return "";
		}
	}

	/**
	 * 获取系统类型
	 * 
	 * @return
	 */
	public static String GetSystemType() {
		if (_system != null) {
			return _system;
		} else {
			return "";
		}
	}

	/**
	 * 获取微信支付标识
	 * 
	 * @return
	 */
	public static boolean GetPayFlag() {
		return _weixinWebPay;
	}

	public static void SetPayFlag(boolean flag) {
		_weixinWebPay = flag;
	}

	/**
	 * 支付开关获取
	 * 
	 * @param mcontext
	 * @param ownerActivity
	 */
	public static void GetSwitchCode(final Context mcontext,
			final Activity ownerActivity) {
		// The offline toast uses TipMessSingle.ten_networkerr, whose text readTip may have
		// replaced with server wording.
		if (!NetworkImpl.isNetworkConnected(mcontext)) {
			Toast.makeText(mcontext, TipMessSingle.ten_networkerr,
					Toast.LENGTH_LONG).show();
			return;
		}

		// When the parameter map is null, the method shows a toast and returns without starting
		// the task, so the pay switches keep their previous values.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.GetPayList(mcontext);
		if (params == null) {
			Toast.makeText(mcontext, "请求 conf参数有无，请重试",
					Toast.LENGTH_LONG).show();
			return;
		}
		Log.e("test", params.toString());
		// The request runs in doInBackground and its string is handed to onPostExecute, which
		// updates the pay fields. getOwnerActivity passes the caller's activity to the task.
		SdkAsyncTask<String> loginSyncTask = new SdkAsyncTask<String>() {
			@Override
			protected void onCancelled() {
			}

			@Override
			protected String doInBackground() {
				// Passes 10 as the timeout argument of doRequestTimeout.
				return HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/android_pay_channel.php",
						params, 10);
			}

			@Override
			protected void onPostExecute(String rst) {
				// Turns null into "", so a failed request and an empty reply both reach the else
				// branch that clears the pay flag.
				if (rst == null)
					rst = "";
				if (rst != null && !"".equals(rst)) {
					try {
						JSONObject json = new JSONObject(rst);
						int code = json.getInt("code");
						// Success is code 1000. The pay_channel value is itself a JSON string, so
						// it is parsed a second time.
						if (code == 1000) {
							String payliststring = json
									.getString("pay_channel");
							JSONObject paylistjson = new JSONObject(
									payliststring);
							// All five keys are read before any field is assigned. If one key is
							// missing, getInt throws and every channel keeps its old value.
							int weixincode = paylistjson.getInt("weixin");
							int zhifubaocode = paylistjson.getInt("zhifubao");
							int yinliancode = paylistjson.getInt("yinlian");
							int caifutongcode = paylistjson
									.getInt("caifutong");
							int shenzhoufucode = paylistjson
									.getInt("shenzhoufu");
							weixinpay = weixincode;
							zhifubaopay = zhifubaocode;
							yinlianpay = yinliancode;
							caifutongpay = caifutongcode;
							shenzhoufupay = shenzhoufucode;
							// For example, weixin 2 sets the web-pay flag true, and weixin 1 sets
							// it false.
							if (weixinpay == 2) {
								SetPayFlag(true);
							} else {
								SetPayFlag(false);
							}
						} else {
							// On a non-1000 code the server's msg_cn is shown and neither the
							// channels nor the pay flag change.
							String mess = json.getString("msg_cn");
							Toast.makeText(mcontext, mess, Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						// A malformed reply is only printed, and all pay state stays as it was.
						e.printStackTrace();
					}
				} else {
					SetPayFlag(false);
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		// Returns at once; the static fields change later in onPostExecute.
		loginSyncTask.execute();
	}

	/**
	 * 获取支付地址
	 * 
	 * @param mcontext
	 * @param ac
	 * @param money
	 * @param desc
	 * @param ext
	 * @return
	 */
	public static String GetPayUrl(final Context mcontext, String ac,
			int money, String desc, String ext) {
		// Unlike the other fetches, this calls HttpReq.doPayRequest directly on the calling thread
		// and returns its result. A null return means offline or missing parameters.
		if (!NetworkImpl.isNetworkConnected(mcontext)) {
			Toast.makeText(mcontext, TipMessSingle.ten_networkerr,
					Toast.LENGTH_LONG).show();
			return null;
		}
		// The last two arguments go to PayRequestParam in the order ext, desc, the reverse of this
		// method's own parameter order.
		Map<String, String> params = ObvifenBaseInfo.getInstance()
				.PayRequestParam(mcontext, ac, money, ext, desc);
		if (params == null) {
			Toast.makeText(mcontext, "请求 conf参数有无，请重试",
					Toast.LENGTH_LONG).show();
			return null;
		}
		return HttpReq.doPayRequest(params);
	}

	/**
	 * 查询该用户是否需要绑定手机号
	 * 
	 * @param mcontext
	 * @param ownerActivity
	 */
	public static void GetSelectsign(final Context mcontext,
			final Activity ownerActivity) {
		if (!NetworkImpl.isNetworkConnected(mcontext)) {
			Toast.makeText(mcontext, TipMessSingle.ten_networkerr,
					Toast.LENGTH_LONG).show();
			return;
		}

		// When the parameter map is null, the method shows a toast and returns without starting
		// the task.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.SelectServer(mcontext);
		if (params == null) {
			Toast.makeText(mcontext, "请求数据为空，请重试", Toast.LENGTH_LONG)
					.show();
			return;
		}
		SdkAsyncTask<String> loginSyncTask = new SdkAsyncTask<String>() {
			@Override
			protected void onCancelled() {
			}

			@Override
			protected String doInBackground() {
				// Calls doSelectServerRequest in the background and hands its reply to
				// onPostExecute.
				return HttpReq.doSelectServerRequest(params);
			}

			@Override
			protected void onPostExecute(String rst) {
				if (rst == null)
					rst = "";
				if (rst != null && !"".equals(rst)) {
					JSONObject json;
					try {
						json = new JSONObject(rst);
						int code = json.getInt("code");
						String mess = json.getString("message");
						// This endpoint signals success with code 0, not 1000. The message key is
						// read before the check, so a reply without it throws even when the code
						// is 0.
						if (code == 0) {
							// optInt yields 0 when bind_phone is absent, so a missing key ends in
							// SetSelectBind(false).
							int bind_flag = json.optInt("bind_phone");
							Log.e("commGetSelectsign", "commGetSelectsign"
									+ bind_flag);
							if (bind_flag == 1) {
								SetSelectBind(true);
							} else {
								SetSelectBind(false);
							}
						} else {
							Toast.makeText(mcontext, mess, Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// An empty or null reply shows a fixed toast and leaves selectbind unchanged.
					Toast.makeText(mcontext, "SELECT SERVER BIND ERR",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}
		};
		loginSyncTask.execute();
	}

	public static void setCmCert(String newCmCert) {
		cmCert = newCmCert;
	}

	public static String getCmCert() {
		return cmCert;
	}

	/*
	 * ************************************** 快速注册是否需要绑定手机号 --0
	 * 不用绑定 --1 需要绑定 ***************************************
	 */

	/**
	 * 使用Json格式返回获取快速注册后--是否弹出绑定框
	 * 
	 * @param mcontext
	 */
	public static void getRegisterWW(final Context mcontext) {
		// Returns silently when offline, with no toast, leaving registerWay at its current value.
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.RegisterWparams(mcontext);
		if (params == null) {
			Toast.makeText(mcontext, "请求数据为空，请重试", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// The plain thread only logs and stores a string, so it does no UI work and needs no
		// activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.dogetRegisterW(params);
				try {
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("status_code");
					// Maps code 1000 to "0" (no forced binding) and 1010 to "1" (forced binding).
					// Any other code only logs, so registerWay keeps its value.
					if (code == 1000) {
						Log.e("sdkll", "查询成功，不需强制绑定手机号");
						setRegisterWay("0");
					} else if (code == 1010) {
						Log.e("sdkll", "查询成功，需要强制绑定手机号");
						setRegisterWay("1");
					} else {
						Log.e("CommgetRegisterWW", "getRegisterWW error:"
								+ returndata);
					}
				} catch (JSONException e) {
					// An unparsable reply leaves registerWay unchanged and logs the raw string.
					Log.e("sdkll", "getRegisterWW return string is:"
							+ returndata);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * TIP接口，更改提示信息
	 * 
	 * ***************************************************
	 */

	/**
	 * 获取提示
	 * 
	 * @param mcontext
	 */
	public static void getTipMessage(final Context mcontext) {
		if (!NetworkImpl.isNetworkConnected(mcontext)) {
			Toast.makeText(mcontext, TipMessSingle.ten_networkerr,
					Toast.LENGTH_LONG).show();
			return;
		}
		// When the parameter map is null, the method shows a toast and returns before any thread
		// starts.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.GetTipParams(mcontext);
		if (params == null) {
			Toast.makeText(mcontext, "请求数据为空，请重试", Toast.LENGTH_LONG)
					.show();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/client_notice.php",
						params, 10);
				try {
					JSONObject json = new JSONObject(returndata);
					// The re-serialized server object is what gets cached, so the file holds one
					// JSON line.
					String fileMessAll = json.toString();
					int outversion = json.getInt("version");
					// The absolute path is the external storage root plus getTipFile(). This must
					// match the path that writeFileMess and getFileMess build.
					File filesign = new File(Environment
							.getExternalStorageDirectory().getAbsoluteFile()
							+ getTipFile());
					if (filesign.exists()) {
						// If the file cannot be read, getFileMess returns the server text, so both
						// versions match and the server tips are applied without a rewrite.
						String fileMessin = getFileMess(getTipFile(),
								fileMessAll);
						JSONObject jsoninput = new JSONObject(fileMessin);
						int inversion = jsoninput.getInt("version");
						// The update is strict. For example, server version 5 against cached 3
						// rewrites the file and applies the server tips. Server version 3 against
						// cached 5, or equal versions, keep the cached tips.
						if (outversion > inversion) {
							writeFileMess(getTipFile(), fileMessAll);
							fileMessin = fileMessAll;
						}
						readTip(fileMessin);
					} else {
						// Without a cache file the server text is written first and applied even
						// if the write fails, for example when external storage is unmounted.
						writeFileMess(getTipFile(), fileMessAll);
						readTip(fileMessAll);
					}

				} catch (JSONException e) {
					Log.e("sdkll", "getTipMessage return string is:"
							+ returndata);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 生成TIP文件
	 * 
	 * @param filename
	 * @param mess
	 */
	public static void writeFileMess(String filename, String mess) {
		try {
			// Writes only when external storage is mounted; otherwise it logs and returns without
			// touching the file.
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				Logger.print_red("Sd Card is not present");
				return;
			} else {
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + filename);
				File parent = file.getParentFile();
				// Parent folders are created on demand; the mkdirs result is logged but not
				// checked further.
				if (!parent.exists()) {
					boolean isok = parent.mkdirs();
					Log.e("create", "parent.mkdirs() = " + isok);
				}
				// FileOutputStream truncates an existing file, so the whole content is replaced.
				// The text is written as UTF-8.
				FileOutputStream writer = new FileOutputStream(file);
				StringBuffer sb = new StringBuffer();
				sb.append(mess);
				writer.write(sb.toString().getBytes("utf-8"));
				writer.close();
			}
		} catch (Exception e) {
			// Every exception is logged and swallowed, so callers cannot tell whether the write
			// happened.
			Logger.print_red(e.getLocalizedMessage());
		}
	}

	/**
	 * 从TIP文件取值，读取失败时返回faultMess参数的原内容
	 * 
	 * @param filename
	 * @param faultMess
	 * @return
	 */
	public static String getFileMess(String filename, String faultMess) {
		// Starts with the fallback, so any read error returns faultMess unchanged.
		String filemess = faultMess;
		File filesign = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + filename);
		try {
			// 读取文件的信息
			BufferedReader br = new BufferedReader(new FileReader(filesign));
			String temp = null;
			StringBuffer sb = new StringBuffer();
			// 一行一行添加到字符串中
			temp = br.readLine();
			// readLine drops line breaks and the lines are joined with no separator. For example,
			// lines "a" and "b" become "ab", which keeps one-line JSON intact.
			while (temp != null) {
				sb.append(temp);
				temp = br.readLine();
			}
			// The result is assigned only after the whole file is read, so an error part way
			// through still returns faultMess.
			filemess = sb.toString();
			br.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return filemess;
	}

	/**
	 * 读取TIP
	 * 
	 * @param Mess
	 */
	public static void readTip(String Mess) {
		try {
			// notice holds a nested JSON string that is parsed a second time.
			JSONObject json = new JSONObject(Mess);
			String Notice = json.getString("notice");
			JSONObject Noticejson = new JSONObject(Notice);
			// Fields are assigned one by one in this order. If a key is missing, getString throws
			// and the later fields keep their previous text while the earlier ones are already
			// updated.
			TipMessSingle.one_usernil = Noticejson.getString("2018");
			TipMessSingle.one_passnil = Noticejson.getString("2029");
			TipMessSingle.two_mobilenil = Noticejson.getString("2006");
			TipMessSingle.two_passnil = Noticejson.getString("2028");
			TipMessSingle.two_usernil = Noticejson.getString("2054");
			TipMessSingle.two_success = Noticejson.getString("2052");

			TipMessSingle.three_usernil = Noticejson.getString("2016");
			TipMessSingle.three_passnil = Noticejson.getString("2027");
			TipMessSingle.three_mobilenil = Noticejson.getString("2005");
			TipMessSingle.three_success = Noticejson.getString("2055");

			TipMessSingle.four_usernil = Noticejson.getString("2019");
			TipMessSingle.four_passnil = Noticejson.getString("2032");
			TipMessSingle.four_noragree = Noticejson.getString("2057");

			TipMessSingle.five_mobilenil = Noticejson.getString("2004");
			TipMessSingle.five_passnil = Noticejson.getString("2026");
			TipMessSingle.five_codenil = Noticejson.getString("2012");

			TipMessSingle.six_namenil = Noticejson.getString("2037");
			TipMessSingle.six_numbernil = Noticejson.getString("2040");
			TipMessSingle.six_success = Noticejson.getString("2056");

			TipMessSingle.seven_in = Noticejson.getString("2048");
			TipMessSingle.seven_cancle = Noticejson.getString("2049");
			TipMessSingle.seven_usernil = Noticejson.getString("2043");
			TipMessSingle.seven_passnil = Noticejson.getString("2025");
			TipMessSingle.seven_mobilenil = Noticejson.getString("2003");
			TipMessSingle.seven_success = Noticejson.getString("2010");

			TipMessSingle.eight_usernil = Noticejson.getString("2015");
			TipMessSingle.eight_passnil = Noticejson.getString("2024");
			TipMessSingle.eight_mobilenil = Noticejson.getString("2002");
			TipMessSingle.eight_mrcanclenil = Noticejson.getString("2050");
			TipMessSingle.eight_success = Noticejson.getString("2053");

			TipMessSingle.nine_cancle = Noticejson.getString("2051");
			TipMessSingle.nine_namenil = Noticejson.getString("2036");
			TipMessSingle.nine_numbernil = Noticejson.getString("2039");
			TipMessSingle.nine_usernil = Noticejson.getString("2014");
			TipMessSingle.nine_passnil = Noticejson.getString("2023");
			TipMessSingle.nine_success = Noticejson.getString("2052");

			// This is the text the offline checks in this class show in their toasts.
			TipMessSingle.ten_networkerr = Noticejson.getString("2046");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * ***************************************************
	 * 浮标接口，获取浮标功能是否开启
	 * 
	 * ***************************************************
	 */
	/**
	 * 获取浮标功能是否开启 (非强制使用)
	 * 
	 * @param mcontext
	 */
	public static void getFloatWindowStatus(final Context mcontext) {

		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		// When the parameter map is null, the method shows a toast and returns before the thread
		// starts.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.FloatStatusparams(mcontext);
		if (params == null) {
			Toast.makeText(mcontext, "请求数据为空，请重试", Toast.LENGTH_LONG)
					.show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/check_floatwin_status.php",
						params, 10);
				Log.e("Commfloatstate", "Commfloatstate:" + returndata);
				try {
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("code");
					// Code 1000 with status 1 opens the float window and any other status closes
					// it. Any other code opens it, so only an explicit server status turns it off.
					if (code == 1000) {
						String content = json.getString("content");
						JSONObject contentjson = new JSONObject(content);
						int status = contentjson.getInt("floatwin_status");
						int imgswitch = contentjson
								.getInt("floatwin_img_switch");
						if (status == 1) {
							// The flag is set before the image download, so it stays true even if
							// the download fails or times out.
							OpenFloatWin = true;
							if (imgswitch == 1) {
								// Glide downloads the image to a file, and get blocks this
								// background thread for up to 25 seconds. On a timeout sFloatFile
								// keeps its previous value.
								FutureTarget<File> futureTarget = Glide
										.with(mcontext)
										.load(contentjson
												.getString("floatwin_img"))
										.downloadOnly(
												Target.SIZE_ORIGINAL,
												Target.SIZE_ORIGINAL);
								sFloatFile = futureTarget.get(25,
										TimeUnit.SECONDS);
							}
						} else
							OpenFloatWin = false;
					} else {
						OpenFloatWin = true;
					}

				} catch (JSONException e) {
					Log.e("sdkll",
							"getFloatWindowStatus return string is:"
									+ returndata);
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 浮标接口，获取浮标红点部分
	 * 
	 * ***************************************************
	 */
	/**
	 * 获取浮标红点是否开启
	 * 
	 * @param mcontext
	 */
	public static void getFloatRedpointStatus(final Context mcontext) {
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		// The parameters use currentUserName at call time, so a call before login uses the empty
		// default.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildRedpointParams(mcontext, currentUserName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/check_floatwin_red.php",
						params, 10);
				Log.e("CommMessage_data", "CommMessage_data=" + returndata);
				try {
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("code");
					if (code == 1000) {
						String content = json.getString("content");
						JSONObject contentjson = new JSONObject(content);
						int tempTime = contentjson.getInt("floatwin_interval");
						// The interval is accepted only above 300 and multiplied by 1000. For
						// example, 600 becomes 600000, while 300 or less keeps the previous
						// redpointTime.
						if (tempTime > 300) {
							FloatWebView.redpointTime = tempTime * 1000;
						}

						// Stored before the UI switch, so the runnable below reads the value the
						// server just sent.
						FloatWebView.redpointModule = contentjson.getInt("floatwin_module");
						// 非Activity的包装上下文只向下取一层
						Context mcontext2 = mcontext;
						// Unwraps only one ContextWrapper level before the cast to Activity.
						if (!(mcontext2 instanceof Activity)
								&& mcontext2 instanceof ContextWrapper) {
							mcontext2 = ((ContextWrapper) mcontext2)
									.getBaseContext();
						}
						Activity nactivity = (Activity) mcontext2;
						// runOnUiThread moves the FloatWindowView change onto the main thread,
						// since this code runs on a worker thread.
						nactivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Any non-zero module opens the red point and 0 closes it, keeping
								// OpenRedPoint and the float window in step.
								if (FloatWebView.redpointModule != 0) {
									Log.e("Comm_getFloat_Red_timerredopen",
											"Comm_getFloat_Red_timerredopen");
									setOpenRedPoint(true);
									FloatWindowView.setRedpointOpen();
								} else {
									Log.e("Comm_getFloat_Red_timerredClose",
											"Comm_getFloat_Red_timerredClose");
									setOpenRedPoint(false);
									FloatWindowView.setRedpointClose();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 浮标接口，将点击下载返回接口
	 * 
	 * ***************************************************
	 */
	/**
	 * 获取点击浮动窗口ICON下载的接口
	 * 
	 * @param mcontext
	 * @param state
	 * @param id
	 */
	public static void getWebDownloadAPKStatus(final Context mcontext,
			final String state, final String id) {
		// Fire-and-forget: the reply is only logged, and offline calls return silently.
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildWebDownAPKParams(mcontext, state, id);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/check_floatwin_game.php",
						params, 10);
				Log.e("webdownreturndate", "webdownreturndate:" + returndata);
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 浮标接口，将游戏的APK文件列表上传
	 * 
	 * ***************************************************
	 */
	/**
	 * 点击浮动窗口APK的下载链接
	 * 
	 * @param mcontext
	 */
	public static void getAPKList(final Context mcontext) {
		// Uses the same endpoint as getWebDownloadAPKStatus with a different parameter set; the
		// reply is only logged.
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildApkListParams(mcontext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/check_floatwin_game.php",
						params, 10);
				Log.e("getAPKList", "getAPKList:" + returndata);
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 浮标接口，控制游戏是否显示SDK的LOGO和快速注册按钮
	 * 
	 * ***************************************************
	 */
	/**
	 * 获取是否显示SDK的LOGO。是否显示快速注册按钮
	 * 
	 * @param mcontext
	 */
	public static void getLogoAndQuickregister(final Context mcontext) {
		// This method does not check a code field. Value "1" hides quick register or the logo, and
		// since the flags are only set to false here, a later "0" does not restore them.
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildLogoandregister(mcontext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/get_game_config.php",
						params, 10);
				Log.e("getregisre", "getregisre" + returndata);
				try {
					JSONObject json = new JSONObject(returndata);
					String content = json.getString("content");
					JSONObject contentjson = new JSONObject(content);
					// If speed_register is missing, getString throws before the logo key is read,
					// so both flags stay as they were.
					String rgsinstring = contentjson.getString("speed_register");
					if (rgsinstring.equals("1")) {
						sShowquickregister = false;
					}
					String logostring = contentjson.getString("logo");
					if (logostring.equals("1")) {
						sShowlogo = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 浮标接口，获取退出页配置是否开启
	 * 
	 * ***************************************************
	 */
	/**
	 * 是否开启退出页
	 * 
	 * @param mcontext
	 */
	public static void getQuitView(final Context mcontext) {
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildQuitViewParams(mcontext);
		// Parameters are built on the calling thread and logged before the request starts.
		Log.e("quitviewparam", "quitviewparam:" + params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/check_floatwin_logout_interface.php",
						params, 10);
				try {
					Log.e("quitviewre", "quitviewre:" + returndata);
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("code");
					if (code == 1000) {
						String content = json.getString("content");
						JSONObject contentjson = new JSONObject(content);
						int status = contentjson
								.getInt("logout_interface_status");
						// Status 0 clears the custom-dialog flag and returns early, so bbsurl,
						// apid, quitwebsite and the image are not refreshed.
						if (status == 0) {
							isCustomDialog = false;
							return;
						}
						// Status 1 selects the custom dialog. Any other non-zero status keeps the
						// previous flag but still loads the rest of the config.
						if (status == 1)
							isCustomDialog = true;
						// Shares the board address through the static field on HttpReq.
						HttpReq.bbsurl = contentjson.getString("bbsurl");
						Log.e("quitviewbbsurl", "quitviewbbsurl:"
								+ contentjson.getString("bbsurl"));
						apid = contentjson.getInt("app_id");

						String logoutinfo = contentjson
								.getString("logout_activity_info");
						JSONObject logoutinfojson = new JSONObject(logoutinfo);
						quitwebsite = logoutinfojson.getString("website");
						// Downloads the quit image with Glide and waits up to 25 seconds. On a
						// timeout sQuitDialogImageFile keeps its old file.
						FutureTarget<File> futureTarget = Glide
								.with(mcontext)
								.load(logoutinfojson.getString("android_img_url"))
								.downloadOnly(Target.SIZE_ORIGINAL,
										Target.SIZE_ORIGINAL);
						sQuitDialogImageFile = futureTarget.get(25,
								TimeUnit.SECONDS);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * ***************************************************
	 * 获取外置的SD卡路径
	 * ***************************************************
	 */
	/**
	 * 返回SD卡路径
	 * 
	 * @param sm_context
	 * @return
	 */
	public static String GetSdcardRootPath(Context sm_context) { // 获取SD卡路径

		// A null context yields "", the same value returned when no directory is available.
		if (sm_context == null)
			return "";

		String state = Environment.getExternalStorageState(); // 比较外置存储根目录
		String ret = "";
		// Mounted or read-only storage uses the app's external files directory; otherwise the
		// internal files directory is used. A null directory returns "".
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			File dir = sm_context.getExternalFilesDir(null);
			if (dir == null)
				return "";
			ret = dir.getAbsolutePath();
		} else // 内置存储了
		{
			File dir = sm_context.getFilesDir();
			if (dir == null)
				return "";
			ret = dir.getAbsolutePath();
		}

		// The result ends with "/", so a file name can be appended directly. For example,
		// ".../files" becomes ".../files/".
		if (!ret.endsWith("/")) {
			ret += '/';
		}

		return ret;
	}

	/*
	 * ***************************************************
	 * 上传文件接口
	 * ***************************************************
	 */

	/**
	 * 上传文件接口，用于提交上传文件操作
	 * 
	 * @param params
	 *            * 参数 (封装到HashMap中)
	 * @param uploadFile
	 *            * 上传的文件信息
	 * @param loadurl
	 *            * 上传URL的信息
	 * @param boundary
	 *            * 系统的随机码信息
	 * @param inputFName
	 *            * 输入上传文件参数名称
	 * @param inputFValue
	 *            * 输入上传文件参数值
	 */
	public static void DoFilePostRequest(Map<String, String> params,
			File uploadFile, String loadurl, String boundary,
			String inputFName, String inputFValue) {
		// result is filled only for the log below; the method returns nothing and swallows all
		// errors.
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(loadurl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000); // 设置超时时间为5S
			conn.setReadTimeout(30000); // 设置超时读取时间为30S
			conn.setDoOutput(true); // 设置请求允许输出
			conn.setDoInput(true); // 设置请求允许输入
			conn.setUseCaches(false); // POST请求不能使用缓存
			conn.setRequestMethod("POST"); // 设置请求方式为POST方式
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)"); // 设置用户代理
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);// 设置内容类型信息封装

			// The body is written in order: the text fields, the file part header, the raw file
			// bytes, then the closing boundary.
			OutputStream out = new DataOutputStream(conn.getOutputStream()); // 获取输出流对象

			// Each non-null entry becomes a part: CRLF, "--" and the boundary, CRLF, a
			// Content-Disposition line, a blank line, then the value. Entries with null values are
			// skipped.
			if (params != null) {
				StringBuffer strBuf = new StringBuffer(); // 字符串
															// 保存执行时工作缓存值
				for (Iterator<Map.Entry<String, String>> iter = params
						.entrySet().iterator(); iter.hasNext();) { // 用迭代为上传文件参数链表赋初值
					Map.Entry<String, String> entry = iter.next();
					String inputName = entry.getKey(); // 获取索引关键字
					String inputValue = entry.getValue(); // 获取索引相应信息
					if (inputValue == null) {
						continue;
					} else {
						strBuf.append("\r\n").append("--").append(boundary)
								.append("\r\n"); // 设置参数标题数据
						strBuf.append("Content-Disposition: form-data; name=\"")
								.append(inputName).append("\"\r\n\r\n"); // 封装参数标题类型信息
						strBuf.append(inputValue); // 加载参数内容信息
					}
				}
				// getBytes() without a charset uses the platform default encoding for the field
				// names and values.
				out.write(strBuf.toString().getBytes()); // 将工具中的信息输出到响应的输出流，传递给主机
			}

			StringBuffer strBuf = new StringBuffer();
			// The file part header names the form field inputFName and gives inputFValue as the
			// filename.
			strBuf.append("\r\n").append("--").append(boundary).append("\r\n");
			strBuf.append("Content-Disposition: form-data; name=\"")
					.append(inputFName).append("\"; filename=\"")
					.append(inputFValue).append("\"\r\n");
			strBuf.append("Content-Type:txt/plain\r\n\r\n");

			out.write(strBuf.toString().getBytes()); // 继续将参数信息输出
			// 持续发出上传文件数据
			DataInputStream in = new DataInputStream(new FileInputStream(
					uploadFile));
			int bytes = 0;
			byte[] bufferOut = new byte[1024]; // 设置数据存储缓冲数组大小!
			// Copies the file in 1024-byte chunks until read returns -1.
			while ((bytes = in.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			in.close();
			// The closing delimiter "--boundary--" must follow the file data to end the multipart
			// body.
			byte[] endData = ("\r\n--" + boundary + "--\r\n").getBytes();
			out.write(endData);
			out.flush();
			out.close();

			StringBuffer resultBuf = new StringBuffer();
			// Reading the response after the output is closed completes the request. The lines are
			// joined with "\n" and only logged.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				resultBuf.append(line).append("\n");
			}
			result = resultBuf.toString();
			Log.e("CrashSign", "return crash sign is:" + result);
			reader.close();
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnects in finally, so the connection is released on both success and error.
			if (conn != null) {
				conn.disconnect();
			}
			conn = null;
		}
	}

	/*
	 * ***************************************************
	 * 通知接口，获取是否开启登录心跳
	 * ***************************************************
	 */
	/**
	 * 获取是否开启登录心跳
	 * 
	 * @param mcontext
	 */
	public static void getLoginHeartSwitch(final Context mcontext) {
		if (!NetworkImpl.isNetworkConnected(mcontext))
			return;
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.LoginHeartSwitchParams(mcontext);
		// When the parameter map is null, the method shows a toast and returns before the thread
		// starts.
		if (params == null) {
			Toast.makeText(mcontext, "请求数据为空，请重试", Toast.LENGTH_LONG)
					.show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returndata = HttpReq.doRequestTimeout(
						"http://api.gamesdk.example/api/client_ini_switch.php",
						params, 10);
				Log.e("getLoginHearthSwitch", "getLoginHearthSwitch:"
						+ returndata);
				try {
					JSONObject json = new JSONObject(returndata);
					int code = json.getInt("code");
					if (code == 1000) {
						// The content is read from the key conetents, whose open_login_table value
						// is a further nested JSON string.
						String content = json.getString("conetents");
						JSONObject contentjson = new JSONObject(content);
						String slogintable = contentjson
								.getString("open_login_table");
						JSONObject jlogintable = new JSONObject(slogintable);
						int status = jlogintable.getInt("status");
						// Status 1 enables the login heartbeat. Any other status or a non-1000
						// code disables it, while a parse failure leaves it unchanged.
						if (status == 1)
							OpenLoginSwitch = true;
						else
							OpenLoginSwitch = false;
					} else
						OpenLoginSwitch = false;
				} catch (JSONException e) {
					Log.e("sdkll", "getLoginHearthSwitch return string is:"
							+ returndata);
					e.printStackTrace();
				}
			}
		}).start();
	}

}

/*
 * Hosts the login flow in a non-cancelable dialog that swaps BaseView screens inside one
 * ScrollView, driven by a stack whose top is the screen on show. The constructor stores the
 * caller's QdLoginCallback in the shared CommMessage state. onCreate then builds the layout,
 * pushes a LoginView and takes a screen wake lock that detaching releases. Screens call back
 * through the IActivityManagerCallback methods to push or pop views, drive the title bar, show a
 * waiting spinner or toasts, and report success or quit. Back navigation reads static CommMessage
 * flags to choose between dismissing, popping screens, restarting at LoginView, or ending the flow
 * with a quit callback.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ContactsInfo;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.entity.SdkBaseInfo;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.view.FindPasswordView;
import cn.obvifen.sdk.login.view.LoginView;
import cn.obvifen.sdk.login.view.MainView;
import cn.obvifen.sdk.utils.CommMessage;

import java.util.Stack;

public class LoginViewDialog extends Dialog implements View.OnClickListener, IActivityManagerCallback {

	private Context mContext;

	private Activity mActivity;

	/**
	 * Screen history; the top element is the view placed in the content area, and the title step
	 * buttons and the waiting dialog's cancel act on it.
	 */
	private Stack<BaseView> vStack = new Stack<BaseView>();

	/**
	 * One shared match-parent parameter object, reused for every view placed into the content
	 * ScrollView.
	 */
	private FrameLayout.LayoutParams ScrollViewLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	private LinearLayout titleBar;
	private TextView titleDes;
	private LinearLayout titleSteps;
	private Button titleStep1;
	private Button titleStep2;
	private ImageView backBt;

	private ScrollView content;

	private LayoutInflater inflater;

	/**
	 * Holds the spinner dialog while one is shown; cancelWaitingDialog sets it back to null.
	 */
	private Dialog waitingDialog = null;

	public static Intent FubiaoIntent = null;
	/** 初始化相关 */
	private TextView startDisplayTv;// 显示字段
	private Button startConfirmBtn;// 确认按钮
	private ImageView rotate_anim_img = null;// 转动图标
	private RotateAnimation rotate_anim = null;// 转动动画
	SdkAsyncTask<String> initAsyncTask;// 请求异步链接
	/**
	 * Set through setBindMust; when true, back presses outside MainView also show a reminder
	 * toast.
	 */
	private boolean isBindMust;
	/** 联系人信息相关 */
	private TextView startHotlineTv;
	private TextView startQQTv;
	/**
	 * Stay empty unless a contact number is found locally or in the manifest meta-data.
	 */
	private String phone = "";
	private String qq = "";
	private PackageManager pm;

	/**
	 * Created in initCreate, acquired in onCreate and released in onDetachedFromWindow, so those
	 * three must run in that order.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager = null;

	public LoginViewDialog(Context context, int theme, Activity activity, QdLoginCallback cb) {
		super(context, theme);
		// The base context of the activity is used for resources, inflation and system services,
		// while the activity itself owns child dialogs and the UI thread.
		this.mContext = activity.getBaseContext();
		this.mActivity = activity;

		// Stored statically so both the success and quit paths, including the static success
		// method, reach the same callback.
		CommMessage.loginCallback = cb;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCreate();
		// Must follow initCreate, which is where the wake lock object is first created.
		wakeLock.acquire();
	}

	private void initCreate() {
		isBindMust = false;

		inflater = LayoutInflater.from(mContext);

		powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "M_Lock");

		// When switching accounts, the session is kept and the contact lookup is skipped; the
		// dialog goes straight to the login screen.
		if (CommMessage.isChangingAccount) {
			setContentView(ResUtil.getLayoutId(mContext, "obvifen_login_activity"));
			initView();
			pushViewToStack(new LoginView(mActivity, this));

			setCanceledOnTouchOutside(false);
			setCancelable(false);
			return;
		}

		// A fresh login starts by clearing any saved session.
		Session.clear(mContext);

		setContentView(ResUtil.getLayoutId(mContext, "obvifen_start_view"));
		// 初始化数据
		startDisplayTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_start_display_tv"));
		startHotlineTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_start_hotline_tv"));
		startQQTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_start_qq_tv"));

		startConfirmBtn = (Button) findViewById(ResUtil.getId(mContext, "obvifen_start_confirm_btn"));
		startConfirmBtn.setOnClickListener(this);
		rotate_anim_img = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_start_img_rotate"));

		pm = mContext.getPackageManager();

		// 获取本地化配置联系人
		ContactsInfo cinfo = DevUtil.getContactsInfo(mContext);
		ObvifenBaseInfo.isObvifenLogin = false;
		// Locally saved contacts win; the manifest meta-data is only read when there is no saved
		// phone. The hotline template has its "x" replaced by the number.
		if (cinfo == null || cinfo.phone == null || "".equals(cinfo.phone)) {
			// 本地没有联系人配置时，从SERVICES_PHONE元数据获取
			try {
				// 获取SERVICES_PHONE
				ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = appInfo.metaData;
				String temp = "";
				if (metaData.get("SERVICES_PHONE") != null) {
					temp = metaData.get("SERVICES_PHONE").toString();
				}
				if (temp != null && !"".equals(temp)) {
					phone = ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_hotline"))
							.replace("x", temp);
				}
			} catch (Exception e) {
				// An app with no meta-data bundle also ends here, because reading from a null
				// bundle throws; phone then stays empty.
				Logger.print_red(e.getMessage());
			}
		} else {
			// 本地有联系人配置时直接使用
			phone = ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_hotline")).replace(
					"x", cinfo.phone);
		}
		// Same lookup as for the phone, with SERVICES_QQ and the QQ string template.
		if (cinfo == null || cinfo.qq == null || "".equals(cinfo.qq)) {
			// 本地没有联系人配置时，从SERVICES_QQ元数据获取
			try {
				// 获取SERVICES_QQ
				ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = appInfo.metaData;
				String temp = "";
				if (metaData.get("SERVICES_QQ") != null) {
					temp = metaData.get("SERVICES_QQ").toString();
				}
				if (temp != null && !"".equals(temp)) {
					qq = ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_qq")).replace(
							"x", temp);
				}
			} catch (Exception e) {
				Logger.print_red(e.getMessage());
			}
		} else {
			// 本地有联系人配置时直接使用
			qq = ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_qq")).replace("x",
					cinfo.qq);
		}

		startHotlineTv.setText(phone);
		startQQTv.setText(qq);

		// The start layout is replaced at once by the login layout; initView must run after this
		// so its lookups find views in the new content.
		setContentView(ResUtil.getLayoutId(mContext, "obvifen_login_activity"));
		initView();
		pushViewToStack(new LoginView(mActivity, this));
		// Records that the login dialog was opened.
		HttpReq.doStatistics(mContext, "login", "open", "");

		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name at runtime, so this comparison cannot be a switch on
		// constants.
		if (v.getId() == ResUtil.getId(mContext, "obvifen_back")) {
			onBackPressed();
		} else if (v.getId() == ResUtil.getId(mContext, "obvifen_start_confirm_btn")) {
			// 重新初始化
			init();
		}
	}

	/**
	 * 底部旋转的图片动画
	 * 
	 * @return 返回动画对象
	 */
	private RotateAnimation getRotateAnim() {
		// Built lazily once and cached, so each retry from init reuses the same animation.
		if (rotate_anim == null) {
			// 旋转动画(从0度至360度，以自身中心点为圆心)
			rotate_anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotate_anim.setDuration(1500);// 1.5秒
			rotate_anim.setRepeatMode(Animation.RESTART);// 重复执行
			rotate_anim.setRepeatCount(Animation.INFINITE);// 一直重复
			// 设置匀速运动
			rotate_anim.setInterpolator(new LinearInterpolator());
		}
		return rotate_anim;
	}

	/**
	 * 给CP回调返回登录退出，并关闭登录界面
	 */
	public void notifyLoginQuit() {
		if (CommMessage.loginCallback != null) {
			CommMessage.loginCallback.callback(QdLoginCallback.USER_QUIT, QdLoginCallback.USER_QUIT_DES, null);
		} else {
			Logger.print_red("logincallback is null");
		}
		dismissDialog();

        Logger.print_red("LoginActivity Finished");
	}

	@Override
	public void notifyLoginSuccess(final QdLoginResult result) {
		// Unlike the quit path, success does not dismiss the dialog; closing it is left to
		// finishDialogOrActivity.
		ObvifenBaseInfo.isObvifenLogin = true;
		if (CommMessage.loginCallback != null) {
			CommMessage.loginCallback.callback(QdLoginCallback.SUCCEEDED, QdLoginCallback.SUCCEEDED_DES, result);
			CommMessage.havedlogin = true;
			Log.e("notify Login", "login is succeed");
		} else {
			Log.e("notify Login", "login callback is null");
		}
	}

	/**
	 * Mirrors notifyLoginSuccess but needs no dialog instance, so it can report success from
	 * places that do not hold one.
	 */
	public static void staticnotifyLoginSuccess(final QdLoginResult result, Context context) {
		ObvifenBaseInfo.isObvifenLogin = true;
		if (CommMessage.loginCallback != null) {
			CommMessage.loginCallback.callback(QdLoginCallback.SUCCEEDED, QdLoginCallback.SUCCEEDED_DES, result);
			CommMessage.havedlogin = true;
			Log.e("notify Login", "login is succeed");
		} else {
			Log.e("notify Login", "login callback is null");
		}
	}

	/**
	 * 执行初始化
	 */
	private void init() {
		startConfirmBtn.setVisibility(View.GONE);// 隐藏确认按钮
		startDisplayTv.setVisibility(View.GONE);// 隐藏显示的字
		rotate_anim_img.setVisibility(View.VISIBLE);// 显示转动字段
		rotate_anim_img.startAnimation(getRotateAnim());// 开始旋转动画
		// With no network, the task is never created, so onDetachedFromWindow and dismissDialog
		// have nothing to cancel.
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			// 网络不可用
			rotate_anim_img.clearAnimation();
			rotate_anim_img.setVisibility(View.GONE);
			startDisplayTv.setText(ResourceUtil.getStringFromRes(mContext,
					ResUtil.getStringId(mContext, "obvifen_sdk_init_local_network_error")));
			startDisplayTv.setVisibility(View.VISIBLE);
			startConfirmBtn.setVisibility(View.VISIBLE);
		} else {
			// 网络可用,进行初始化
			initAsyncTask = new SdkAsyncTask<String>() {
				@Override
				protected String doInBackground() {
					return "";
				}

				@Override
				protected void onPostExecute(String rst) {
					rotate_anim_img.clearAnimation();
					rotate_anim_img.setVisibility(View.GONE);
					if (rst != null) {
						// Only the result "ok" saves the server contacts and moves on to the login
						// screen. A null result shows the server error text, and any other value
						// leaves the "initializing" text as it was.
						if (rst.equals("ok")) {
							// 保存联系人信息
							DevUtil.saveContactsInfo(
									mContext,
									new ContactsInfo(SdkBaseInfo.getServTel(mContext),
											SdkBaseInfo.getServQQ(mContext), SdkBaseInfo.getServEmail(mContext)));

							setContentView(ResUtil.getLayoutId(mContext, "obvifen_login_activity"));
							initView();
							pushViewToStack(new LoginView(mActivity, LoginViewDialog.this));

						}
					} else {
						// 连接服务器端错误
						startDisplayTv.setText(ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext,
								"obvifen_sdk_init_network_server_error")));
					}
					startConfirmBtn.setVisibility(View.VISIBLE);// 显示确认按钮
					startDisplayTv.setVisibility(View.VISIBLE);// 显示显示的字
				}

				@Override
				protected void onCancelled() {
				}

				@Override
				public Activity getOwnerActivity() {
					return mActivity;
				}
			};
			startDisplayTv.setText(ResourceUtil.getStringFromRes(mContext,
					ResUtil.getStringId(mContext, "obvifen_sdk_init")));
			
			// Setting the text before execute ensures the user sees the progress message while the
			// task runs.
			initAsyncTask.execute();
		}
	}

	/**
	 * Binds the title bar of the login layout and wires the back image to this dialog's onClick.
	 */
	private void initView() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_title_bar"));
		backBt = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_back"));
		backBt.setOnClickListener(this);

		titleDes = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_title_steps"));
		titleStep1 = (Button) findViewById(ResUtil.getId(mContext, "obvifen_step1"));
		titleStep1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step buttons only act when the top screen is a FindPasswordView; on other
				// screens the clicks are ignored.
				if (vStack.peek() instanceof FindPasswordView) {
					((FindPasswordView) vStack.peek()).leftClicked();
				}
			}
		});
		titleStep2 = (Button) findViewById(ResUtil.getId(mContext, "obvifen_step2"));
		titleStep2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vStack.peek() instanceof FindPasswordView) {
					((FindPasswordView) vStack.peek()).rightClicked();
				}
			}
		});

		content = (ScrollView) findViewById(ResUtil.getId(mContext, "obvifen_login_content"));
	}

	@Override
	public void onDetachedFromWindow() {
		// 隐藏界面时退出异步调用线程
		if (initAsyncTask != null) {
			// Cancelling here stops the init task from touching views after the dialog has left
			// the window.
			initAsyncTask.cancel(true);
		}

		wakeLock.release();
		super.onDetachedFromWindow();
	}

	@Override
	public void showWaitingDialog() {
		// Any spinner already open is closed first, so at most one is ever shown.
		cancelWaitingDialog();
		View dialogView = inflater.inflate(ResUtil.getLayoutId(mContext, "obvifen_waiting_dialog"), null);

		LinearLayout dialogLayout = (LinearLayout) dialogView.findViewById(ResUtil.getId(mContext,
				"obvifen_waiting_dialog_layout"));
		ImageView iv = (ImageView) dialogView.findViewById(ResUtil.getId(mContext, "obvifen_waiting_img"));
		iv.startAnimation(AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "obvifen_waiting_anim")));

		waitingDialog = new Dialog(mActivity, ResUtil.getStyleId(mContext, "obvifen_waiting_dialog"));
		// Touches outside do not close it, but the back key can. That cancel stops the top
		// screen's pending request.
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (vStack.size() > 0) {
					vStack.peek().stopSyncTask(true);// 停止和当前View相关联的同步任务
				}
			}
		});

		waitingDialog.show();
	}

	@Override
	public void cancelWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		// Reset even when the dialog was already hidden, so the next show starts clean.
		waitingDialog = null;
	}

	@Override
	public void showToastMsg(final String msg) {
		// Posting to the UI thread lets screens call this from background work.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void pushViewToStack(BaseView v) {
		vStack.push(v);
		updateContent(v);
	}

	@Override
	public void popViewFromStack() {
		if (vStack.size() > 0) {
			// Pops without refreshing the content area, so the removed view stays visible until
			// updateContent is called.
			vStack.pop();
			Log.e("popViewFromStack", "popViewFromStack");
		}

	}

	@Override
	public void popViewFromStackWithUpdatedContent() {
		// Routed through onBackPressed, so the same CommMessage flags and bind reminder apply.
		onBackPressed();
		Log.e("popViewFromStackWithUpdatedContent", "popViewFromStackWithUpdatedContent");
	}

	@Override
	public void showTitleBar(boolean showing) {
		if (showing) {
			// titleBar is only set once initView has run, so it may still be null.
			if (titleBar != null) {
				titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showLogoBar(int visibility) {

	}

	@Override
	public void setTitleDesc(int visibility, String title) {
		titleDes.setVisibility(visibility);
		if (title != null) {
			titleDes.setText(title);
		}
	}

	@Override
	public void showTitleSteps(int visibility, int stepnumber) {
		titleSteps.setVisibility(visibility);
		// Only 1 or 2 change the selection; any other number keeps the current selection and only
		// applies the visibility.
		if (stepnumber == 1) {
			titleStep1.setSelected(true);
			titleStep2.setSelected(false);
		} else if (stepnumber == 2) {
			titleStep1.setSelected(false);
			titleStep2.setSelected(true);
		}
	}

	@Override
	public void setTitleStep1Content(String content) {
		titleStep1.setText(content);
	}

	@Override
	public void setTitleStep2Content(String content) {
		titleStep2.setText(content);
	}

	@Override
	public void NewpopViewFromStack() {
		if (vStack.size() > 0) {
			BaseView curView = vStack.peek();
			if (curView.viewId != null) {
				vStack.clear();// 当前页带viewId时清空整个栈
			}
			popViewFromStack();
			if (!vStack.isEmpty()) {
				updateContent(vStack.peek());
			}
		}

	}

	public void updateContent(View cv) {
		content.setVisibility(View.VISIBLE);
		// A ScrollView accepts a single child, so the old view must be removed before adding the
		// new one.
		content.removeAllViews();
		content.addView(cv, ScrollViewLayoutParams);
	}

	@Override
	public void onBackPressed() {
		// The reminder does not block the navigation below; it only warns while a bind is still
		// required.
		if (isBindMust) {
			if (!MainView.inMainView) {
				Toast.makeText(mContext, "请完成绑定，否则无法进入游戏", Toast.LENGTH_SHORT).show();
			}
		}
		// The flags are checked in this order, so when several are set, sifLoginViewNow wins.
		if (CommMessage.sifLoginViewNow) {
			dismissDialog();
		} else if (CommMessage.sifRealReturnLoginView) {
			// Popping twice goes back two screens; the flag is reset so the next back press uses
			// the normal path.
			NewpopViewFromStack();
			NewpopViewFromStack();
			CommMessage.sifRealReturnLoginView = false;
		} else if (CommMessage.sifReturnLoginView) {
			// Replaces the current screen with a fresh LoginView; this flag is not reset here.
			NewpopViewFromStack();
			pushViewToStack(new LoginView(mActivity, this));
		} else {
			synchronized (this) {
				// The default path: after a clear or a pop, an empty stack ends the flow. Example:
				// with [Login] alone, popping leaves it empty, so the spinner is stopped,
				// USER_QUIT is sent and the dialog closes.
				BaseView curView = vStack.peek();
				if (curView.viewId != null) {
					vStack.clear();// 当前页带viewId时清空整个栈
				}
				popViewFromStack();
				if (vStack.size() > 0) {
					updateContent(vStack.peek());
				} else {
					if (rotate_anim_img != null) {
						rotate_anim_img.clearAnimation();
					}
					notifyLoginQuit();
					// A cancel is only recorded when no login has succeeded.
					if (!ObvifenBaseInfo.isObvifenLogin) {
						HttpReq.doStatistics(mContext, "login", "cancel", "");
					}
				}
			}
		}

	}

	@Override
	public void setBindMust(boolean isGo) {
		isBindMust = isGo;
	}

	@Override
	public void finishDialogOrActivity() {
		dismissDialog();

	}

	private void dismissDialog() {
		// Acts on the dialog held in CommMessage, not on this instance, and only when it is
		// showing. Clearing the reference makes repeated calls harmless.
		if (CommMessage.loginViewDialog != null && CommMessage.loginViewDialog.isShowing()) {
			CommMessage.loginViewDialog.dismiss();
			CommMessage.loginViewDialog = null;

			if (initAsyncTask != null) {
				initAsyncTask.cancel(true);
			}
		}
	}

	@Override
	public void showMenuItems(int visibility, int stepnumber) {
		
	}
}

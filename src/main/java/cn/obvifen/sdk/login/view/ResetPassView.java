/*
 * Shows the password-reset screen: one field for the new password, a show/hide toggle, a
 * customer-service link, a back button and a submit button. Submitting checks connectivity and a
 * six-character minimum, builds request parameters from the user and code held in CommMessage, and
 * sends them on an SdkAsyncTask while a waiting dialog is shown. On a response whose code is "0"
 * the new password is saved to CommMessage, two views are popped off the activityMgr stack and a
 * LoginView is pushed; other parsed responses show a failure toast.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassView extends BaseView {

	private EditText newPasswordEt;
	private TextView login, callcustom;
	private ImageView obvifen_passseen, obvifen_reset_back;
	private SdkAsyncTask<String> resetPassAsyncTask = null;
	/**
	 * Base context of the owner activity, used for resource lookups and toasts; ownerActivity
	 * itself is handed to the task and to the new LoginView.
	 */
	private Context mContext;
	private IActivityManagerCallback activityMgr;
	private Activity ownerActivity;

	public ResetPassView(Activity cActivity, IActivityManagerCallback activityMgr) {
		// The layout is resolved by name through ResUtil, so every id looked up in initView has to
		// exist in that layout.
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(),
				"obvifen_resetpass"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		this.ownerActivity = cActivity;
		initView();
	}

	private void initView() {
		newPasswordEt = (EditText) findViewById(ResUtil.getId(mContext,
				"obvifen_login_username_et"));
		newPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only letters and digits are allowed in the new password
				String str = newPasswordEt.getText().toString();
				String regEx = "[^a-zA-Z0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				// Strips every character outside ASCII letters and digits, for example "ab#1 2"
				// becomes "ab12".
				String str2 = m.replaceAll("").trim();
				// The text is rewritten only when something was removed. setText fires this
				// watcher again, but on that pass the text is already clean, so the loop stops.
				// The cursor is moved to the end because setText resets it.
				if (!str.equals(str2)) {
					newPasswordEt.setText(str2);
					newPasswordEt.setSelection(str2.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) { }
		});
		login = (TextView) findViewById(ResUtil.getId(mContext, "login"));
		callcustom = (TextView) findViewById(ResUtil.getId(mContext, "callcustom"));
		obvifen_passseen = (ImageView)findViewById(ResUtil.getId(mContext, "obvifen_passseen"));
		obvifen_reset_back = (ImageView)findViewById(ResUtil.getId(mContext, "obvifen_reset_back"));
		login.setOnClickListener(this);
		callcustom.setOnClickListener(this);
		obvifen_passseen.setOnClickListener(this);
		// Unselected is the starting state, and onClick reads this flag to decide which way to
		// toggle.
		obvifen_passseen.setSelected(false);
		obvifen_reset_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();

		// View ids are resolved by name on each click and compared in turn; a click on any other
		// view does nothing.
		if (vid == ResUtil.getId(mContext, "callcustom")) {
			QdSdkManager.getInstance().serviceSDK.startChatPage(getContext());
		} else if (vid == ResUtil.getId(mContext, "login")) {
			resetRequest();
		} else if (vid == ResUtil.getId(mContext, "obvifen_passseen")) {
			Log.e("clickqdazzle_passseen","clickqdazzle_passseen");
			// Each click flips the selected flag and swaps the eye icon and the field's input type
			// together, so all three change in step.
			if(obvifen_passseen.isSelected()){
				obvifen_passseen.setSelected(false);
				obvifen_passseen.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_off"));
				newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				obvifen_passseen.setSelected(true);
				obvifen_passseen.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_eye_on"));
				newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else if(vid==ResUtil.getId(mContext,"obvifen_reset_back"))
		{
			// Goes back by popping this view from the activity manager's stack.
			activityMgr.NewpopViewFromStack();
		}
	}
	private void resetRequest() {
		// Both checks run before any request. No network, or fewer than six characters after
		// filtering, shows a toast and returns without starting a task.
		if(!NetworkImpl.isNetworkConnected(getContext())){
			Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		if(newPasswordEt.getText().toString().length()<6)
		{
			Toast.makeText(mContext, TipMessSingle.two_passtooshort, Toast.LENGTH_LONG).show();
			return;
		}
		// The values are captured as finals so that the task and the log masking use the same
		// strings that were sent.
		final String newPass = newPasswordEt.getText().toString();
		final String findCode = CommMessage.sFindCode;
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildResetPassword(
				mContext, CommMessage.sFindUser, newPass, findCode);

		resetPassAsyncTask = new SdkAsyncTask<String>() {

			@Override
			public Activity getOwnerActivity() {
				return ownerActivity;
			}

			@Override
			protected String doInBackground() {
				// Performs the HTTP request; a null return is treated as an empty string in
				// onPostExecute.
				return HttpReq.doResetPassword(params);
			}


			@Override
			protected void onPostExecute(String rst) {
				// The waiting dialog is dismissed first, so it closes on every outcome, including
				// an empty response, which shows nothing else.
				activityMgr.cancelWaitingDialog();
				if(rst==null){rst="";}
				// When open_log is "1", the request and response are uploaded, and describeParams
				// replaces the new password and find code with *** first.
				if(QdSdkManager.open_log.equals("1")) {
					QdUploadLogManager.Upload(ResetPassView.this.getContext(),
							describeParams(params, newPass, findCode),
							rst,
							"fill_user");
				}


				if (!rst.equals("")) {
                     try{
						 Log.e("resetpass","resetpass"+rst);
						 JSONObject json=new JSONObject(rst);

						// getString throws JSONException when "code" is absent, which lands in the
						// catch below and shows the failure toast.
						if(json.getString("code").equals("0"))
						{
							Log.e("Commforget","Commforgetcodeyes");
							// Saves the new password for the login screen, then pops this view and
							// the one beneath it before pushing a fresh LoginView.
							CommMessage.sFindPass=newPasswordEt.getText().toString();
							activityMgr.NewpopViewFromStack();
							activityMgr.NewpopViewFromStack();
							activityMgr.pushViewToStack(new LoginView(ownerActivity, activityMgr));
						}
						else{
							Toast.makeText(mContext,"修改失败",Toast.LENGTH_SHORT).show();
							Log.e("Commforget","Commforgetcodeno");
						}
					 } catch(JSONException e)
					{
						// Unparseable JSON shows the same failure toast as a failure code.
						e.printStackTrace();
						Toast.makeText(mContext,"修改失败",Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			protected void onCancelled() {

			}
		};
		// The task is started before the waiting dialog is shown; onPostExecute dismisses that
		// dialog.
		resetPassAsyncTask.execute();
	    activityMgr.showWaitingDialog();
	}

	/**
	 * Builds a printable copy of params in which every value equal to one of hidden becomes ***.
	 * Only the LinkedHashMap copy is edited, so the caller's map is left unchanged, and the copy
	 * keeps params' iteration order. Null or empty hidden entries are skipped, so blank values are
	 * never masked. Example: {u=x1, p=abc123, c=9876} with hidden abc123 and 9876 gives {u=x1,
	 * p=***, c=***}.
	 */
	private static String describeParams(Map<String, String> params, String... hidden) {
		Map<String, String> copy = new LinkedHashMap<String, String>(params);
		for (Map.Entry<String, String> e : copy.entrySet()) {
			for (String h : hidden) {
				if (h != null && h.length() > 0 && h.equals(e.getValue())) {
					e.setValue("***");
					break;
				}
			}
		}
		return copy.toString();
	}

}

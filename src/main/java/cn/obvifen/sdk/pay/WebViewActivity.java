/*
 * Shows a payment web page in a WebView and reports a user cancel back to the caller's Handler.
 * Callers go through start, which puts the callback Handler and message code in static fields
 * before launching. onCreate reads them to hide the pay bar, initView passes them to the
 * JavaScript bridge exposed as ObvifenSdk, and onBackPressed uses them to send the cancel message.
 * A waiting dialog covers the page until a page finishes loading, and cancelling that dialog
 * closes the activity.
 */
package cn.obvifen.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.DevBase;

public class WebViewActivity extends Activity implements View.OnClickListener {
	WebView webView;
	private TextView titleTv;
	private ImageView backIv;
	String url;
	private static String URL = "url";
	private static String TITLE = "title";
	/**
	 * These are static so the values set by start reach the new activity instance; a later start
	 * call replaces them for any instance still open.
	 */
	static Handler handler;
	static int what;
	private LinearLayout qdazzlelogobarLl;
	private LinearLayout obvifenPayWebbar;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(ResUtil.getLayoutId(this, "obvifen_pay_web_activity"));

		qdazzlelogobarLl=(LinearLayout)findViewById(ResUtil.getId(this, "obvifen_logo_bar"));
		obvifenPayWebbar=(LinearLayout)findViewById(ResUtil.getId(this, "obvifen_pay_web_bar"));

		titleTv = (TextView) findViewById(ResUtil.getId(this, "obvifen_pay_title"));
		backIv = (ImageView) findViewById(ResUtil.getId(this, "obvifen_pay_back"));
		if(DevBase.DevEnv.LOGO==0){
			//不显示
			qdazzlelogobarLl.setVisibility(View.GONE);
		}
		// With a caller Handler present the web bar is hidden, and cancelling goes through the
		// back key, which still reports to that Handler.
		if (handler!=null) {
			obvifenPayWebbar.setVisibility(View.GONE);
		}
		backIv.setOnClickListener(this);
		webView=(WebView)findViewById(ResUtil.getId(this, "obvifen_pay_wv"));
		Intent intent=getIntent();
		url=intent.getStringExtra(URL);
		titleTv.setText(intent.getStringExtra(TITLE));
		initView();
		// Shown after initView has started the load; onPageFinished dismisses it, and a user
		// cancel finishes the activity.
		dialog = DialogView.showWaitingDialog(this,new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WebViewActivity.this.finish();
			}
		});

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setDomStorageEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);
		// The bridge gets handler and what as they are at this point, so start must have set them
		// before the activity is created.
		webView.addJavascriptInterface(new PayCbJsInterface(WebViewActivity.this,handler,what), "ObvifenSdk");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogView.cancelDialog(dialog);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// With a caller Handler, the caller gets a message with the stored code and the localized
		// cancelled text before the activity closes; without one the activity just closes.
		if (handler!=null) {
			Message msg=handler.obtainMessage();
			msg.what=what;
			msg.obj=getResources().getString(ResUtil.getStringId(this, "obvifen_operate_cancelled"));
			handler.sendMessage(msg);
			finish();
		}
		finish();
	}

	/**
	 * Sets the static callback fields before startActivity, because onCreate and initView read
	 * them. FLAG_ACTIVITY_NEW_TASK lets the call work from a Context that is not an Activity.
	 */
	public static void start(Context context,Handler callbackHandler,int callbackWhat,String url,String title){
		handler=callbackHandler;
		what=callbackWhat;
		Intent intent=new Intent();
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WebViewActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The back icon goes through onBackPressed so a click sends the same cancel message as the
		// back key.
		if(v.getId()==ResUtil.getId(this, "obvifen_pay_back")){
			onBackPressed();
		}

	}
}

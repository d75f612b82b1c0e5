/*
 * Shows a single web page in a full-screen WebView with a back button, covering it with a waiting
 * dialog until the first load finishes; cancelling that dialog closes the activity. The static
 * start method puts the address into the launch intent and records the context that initView later
 * uses for its connectivity check. When a page asks for a file, the WebChromeClient stores the
 * page's pending callback and opens a system chooser. onActivityResult then turns the picked
 * content Uri into a file Uri, or null, and hands it back to the page.
 */
package cn.obvifen.sdk.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.FileUtils;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;

import java.io.File;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" }) 
public class ProtocolView  extends Activity implements View.OnClickListener{
	WebView		webView;
	String  	url ;
	private Dialog dialog;
	
	// Extra key for the page address: start writes it and onCreate reads it.
	private static String URL = "url";
	private static String TITLE = "title";
	private LinearLayout qdazzlequestionWebbar;
	// Static, so every instance shares it and it holds the context from the most recent start
	// call; it must be set before onCreate runs for the connectivity check in initView.
	private static Context staticCon;
	// The page's pending upload request, at most one at a time; set by openFileChooser and
	// answered and cleared in onActivityResult.
	private ValueCallback<Uri> mUploadMessage;
	// Request code that lets onActivityResult recognise the chooser launched here.
	private final static int FILECHOOSER_RESULTCODE = 1;
	private TextView  titleTv;
	private ImageView backIv ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Layout and view ids are looked up by name at runtime, so these names must match the
		// packaged resources.
		setContentView(ResUtil.getLayoutId(this,"obvifen_protocol"));
		backIv=(ImageView) findViewById(ResUtil.getId(this,"obvifen_protocol_back"));
		backIv.setOnClickListener(this);
		webView=(WebView) findViewById(ResUtil.getId(this,"obvifen_protocol_web"));
		Intent intent = getIntent();
		url             =  intent.getStringExtra(URL);
		// The page starts loading before the dialog field is assigned; this works because
		// onPageFinished runs later on the same main thread, after onCreate has returned.
		initView();
		
		// 等待页面加载，取消时关闭页面
		dialog = DialogView.showWaitingDialog(this, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});
	}

	private void initView() {
		// Connectivity is checked only once, so the cache mode does not change if the network
		// comes or goes while the page is open.
		if (!NetworkImpl.isNetworkConnected(staticCon)) {   
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //没网，则优先从本地缓存获取，即离线加载
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //有网，则不使用缓存，从网络获取
		}
		// With app cache, database and DOM storage all off, scripts on the page get no local
		// storage.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			  @Override
			  public boolean shouldOverrideUrlLoading(WebView view, String url1) {
					return super.shouldOverrideUrlLoading(view, url1);
			  }

			  @Override
			  public void onPageStarted(WebView view, String url, Bitmap favicon) {
			      super.onPageStarted(view, url, favicon);
			  }

			  @Override
			  public void onPageFinished(WebView view, String url) {
			      super.onPageFinished(view, url);
			      // Closes the waiting dialog once a page has loaded.
			      DialogView.cancelDialog(dialog);
			  }

		});
		
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
        	// These openFileChooser overloads carry no @Override; the WebView finds and calls them
        	// by signature.
        	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        		Log.i("UPFILE", "in openFile Uri Callback");
        		// An earlier request still waiting is answered with null first, so that page is
        		// not left hanging.
        		if (mUploadMessage != null) {
        			mUploadMessage.onReceiveValue(null);
        		}
        		mUploadMessage = uploadMsg;
        		Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
        		i1.addCategory(Intent.CATEGORY_OPENABLE);
        		i1.setType("*/*");
        		startActivityForResult(Intent.createChooser(i1, "File Chooser"),
        				FILECHOOSER_RESULTCODE);
        	}

        	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        		Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
        		if (mUploadMessage != null) {
        			mUploadMessage.onReceiveValue(null);
        		}
        		mUploadMessage = uploadMsg;
        		Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
        		i1.addCategory(Intent.CATEGORY_OPENABLE);
        		String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
        		i1.setType(type);
        		startActivityForResult(Intent.createChooser(i1, "File Chooser"),
        				FILECHOOSER_RESULTCODE);
        	}

        	// capture is only logged; the chooser is the same as with two arguments.
        	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        		Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
        		if (mUploadMessage != null) {
        			mUploadMessage.onReceiveValue(null);
        		}
        		mUploadMessage = uploadMsg;
        		Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
        		i1.addCategory(Intent.CATEGORY_OPENABLE);
        		String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
        		i1.setType(type);
        		startActivityForResult(Intent.createChooser(i1, "File Chooser"),
        				FILECHOOSER_RESULTCODE);
        	}

        });
	}
	
	// Back always finishes the activity; the back button in onClick goes through here too.
	public void onBackPressed() 
 	{ 
		finish();
 	}
	
	// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
	public static void start(final Context context,final String url, final String title) {
		Intent intent = new Intent();
		intent.putExtra(URL, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ProtocolView.class);
		staticCon = context;
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored here.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}

			// A cancelled pick or missing data gives null, which is still sent so the page's
			// request completes.
			Uri result = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			if (result == null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				return;
			}
			//parse file path
			Log.i("UPFILE", "onActivityResult" + result.toString());
			String filePath = FileUtils.getPath(this, result);
			if (TextUtils.isEmpty(filePath)) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				return;
			}
			Uri original = Uri.fromFile(new File(filePath));
			Log.i("UPFILE", "onActivityResult after parser uri:" + original.toString());
			mUploadMessage.onReceiveValue(original);
			// Cleared after each answer so a later openFileChooser does not answer this request
			// again.
			mUploadMessage = null;

		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==ResUtil.getId(ProtocolView.this, "obvifen_protocol_back"))
		{///点击了返回按钮
			onBackPressed();
		}		
	}
}

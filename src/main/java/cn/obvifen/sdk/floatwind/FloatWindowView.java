/*
 * Floating icon that show adds directly to the host Activity's window and hide removes. The calls
 * must alternate, because WindowManager rejects adding a view twice or removing one that is not
 * attached. While the icon is shown, a main-thread Handler repeats the red-point query every
 * FloatWebView.redpointTime milliseconds, and hide cancels it. The static red-point setters act on
 * whichever instance CommMessage.sFloatWindow holds, and do nothing when it is null.
 */
package cn.obvifen.sdk.floatwind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.utils.CommMessage;

/**
 * 登录后显示在游戏界面上的浮标，点击打开浮标页面
 */
public class FloatWindowView extends FrameLayout implements View.OnClickListener {
	private final Activity activity;
	private final View redPoint;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 每隔 FloatWebView.redpointTime 重新查询红点 */
	private final Runnable redpointCheck = new Runnable() {
		@Override
		public void run() {
			CommMessage.getFloatRedpointStatus(activity);
			// redpointTime is read again on each run, so a new value takes effect from the next
			// query; the first query runs as soon as show posts this Runnable.
			handler.postDelayed(this, FloatWebView.redpointTime);
		}
	};

	public FloatWindowView(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_float_window"), this, true);
		ImageView icon = (ImageView) findViewById(ResUtil.getId(activity, "obvifen_float_icon"));
		// Without CommMessage.sFloatFile, the layout's default image stays.
		if (CommMessage.sFloatFile != null) {
			icon.setImageBitmap(BitmapFactory.decodeFile(CommMessage.sFloatFile.getAbsolutePath()));
		}
		redPoint = findViewById(ResUtil.getId(activity, "obvifen_float_redpoint"));
		redPoint.setVisibility(CommMessage.isOpenRedPoint() ? View.VISIBLE : View.GONE);
		icon.setOnClickListener(this);
	}

	/** 显示在游戏窗口上，并开始定时查询红点 */
	public void show() {
		// The layout params are created once, stored in CommMessage, and reused by every icon
		// created later.
		if (CommMessage.turnWindowParams == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// With top-left gravity, y = 200 places the icon 200 pixels below the top edge of the
			// window.
			params.y = 200;
			CommMessage.turnWindowParams = params;
		}
		activity.getWindowManager().addView(this, CommMessage.turnWindowParams);
		handler.post(redpointCheck);
	}

	public void hide() {
		handler.removeCallbacks(redpointCheck);
		activity.getWindowManager().removeView(this);
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FloatWebView.class));
	}

	public static void setRedpointOpen() {
		if (CommMessage.sFloatWindow != null) {
			CommMessage.sFloatWindow.redPoint.setVisibility(View.VISIBLE);
		}
	}

	public static void setRedpointClose() {
		if (CommMessage.sFloatWindow != null) {
			CommMessage.sFloatWindow.redPoint.setVisibility(View.GONE);
		}
	}
}

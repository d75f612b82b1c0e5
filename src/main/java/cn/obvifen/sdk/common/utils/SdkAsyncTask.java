/*
 * Runs the work on a new thread for each execute call and posts the outcome to the main thread
 * through one shared Handler. cancel only sets a volatile flag, and mayInterrupt is ignored.
 */
package cn.obvifen.sdk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台线程执行 doInBackground，结果回到UI线程交给 onPostExecute；取消后改为回调 onCancelled
 */
public abstract class SdkAsyncTask<T> {
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled = false;

	protected abstract T doInBackground();

	protected abstract void onPostExecute(T result);

	protected abstract void onCancelled();

	/** 发起任务的Activity */
	public abstract Activity getOwnerActivity();

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A cancel made before this line skips doInBackground. Work already running is not
				// stopped, but the check on the main thread still turns a later cancel into
				// onCancelled.
				final T result = cancelled ? null : doInBackground();
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		}).start();
	}

	public void cancel(boolean mayInterrupt) {
		cancelled = true;
	}
}

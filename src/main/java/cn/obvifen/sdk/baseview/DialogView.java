/*
 * Shows a waiting dialog with a running animation, and dismisses it. cancelDialog takes the
 * returned Dialog and does nothing for null or for a dialog that is already hidden.
 */
package cn.obvifen.sdk.baseview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 等待中对话框
 */
public class DialogView {

	public static Dialog showWaitingDialog(Activity activity) {
		return showWaitingDialog(activity, null);
	}

	public static Dialog showWaitingDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
		View view = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "obvifen_waiting_dialog"), null);
		view.findViewById(ResUtil.getId(activity, "obvifen_waiting_img")).startAnimation(
				AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "obvifen_waiting_anim")));
		Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, "obvifen_waiting_dialog"));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// Back cancels the dialog only when a listener was given. The one-argument overload passes
		// null, so its dialog closes only through cancelDialog.
		dialog.setCancelable(cancelListener != null);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void cancelDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

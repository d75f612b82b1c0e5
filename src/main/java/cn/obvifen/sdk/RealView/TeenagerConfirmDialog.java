/*
 * Builds a confirmation dialog from the teenager-confirm layout and wires its two buttons to the
 * listeners given to the Builder. The constructor is private, so Builder.create is the only way to
 * get one. Both setPositiveButton and setNegativeButton must be called before a button is clicked;
 * each listener receives the dialog together with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package cn.obvifen.sdk.RealView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import cn.obvifen.sdk.common.utils.ResUtil;

/**
 * 未成年人实名确认对话框：确认后提交实名信息，返回则重新填写
 */
public class TeenagerConfirmDialog extends Dialog {

	private TeenagerConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Activity mActivity;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Activity activity) {
			mActivity = activity;
		}

		/** 确认提交 */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		/** 返回修改 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			negativeListener = listener;
			return this;
		}

		public TeenagerConfirmDialog create() {
			final TeenagerConfirmDialog dialog = new TeenagerConfirmDialog(mActivity,
					ResUtil.getStyleId(mActivity, "obvifen_download_dialog"));
			View view = LayoutInflater.from(mActivity).inflate(ResUtil.getLayoutId(mActivity, "obvifen_teenager_confirm"), null);
			dialog.setContentView(view);
			// Not cancelable, so the Back key does not close it and the user must press one of the
			// two buttons.
			dialog.setCancelable(false);
			view.findViewById(ResUtil.getId(mActivity, "obvifen_teenager_confirm_btn")).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is not dismissed here; the listener gets the dialog and
							// decides what to do with it.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
			view.findViewById(ResUtil.getId(mActivity, "obvifen_teenager_cancel_btn")).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
			return dialog;
		}
	}
}

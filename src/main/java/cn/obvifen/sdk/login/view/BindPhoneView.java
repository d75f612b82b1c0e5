/*
 * Optional form of the bind screen: isMust is false, there is no login result, and login is
 * finished by logging in again.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;

import cn.obvifen.sdk.baseview.IActivityManagerCallback;

/**
 * 建议绑定手机（可跳过）：绑定或跳过后进入实名认证，不需要实名时重新登录完成登录
 */
public class BindPhoneView extends BindPhoneMustView {

	public BindPhoneView(Activity cActivity, IActivityManagerCallback activityMgr, String username, String password) {
		super(cActivity, activityMgr, false, null, username, password);
	}

	/** 没有登录结果，用登录时保存的账号密码重新登录 */
	@Override
	protected void completeLogin() {
		// Kept in bindSyncTask so stopSyncTask can cancel the re-login.
		bindSyncTask = RealView.loginAgain(mContext, ownerActivity, activityMgr);
	}
}

/*
 * Operations the login dialog offers its pages: reporting login success, waiting dialogs and
 * toasts, a stack of BaseView pages with several push and pop variants, the title, logo, step and
 * menu bars, and closing the dialog or Activity.
 */
package cn.obvifen.sdk.baseview;

import cn.obvifen.sdk.login.QdLoginResult;

/**
 * 登录对话框提供给各页面的操作
 */
public interface IActivityManagerCallback {

	void notifyLoginSuccess(QdLoginResult result);

	void showWaitingDialog();

	void cancelWaitingDialog();

	void showToastMsg(String msg);

	void pushViewToStack(BaseView v);

	void popViewFromStack();

	void popViewFromStackWithUpdatedContent();

	void NewpopViewFromStack();

	void showTitleBar(boolean showing);

	void showLogoBar(int visibility);

	void setTitleDesc(int visibility, String title);

	void showTitleSteps(int visibility, int stepnumber);

	void setTitleStep1Content(String content);

	void setTitleStep2Content(String content);

	void showMenuItems(int visibility, int stepnumber);

	void setBindMust(boolean isGo);

	void finishDialogOrActivity();
}

/*
 * Base for pages of the login dialog. The layout constructor inflates the layout into the view
 * itself, and stopSyncTask and onClick are empty hooks for subclasses to override.
 */
package cn.obvifen.sdk.baseview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 登录对话框中的一页：把给定布局加载到自身
 */
public class BaseView extends FrameLayout implements View.OnClickListener {
	/** 不为null时，返回该页会清空整个页面栈 */
	public String viewId = null;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
	}

	/** 停止与该页关联的异步任务 */
	public void stopSyncTask(boolean stop) {
	}

	@Override
	public void onClick(View v) {
	}
}

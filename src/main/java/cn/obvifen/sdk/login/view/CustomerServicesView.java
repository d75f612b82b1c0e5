/*
 * Shows a support screen filled from SdkBaseInfo. A hotline and a second contact value are put
 * into string-resource templates, the online link opens the chat page, and back pops the view
 * stack.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.entity.SdkBaseInfo;

/**
 * 联系客服：显示客服电话和QQ，可进入在线客服页面
 */
public class CustomerServicesView extends BaseView {
	private Context mContext;
	private IActivityManagerCallback activityMgr;

	public CustomerServicesView(Activity cActivity, IActivityManagerCallback activityMgr) {
		super(cActivity.getBaseContext(), ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_customer_services"));
		mContext = cActivity.getBaseContext();
		this.activityMgr = activityMgr;
		String hotline = SdkBaseInfo.getServTel(mContext);
		String qq = SdkBaseInfo.getServQQ(mContext);
		// An empty value keeps the layout's own text; otherwise every letter x in the template is
		// replaced, so a template "Tel: x" with hotline 400 gives "Tel: 400".
		if (!hotline.equals("")) {
			((TextView) findViewById(ResUtil.getId(mContext, "obvifen_cs_hotline_tv"))).setText(ResourceUtil
					.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_hotline")).replace("x", hotline));
		}
		if (!qq.equals("")) {
			((TextView) findViewById(ResUtil.getId(mContext, "obvifen_cs_qq_tv"))).setText(ResourceUtil
					.getStringFromRes(mContext, ResUtil.getStringId(mContext, "obvifen_qq")).replace("x", qq));
		}
		findViewById(ResUtil.getId(mContext, "obvifen_cs_online_tv")).setOnClickListener(this);
		findViewById(ResUtil.getId(mContext, "obvifen_back")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(mContext, "obvifen_cs_online_tv")) {
			// Opens the chat page through the shared QdSdkManager instance, passing this view's
			// own context.
			QdSdkManager.getInstance().serviceSDK.startChatPage(getContext());
		} else if (v.getId() == ResUtil.getId(mContext, "obvifen_back")) {
			activityMgr.NewpopViewFromStack();
		}
	}
}

/*
 * Builds a two-page password-recovery screen in a ViewFlipper, filled from SdkBaseInfo with a
 * service hotline, a QQ contact, and an SMS text and target number the user can send from the
 * bound phone. The constructor calls initView once to look up views and set their text. Attaching
 * and detaching first configure and then reset the host's title bar and step indicator through the
 * IActivityManagerCallback. leftClicked and rightClicked move between the two pages while keeping
 * currentPos and the step indicator in step, and onClick hands the SMS to a messaging app.
 */
package cn.obvifen.sdk.login.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.SdkBaseInfo;

public class FindPasswordView extends BaseView{

	IActivityManagerCallback activityMgr;
	/**
	 * Page now shown, 1 or 2; it starts at 1 to match the flipper's first child and the step set
	 * on attach.
	 */
	int currentPos =1;
	TextView smsNumberTv;
	TextView smsContentTv;
	TextView sendTv;
	/**
	 * msgContent and msgPhone stay empty unless SdkBaseInfo returns non-empty values, and onClick
	 * only sends when both are set.
	 */
	String msgContent = "";
	String msgPhone = "";
	Context mContext;
	TextView hotlineTv;
	TextView qqTv;
	ViewFlipper vFlipper;
	private LinearLayout sendLayout;
	TextView applyHotlineTv;
	TextView applyqqTv;
	TextView shortHelpTv;
	private Button sendBtn;
	public FindPasswordView(Context context,IActivityManagerCallback activityMgr) {
		super(context, ResUtil.getLayoutId(context, "obvifen_find_password_view"));
		this.mContext = context;
		this.activityMgr = activityMgr;
		initView();
	}
	
	@Override
	protected void onAttachedToWindow() {
		activityMgr.showTitleBar(true);
		activityMgr.showTitleSteps(View.VISIBLE, 1);
		activityMgr.setTitleStep1Content(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_find_s1")));
		activityMgr.setTitleStep2Content(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_find_s2")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activityMgr.setTitleStep1Content("");
		activityMgr.setTitleStep2Content("");
		activityMgr.showTitleSteps(View.GONE, 0);
		activityMgr.showTitleBar(false);
		super.onDetachedFromWindow();
	}


	/**
	 * SMS hint template: initView replaces the "?" with the SMS text and the "!" with the target
	 * number, then renders it with Html.fromHtml.
	 */
	final String html = "<span><font color='#535353'>您可以使用绑定手机编辑短信</font>" +
							"<font color='#ff7700'>?</font>" +
							"<font color='#535353'>发送到  </font>" +
							"<font color='#ff7700'>!</font>" +
							"<font color='#535353'>找回密码！</font></span> ";
	private void initView() {
		
		vFlipper = (ViewFlipper) findViewById(ResUtil.getId(mContext, "obvifen_find_view_flipper"));
		
		shortHelpTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_find_111"));
		
		sendBtn = (Button)findViewById(ResUtil.getId(mContext, "obvifen_find_phone_send_bt"));
		sendBtn.setOnClickListener(this);
		sendLayout = (LinearLayout) findViewById(ResUtil.getId(mContext,"obvifen_find_1_2"));
		// A device with PHONE_TYPE_NONE cannot place calls or send SMS, so the send section is
		// hidden there.
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int type=tm.getPhoneType();
		if(type==TelephonyManager.PHONE_TYPE_NONE){
			sendLayout.setVisibility(View.GONE);
		}else{
			sendLayout.setVisibility(View.VISIBLE);
		}

		hotlineTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_find_phone_hotline_tv"));
		qqTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_find_phone_qq_tv"));
		smsContentTv = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_find_1_1_msg_content"));
		smsNumberTv = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_find_1_1_msg_phone"));
		applyHotlineTv = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_find_apply_hotline_tv"));
		applyqqTv = (TextView)findViewById(ResUtil.getId(mContext, "obvifen_find_apply_qq_tv"));
		
		String qq = SdkBaseInfo.getServQQ(mContext);
		String hotline = SdkBaseInfo.getServTel(mContext);
		String smsContent = SdkBaseInfo.getBackPwdSms(mContext);
		String smsPhone = SdkBaseInfo.getBackPwdSpNumber(mContext);
		
		// Each contact line takes one string resource and replaces every "x" in it with the value;
		// if the value is null or empty, the layout's own text stays.
		if(hotline!=null&&!hotline.equals("")){
			hotlineTv.setText(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_hotline")).replace("x", hotline));
			applyHotlineTv.setText(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_hotline")).replace("x", hotline));
		}
		if(qq!=null&&!qq.equals("")){
			qqTv.setText(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_qq")).replace("x", qq));
			applyqqTv.setText(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_qq")).replace("x", qq));
		}
		if(smsContent!=null&&!smsContent.equals("")){
			smsContentTv.setText(smsContent);
			msgContent = smsContent;
		}
		if(smsPhone!=null&&!smsPhone.equals("")){
			smsNumberTv.setText(smsPhone);
			msgPhone = smsPhone;
		}
		
		// The hint is shown only when both SMS fields are set and DevBase.DevEnv.ORI is 0; in
		// every other case it is hidden.
		if(msgContent!=null && !msgContent.equals("") && msgPhone!=null && !msgPhone.equals("") && DevBase.DevEnv.ORI==0){
			String showingHtml = html.replace("?", msgContent).replace("!", msgPhone);
			shortHelpTv.setVisibility(View.VISIBLE);
			shortHelpTv.setText(Html.fromHtml(showingHtml));
		}else{
			shortHelpTv.setVisibility(View.GONE);
		}
	}

	public void leftClicked(){
		// ViewFlipper wraps around, so with two pages a showPrevious on page 1 would land on page
		// 2; the guard makes repeated taps do nothing.
		if(currentPos != 1){
			
			activityMgr.showTitleSteps(View.VISIBLE, 1);
			currentPos =1;
			vFlipper.setInAnimation(getContext(), ResUtil.getAnimId(mContext, "obvifen_find_in_left_to_right"));
			vFlipper.setOutAnimation(getContext(), ResUtil.getAnimId(mContext, "obvifen_find_out_left_to_right"));
			vFlipper.showPrevious();
		}
	}
	
	public void rightClicked(){
		// Same guard for page 2, so showNext is not called again from the last page.
		if(currentPos != 2){
			currentPos =2;
			activityMgr.showTitleSteps(View.VISIBLE, 2);
			
			vFlipper.setInAnimation(getContext(), ResUtil.getAnimId(mContext, "obvifen_find_in_right_to_left"));
			vFlipper.setOutAnimation(getContext(), ResUtil.getAnimId(mContext, "obvifen_find_out_right_to_left"));
			vFlipper.showNext();
		}
	}
	
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(mContext, "obvifen_find_phone_send_bt")){
			// If either SMS field is empty the tap does nothing. ACTION_SENDTO with an smsto: URI
			// targets messaging apps, and sms_body pre-fills the text. FLAG_ACTIVITY_NEW_TASK
			// allows the start from a context that is not an Activity.
			if(!msgPhone.equals("") && !msgContent.equals("")){
				
				Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+msgPhone));
				intent.putExtra("sms_body", msgContent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		} 
	}
}

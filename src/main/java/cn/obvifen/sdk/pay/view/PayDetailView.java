/*
 * Abstract base for a payment detail panel that shows one payment id inside a PayActivity.
 * createView inflates the layout, takes the matching entry from the activity's charge list and the
 * activity's current order, then runs init. init looks up the widgets, switches between the card
 * input layout and the plain amount layout by payment id, and fills in the user name and the
 * amount. The subclass hook activityCreated runs last. Subclasses build on the protected fields
 * and on helpers that read the chosen card type and value, show toasts and open the amount dialog.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.entity.SdkBaseInfo;
import cn.obvifen.sdk.pay.ChargeAbstractView;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.WebViewActivity;
import cn.obvifen.sdk.pay.entity.ChargeListsResult;
import cn.obvifen.sdk.pay.entity.Cppayment;
import cn.obvifen.sdk.pay.entity.PaymentId;
import cn.obvifen.sdk.pay.utils.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * createView calls activityCreated only after init has bound the fields below and set visibility
 * on the layouts.
 */
public abstract class PayDetailView extends ChargeAbstractView{
  
  protected  PayActivity activity;
  
  /**
   * Selects which entry of activity.chargeLists this panel shows; it is fixed at construction.
   */
  protected int paymentId;
  
  /**
   * Order data taken from the activity in createView. It supplies the displayed amount and the
   * title passed to the agreement page.
   */
  protected Cppayment cppayment;
  
  protected View view;
  
  protected RelativeLayout moneyLayout;
    
  protected LinearLayout cardLayout;
  
  protected LinearLayout baseInfoLayout;
  
  protected LinearLayout smsChannelLayout;
  
  protected LinearLayout smsPayInfoLayout;
  
  protected LinearLayout payConfirmLayout;
  
  protected TextView username;
  
  protected TextView usernameVal;

  protected EditText cardNumEt;
  
  protected TextView cardNum;

  protected EditText cardPwdEt;
  
  protected TextView cardPwd;
  
  protected TextView detailMoney;
  
  protected EditText detailCardTypeEt;
  
  protected TextView detailCardType;
  
  protected EditText detailMoneyTypeEt;
  
  protected TextView detailMoneyType;
  
  protected ImageView cardTypeIb;

  protected ImageView cardMoneyIb;
  
  protected Button detailConfirmBt;

  protected LinearLayout userserviceLl;
  
  protected TextView userserviceTv;
  
  protected TextView detailHelp;
  
  /**
   * Set by createView to the first matching entry; stays null if no entry matches.
   */
  protected ChargeListsResult chargeItem;
  
  protected Dialog dialog;
  
  private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       v.getId();
    }
  };
  
  /**
   * Only stores its arguments. No view exists until createView runs, so every widget field is null
   * before then.
   */
  public PayDetailView(PayActivity activity,int paymentId) {
    this.activity = activity;
    this.paymentId = paymentId;
  }
   
  @Override
  public View createView() {
    // Inflated with no parent; the returned view is placed by whoever calls createView.
    view=LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_paydetail_view"),null);
    // The first non-null entry with a matching paymentId wins. init reads chargeItem without a
    // null check, so activity.chargeLists must hold an entry for this paymentId.
    for (ChargeListsResult charge: activity.chargeLists) {
      if (charge!=null&&charge.getPaymentId()==paymentId) {
        chargeItem=charge;
        break;
      }
    }
    // Must be read before init, because init formats cppayment's amount.
    this.cppayment = activity.cppayment;
    init();
    // Runs after init, so the subclass hook finds the widgets bound and their visibility already
    // set.
    activityCreated();
    return view;
  }
  
  private void init(){
    // Ids are resolved by resource name through ResUtil instead of through generated R constants.
    baseInfoLayout=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_pay_baseInfo"));
    moneyLayout = (RelativeLayout) view.findViewById(ResUtil.getId(activity, "obvifen_pay_money_layout"));
    cardLayout=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_pay_card_layout"));
    smsChannelLayout=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_sms_channel_layout"));
    smsPayInfoLayout=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_sms_pay_info_layout"));
    payConfirmLayout=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_confirm_layout"));
    username=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_pay_usernameTex"));
    usernameVal=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_username"));
    usernameVal.setText(ObvifenBaseInfo.getInstance().getUserName());
    detailMoney=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_money"));
    detailCardTypeEt=(EditText) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_cardtype"));
    // Disabled so the user cannot type here. getInputCardType and getInputCardMoney read whatever
    // text code puts into these fields.
    detailCardTypeEt.setEnabled(false);
    cardTypeIb=(ImageView) view.findViewById(ResUtil.getId(activity, "obvifen_chargecard"));
    detailCardTypeEt.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardtype")));
    detailMoneyTypeEt=(EditText) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_cardmoney"));
    cardMoneyIb=(ImageView) view.findViewById(ResUtil.getId(activity, "obvifen_cardmoney"));
    detailMoneyTypeEt.setEnabled(false);
    detailMoneyTypeEt.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_cardmoneytype")));
    cardNum=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_pay_cardnum"));
    cardNumEt=(EditText) view.findViewById(ResUtil.getId(activity, "obvifen_pay_cardnumEt"));
    cardNumEt.setOnFocusChangeListener(mOnFocusChangeListener);
      cardPwd=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_pay_cardpwd"));
      cardPwdEt=(EditText) view.findViewById(ResUtil.getId(activity, "obvifen_pay_cardpwdEt"));
      cardPwdEt.setOnFocusChangeListener(mOnFocusChangeListener);
    detailConfirmBt=(Button) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_confirm"));
    userserviceLl=(LinearLayout) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_userservice_ll"));
    userserviceTv=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_userservice_tv"));
    // Underlines the agreement link text.
    userserviceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    detailHelp=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_paydetail_help"));
    // A card payment shows the card layout and moves the help text down with a 20 px top margin.
    // Any other payment id shows the amount layout instead. Both branches hide the two SMS layouts
    // and show the confirm layout.
    if (chargeItem.getPaymentId()==PaymentId.CARDPAY_SZF_ID) {
      smsChannelLayout.setVisibility(View.GONE);
      smsPayInfoLayout.setVisibility(View.GONE);
      cardLayout.setVisibility(View.VISIBLE);
      payConfirmLayout.setVisibility(View.VISIBLE);
      // The cast requires detailHelp's parent to be a RelativeLayout; any other parent type throws
      // ClassCastException here.
      RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) detailHelp.getLayoutParams();
      layoutParams.setMargins(0, 20, 0, 0);
      detailHelp.setLayoutParams(layoutParams); 
    }else{
      smsChannelLayout.setVisibility(View.GONE);
      smsPayInfoLayout.setVisibility(View.GONE);
      cardLayout.setVisibility(View.GONE);
      moneyLayout.setVisibility(View.VISIBLE);
      payConfirmLayout.setVisibility(View.VISIBLE);
    }
    // Shows the order amount followed by a unit character; for example, an amount of 30 shows as
    // "30" with that character after it.
    detailMoney.setText(cppayment.getMoney()+"元");
    String userAgreementUrl=SdkBaseInfo.getUserAgreementUrl(activity.getBaseContext());
    // Hides the agreement row when the logo flag is 0 or when no agreement URL is set.
    if (DevBase.DevEnv.LOGO==0 || userAgreementUrl == null || userAgreementUrl.length() == 0) {
      userserviceLl.setVisibility(View.GONE);
    }
    userserviceTv.setOnClickListener(mOnClickListener);
    userserviceLl.setVisibility(View.GONE);
  }
  
  private View.OnClickListener mOnClickListener=new View.OnClickListener() {
    
    @Override
    public void onClick(View v) {
      final int id = v.getId();
      // Resolves the id by name on each click and compares it with the tapped view's id, so one
      // listener can serve several views.
      if (id == ResUtil.getId(activity, "obvifen_paydetail_userservice_tv")) {
        String userAgreementUrl = SdkBaseInfo.getUserAgreementUrl(activity.getBaseContext());
        // Reads the URL again at click time instead of reusing the value from init, and passes the
        // order title to the page.
        WebViewActivity.start(activity,null, 0, userAgreementUrl,cppayment.getTitleStr());
      }
    }
  }; 

  //方法通过返回的tag标识获取游戏充值的卡类型,例如"0"为移动"1"为联通"2"电信
  protected String getInputCardType() {
    // Compares the displayed text exactly. The first literal gives "0" and the second gives "1".
    // Any other text, including an empty field, falls through to "2".
    String card_type_str = detailCardTypeEt.getText().toString();
    if(card_type_str.equals("移动")){
      return "0";
    }
    if(card_type_str.equals("联通")){
      return "1";
    }
    return "2";
  }

  protected String getInputCardMoney() {
    // Returns the field's raw text, which may be empty; it is not trimmed or parsed.
    return detailMoneyTypeEt.getText().toString();  
  }
  
  public int getPaymentId() {
    return paymentId;
  }

  protected void showfailInfo(String des) {
    PayUtil.toast(activity, des);
  }
  protected void selectAmount() {
    List<String> list = new ArrayList<String>();
    if (list.size()==0) {
      showfailInfo(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_amount_not_select")));
      return;
    }
    // The dialog writes the chosen amount into detailMoney, which is a TextView and so passes the
    // dialog's cast.
    AmountDialogHelper dlg=new AmountDialogHelper(activity, list, detailMoney);
    dlg.show(); 
  }
}

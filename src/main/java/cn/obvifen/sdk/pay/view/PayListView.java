/*
 * A left-hand list of payment methods for a PayActivity. The constructor records the screen
 * height. createView inflates the layout, stretches a blank text view to that height and calls
 * activityCreated. That hook wraps activity.chargeLists in the inner adapter and preselects a
 * method through showLastCharge. Choosing a row, by tap or by preselection, builds the matching
 * detail view and passes it to activity.replaceRight. It then records the position and redraws the
 * list so the chosen row is highlighted. If no entry matches the stored method, a help panel fills
 * the right side instead.
 */
package cn.obvifen.sdk.pay.view;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.DimensionUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.pay.ChargeAbstractView;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.ali.AlipayView;
import cn.obvifen.sdk.pay.card.CardPayView;
import cn.obvifen.sdk.pay.entity.ChargeListsResult;
import cn.obvifen.sdk.pay.entity.PaymentId;
import cn.obvifen.sdk.pay.tenpay.TenpayServiceView;
import cn.obvifen.sdk.pay.uppay.UppayView;
import cn.obvifen.sdk.pay.utils.PayUtil;
import cn.obvifen.sdk.pay.weixin.WeixinPayView;

public class PayListView extends ChargeAbstractView{
  
  View view;
  
  PayActivity activity;
  
  ListView listView;
  
  PaymentListAdapter adapter;
  
  /**
   * The row drawn in the selected style. -1 matches no position, so no row is highlighted before
   * the first selection.
   */
  private int selectPosition=-1;
  /** 屏幕高度 */
  int screenHeight;
  /** 支付方式数量 */
  int payCount = 0;
  
  public PayListView(PayActivity activity) {
    this.activity = activity;
    DisplayMetrics dm = new DisplayMetrics();  
    // Reads the full display height in pixels once, at construction.
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenHeight = dm.heightPixels;
  }

  @Override
  public View createView() {    
    view=LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_paylist_view"),null);
    listView=(ListView) view.findViewById(ResUtil.getId(activity, "obvifen_paylist"));
    TextView paylist_blank = (TextView)view.findViewById(ResUtil.getId(activity, "obvifen_paylist_blank"));
    // Sets the blank view to the full screen height in pixels.
    paylist_blank.setHeight(screenHeight);
    activityCreated();
    return view;    
  }
  
  @Override
  public void activityCreated() {
    // showLastCharge loops over this adapter, so the adapter must be in place before that call.
    adapter=new PaymentListAdapter(activity.chargeLists);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(mOnItemClickListener);
    showLastCharge();
  }
  
  private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
    
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      // Reads the entry through the adapter, so a position maps straight to chargeLists[position].
      ChargeListsResult chargeItem = (ChargeListsResult) parent.getAdapter().getItem(position);
      setRight(chargeItem,position);
    }
  };
  
  private void setRight(ChargeListsResult chargeItem,int position) {
    int paymentId =chargeItem.getPaymentId();
    
      
      // Each known payment id gets its own detail view class. An unknown id leaves the right side
      // unchanged, but its row is still marked as selected.
      switch (paymentId) {
      case PaymentId.ALIPAY_ID:
        AlipayView alipayView=new AlipayView(activity, paymentId);
        activity.replaceRight(alipayView);
        break;

      case PaymentId.TENPAYSERVICE_ID:
        TenpayServiceView tenpayServiceView=new TenpayServiceView(activity, paymentId);
        activity.replaceRight(tenpayServiceView);
        break;
        
      case PaymentId.CARDPAY_SZF_ID:
        CardPayView cardPayView=new CardPayView(activity, paymentId);
        activity.replaceRight(cardPayView);    
        break;
        
        //微信支付
      case PaymentId.WEIXIN_ID:
        WeixinPayView weixinView=new WeixinPayView(activity, paymentId);
        activity.replaceRight(weixinView);    
        break;
        
      case PaymentId.UPPAY_ID:
        UppayView uppayView=new UppayView(activity, paymentId);
        activity.replaceRight(uppayView);
        break;
      }   
     selectPosition=position;
     // Forces the list to redraw, so getView applies the highlight style again to both the new and
     // the old row.
     adapter.notifyDataSetInvalidated(); 
  }
  
  public void showLastCharge() {    
    ChargeListsResult lastChargeList = null;
    // Picks the first entry whose id equals the stored id. For example, with entries A, B and C
    // and a stored id that matches B, position 1 is selected and B's detail view is shown.
    int lastPayId = PayUtil.getLastPaymentID(activity);
    int lastPosition = -1;
    ChargeListsResult chargeList = null;
    for (int i = 0; i < adapter.getCount(); i++) {      
      chargeList = (ChargeListsResult)adapter.getItem(i);
      if (lastPayId == chargeList.getPaymentId()) {
        lastChargeList = chargeList;
        lastPosition = i;
        break;
      }
    }    
    // lastPosition is set whenever lastChargeList is, so both tests always agree.
    if (lastChargeList != null && lastPosition != -1) {
      setRight(lastChargeList, lastPosition);
    } else {
      PayHelpView payHelpView = new PayHelpView(activity);
      activity.replaceRight(payHelpView); 
    }
  }
  
  class PaymentListAdapter extends BaseAdapter {
    
    /**
     * Uses the activity's array directly; getCount is simply its length.
     */
    private ChargeListsResult[] chargeLists;
    
    public PaymentListAdapter(ChargeListsResult[] chargeLists) {
      this.chargeLists = chargeLists;
    }

    @Override
    public int getCount() {
      return chargeLists.length;
    }

    @Override
    public Object getItem(int position) {
      return chargeLists[position];
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Reuses the recycled row when the list passes one in; otherwise it inflates a new row with
      // no parent.
      LinearLayout payListLayout = (LinearLayout) convertView;
      
      if(payListLayout == null){
        LayoutInflater inflater = LayoutInflater.from(activity);
        payListLayout = (LinearLayout) inflater.inflate(
            ResUtil.getLayoutId(activity, "obvifen_pay_paylist_adaper"), null);
      }
      
      LinearLayout linearLayout = (LinearLayout)payListLayout.findViewById(ResUtil.getId(activity, "obvifen_pay_paylist_ll"));
      /** 所有行超出屏幕可用高度时缩小行高 */
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
      // Shrinks rows when the layout height times the row count is larger than the space below the
      // header, which is 82 dp, or 62 dp when the logo flag is 0. The new height shares that space
      // evenly after setting aside 8 dp per row. For example, take a 1920 px screen with dip2px
      // scaling by 3 and five rows of 400 px. Then 2000 > 1920 - 246 = 1674, so each row becomes
      // (1674 - 120) / 5 = 310 px. A negative height such as wrap_content never passes the test.
      int height = linearParams.height;
      int topHeight = DimensionUtil.dip2px(activity, 82);
      if (DevBase.DevEnv.LOGO==0) {
        topHeight = DimensionUtil.dip2px(activity, 62);
      }
      if (height * chargeLists.length > screenHeight - topHeight) {
        int lineHeight = DimensionUtil.dip2px(activity, 8);
        linearParams.height = (screenHeight - topHeight - lineHeight * (chargeLists.length))/(chargeLists.length);
      }
      linearLayout.setLayoutParams(linearParams);
      
      ImageView iv=(ImageView) payListLayout.findViewById(ResUtil.getId(activity, "obvifen_pay_paylist_iv"));
      TextView tv=(TextView) payListLayout.findViewById(ResUtil.getId(activity, "obvifen_pay_paylist_tv"));
      ChargeListsResult charge=chargeLists[position];
      // The selected row gets darker text and a selected background, with its own drawable when it
      // is the first row. Other rows get the plain background and lighter text. Both branches set
      // both properties, because a recycled row may still carry the other state.
      if (selectPosition==position) {
        tv.setTextColor(0xff434343);
        if(position == 0){
          payListLayout.setBackgroundDrawable(activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "obvifen_paylist_one_sel_bg")));   
        } else {
          payListLayout.setBackgroundDrawable(activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "obvifen_paylist_sel_bg")));
        }        
      } else {
        payListLayout.setBackgroundDrawable(activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "obvifen_paylist_bg")));
        tv.setTextColor(0xff8b8686);
      }
      // Chooses the icon by payment id. With no default case, an unknown id keeps whatever icon a
      // recycled row already had.
      switch (charge.getPaymentId()) {
      case PaymentId.ALIPAY_ID:
        iv.setBackgroundResource(ResUtil.getDrawableId(activity, "obvifen_zhifubao"));
        break;

      case PaymentId.TENPAYSERVICE_ID:
        iv.setBackgroundResource(ResUtil.getDrawableId(activity, "obvifen_caifutong"));
        break;
      case PaymentId.WEIXIN_ID:
        iv.setBackgroundResource(ResUtil.getDrawableId(activity, "obvifen_weixin_icon"));
        break;
      case PaymentId.CARDPAY_SZF_ID:
        iv.setBackgroundResource(ResUtil.getDrawableId(activity, "obvifen_szf"));
        break;
      case PaymentId.UPPAY_ID:
        iv.setBackgroundResource(ResUtil.getDrawableId(activity, "obvifen_yinlian"));
        break;
     }
      // The label comes from the entry's own name, not from its payment id.
      tv.setText(charge.getPaymentName());
      return payListLayout;
    }

  }
}

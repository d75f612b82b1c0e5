/*
 * A right-hand help panel. createView inflates the help layout and renders the activity's helpInfo
 * as HTML in its text view. It uses empty text when helpInfo is null, then calls its own
 * activityCreated hook, which does nothing.
 */
package cn.obvifen.sdk.pay.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.pay.ChargeAbstractView;
import cn.obvifen.sdk.pay.PayActivity;

public class PayHelpView extends ChargeAbstractView{
  
  protected PayActivity activity;
  
  protected TextView payHelpTv;
  
  public PayHelpView(PayActivity activity) {
    this.activity=activity;
  }
  
  @Override
  public View createView() {
    View view=LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_help_view"),null);
    payHelpTv=(TextView) view.findViewById(ResUtil.getId(activity, "obvifen_pay_help"));
    payHelpTv.setText(Html.fromHtml(activity.helpInfo!=null?activity.helpInfo:""));
    activityCreated();
    return view;
  }

  @Override
  public void activityCreated() {
  }

}

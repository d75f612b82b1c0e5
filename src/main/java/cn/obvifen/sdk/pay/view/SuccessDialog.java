/*
 * A success dialog for a PayActivity that the back key cannot cancel. It inflates its layout and
 * connects the confirm button to the caller's listener. It fills the description by formatting a
 * string resource with the service phone number, or with empty text when no number is set. Because
 * setCancelable is false, closing the dialog is left to code such as that listener.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.SdkBaseInfo;
import cn.obvifen.sdk.pay.PayActivity;

public class SuccessDialog extends Dialog{
  private PayActivity mActivity;
  private Drawable drawable;
  
  public SuccessDialog(final PayActivity activity, View.OnClickListener onClickListener) {
    super(activity);
    mActivity = activity;
    // A fully transparent color replaces the default dialog frame behind the layout.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Requested before setContentView, as the platform requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResUtil.getLayoutId(activity, "obvifen_pay_success_dialog"));  
    setCancelable(false);
    TextView desTv = (TextView)findViewById(ResUtil.getId(activity, "obvifen_paysuccess_des"));
    Button confirmBt = (Button)findViewById(ResUtil.getId(activity, "obvifen_paysuccess_comfirm"));
    confirmBt.setOnClickListener(onClickListener);
    // Used as a format pattern, so its first placeholder receives the phone number or empty text.
    String des = getContext().getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success"));
    String servTel = SdkBaseInfo.getServTel(mActivity.getBaseContext());
    if(servTel != null){
      des = String.format(des, servTel == null ? "" : servTel);  
    } else {
      des = String.format(des, "");
    }
    desTv.setText(des);
  }
  
}

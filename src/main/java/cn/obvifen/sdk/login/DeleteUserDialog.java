/*
 * Shows a confirm dialog with a user name read from a static field of one of three screens, chosen
 * by which. Confirm calls that screen's static deleteUser with its static instance and then closes
 * the dialog. Both buttons close it through cancel(), so the cancel listener sets
 * LoginView.auto_cancel every time.
 */
package cn.obvifen.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.view.FindPassMainView;
import cn.obvifen.sdk.login.view.LoginView;
import cn.obvifen.sdk.login.view.RealMainCompleteView;

public class DeleteUserDialog extends Dialog {
	
	public Button cancelBt;
	public Button confirmBt;
	public View mainView;
	public ImageView secondIv;
	private Context mcontext;
	private TextView username;
	
	
	// which: 0 登录页, 1 找回密码页, 3 实名完成页
	public DeleteUserDialog(Context context,final int which) {
		super(context, ResUtil.getStyleId(context, "obvifen_download_dialog"));
		mcontext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		
		mainView = inflater.inflate(ResUtil.getLayoutId(context, "obvifen_delete_sure"), null);

		mainView.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_pay_dailog_shape"));
		
		setContentView(mainView);
		username = (TextView)findViewById(ResUtil.getId(mcontext, "obvifen_delete_user"));
		
		// Any other value, such as 2, leaves the label as the layout sets it.
		switch (which) {
		case 0:
			username.setText(LoginView.staticdeleteusername);
			break;

		case 1:
			username.setText(FindPassMainView.staticdeleteusername);
			break;
			
		case 3:
			username.setText(RealMainCompleteView.staticdeleteusername);
			break;

		default:
			break;
		}
		
		cancelBt = (Button) findViewById(ResUtil.getId(context, "obvifen_delete_cancel_btn"));
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				cancel();
			}
		});
		
		confirmBt = (Button) findViewById(ResUtil.getId(context, "obvifen_delete_confirm_btn"));
		confirmBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The screen must have set staticdeleteusername and instance before showing this
				// dialog, since both are read from its statics.
				if (which == 0)
				{
					LoginView.deleteUser(LoginView.instance);
				}else if (which == 1) {
					FindPassMainView.deleteUser(FindPassMainView.instance);
				}
				else if (which == 3) {
					RealMainCompleteView.deleteUser(RealMainCompleteView.instance);
				}
				// cancel() rather than dismiss() means the cancel listener also runs after a
				// confirm.
				cancel();
			}
		});
		
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				LoginView.auto_cancel = true;
			}
		});

	}

	/**
	 * Highlights one countdown image and resets the image highlighted before it back to
	 * "obvifen_dows1".
	 */
	public void setSeconds(int s) {
		// secondIv is null until the first call, so the first call has nothing to reset.
		if (null != secondIv) {
			secondIv.setBackgroundResource(ResUtil.getDrawableId(mcontext, "obvifen_dows1"));
		}
		// The count is reversed to pick the view id: s = 1 gives "second_dow3".
		s = 4 - s;
		String select = "second_dow" + s;
		secondIv = (ImageView) findViewById(ResUtil.getId(mcontext, select));
		secondIv.setBackgroundResource(ResUtil.getDrawableId(mcontext, "obvifen_dows2"));

	}

}

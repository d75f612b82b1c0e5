/*
 * A quit dialog with four clickable views: close, a centre image, quit and forum. When
 * CommMessage.sQuitDialogImageFile is set, Glide loads it into the centre image. Clicks are told
 * apart by comparing the view id with ids looked up by name. The image opens
 * CommMessage.quitwebsite in FloatWindowActivityDetail, quit calls QdSdkManager's Ondestroy, and
 * forum opens HttpReq.bbsurl in an external browser, with extra parameters when the user has
 * logged in.
 */
package cn.obvifen.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWindowActivityDetail;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.utils.CommMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

public class QuitDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private ImageView mCloseView;
	private ImageView mCenterView;
	private TextView mQuitTextView;
	private TextView mBbsTextView;
    /**
     * theme is a style resource id handed straight to Dialog.
     */
    public QuitDialog(Context context,int theme) {
        super(context, theme);
        mContext = context;  
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, "obvifen_backpress"), null));
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false); 
        mCloseView=(ImageView) findViewById(ResUtil.getId(mContext,"obvifen_backpress_close"));
        mCenterView=(ImageView) findViewById(ResUtil.getId(mContext,"obvifen_backpress_image"));
        mQuitTextView=(TextView) findViewById(ResUtil.getId(mContext,"obvifen_backpress_quit"));
        mBbsTextView=(TextView) findViewById(ResUtil.getId(mContext,"obvifen_backpress_bbs"));
        // Without an image file the centre view keeps whatever the layout gives it;
        // thumbnail(0.1f) shows a tenth-size preview first, and DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk.
        if(CommMessage.sQuitDialogImageFile!=null)
		{
			Log.e("quitdialogglide", "quitdialogglide");
        	Glide.with(mContext).load(CommMessage.sQuitDialogImageFile).dontAnimate().thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).into(mCenterView);
        }     
        mCloseView.setOnClickListener(this);
        mCenterView.setOnClickListener(this);
        mQuitTextView.setOnClickListener(this);
        mBbsTextView.setOnClickListener(this);
    }

    @Override
	public void onClick(View arg0) {
    	int value=arg0.getId();
    	// Ids are looked up by name again on every click, so these names must match those used in
    	// onCreate.
    	if(value==ResUtil.getId(mContext,"obvifen_backpress_close"))    //关闭
    	{
    		cancel();
    	}
    	else if(value==ResUtil.getId(mContext,"obvifen_backpress_image"))     //浮窗链接
    	{
    		String url=CommMessage.quitwebsite;
   		 	Log.e("openbrowser", "openbrowser:"+url);
            // An empty address does nothing; otherwise it goes to the detail activity in the
            // "custombrowserurl" extra.
            if (url.equals("")){
                return;
            }

		    Intent intent = new Intent(mContext, FloatWindowActivityDetail.class);
		    intent.putExtra("custombrowserurl", url);
		    mContext.startActivity(intent);
    	}
    	else if(value==ResUtil.getId(mContext,"obvifen_backpress_quit"))    //退出游戏
    	{
    		QdSdkManager.getInstance().Ondestroy();
    	}
    	else if(value==ResUtil.getId(mContext,"obvifen_backpress_bbs"))      //论坛链接
    	{
    		String url=HttpReq.bbsurl;
    		// Parameters are added only for logged-in users; others get the bare bbsurl.
    		if(CommMessage.havedlogin)
    		{
    			Map<String, String> params = ObvifenBaseInfo.getInstance().getQuitbbsParams(mContext);
    			// A map printed as "{a=1, b=2}" becomes "&a=1&b=2". Because the result starts with '&',
    			// bbsurl must already contain a query part.
    			String strparams=params.toString().replace('{', '&').replace('}', ' ').replaceAll(", ", "&").trim();
    			url+=strparams;
        		Log.e("bbsurl", "bbsurl:"+HttpReq.bbsurl); 
    		}

    		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
    				Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets the browser start even when mContext is not an Activity.
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(browserIntent);
    	}
	}
    
}

/*
 * Shows a screen with a back button and a list of the phone entries held in
 * CommMessage.sFindPhoneList, inflating one row layout per entry. Tapping an entry stores its text
 * in CommMessage.sFindUser, pops this view through the activity manager callback and pushes a
 * ResetPassView. The back image only pops this view.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManagerCallback;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.utils.CommMessage;

/**
 * 选择账号的对话框
 * */

public class AccountListViewNew extends BaseView {
	private Context mContext;
	private Activity ownerActivity;
	private IActivityManagerCallback activityMgr;
	private ListView list_item;
	private TextView list_item_null;
	private ImageView obvifen_back;
	
	public AccountListViewNew(Activity cActivity,
    		IActivityManagerCallback mgr) {
		// The layout is found by name through ResUtil from the activity's base context, and that
		// context is kept in mContext for later id lookups.
		super(cActivity.getBaseContext(),
				ResUtil.getLayoutId(cActivity.getBaseContext(), "obvifen_acclist"));
		this.mContext = cActivity.getBaseContext();
    	activityMgr = mgr;
    	ownerActivity = cActivity;
		// initView must run before setAdapter, because it is what assigns list_item.
		initView();
		PhoneListAdapter phoneListAdapter = new PhoneListAdapter();
	    list_item.setAdapter(phoneListAdapter);
	}
	
    private void initView(){
     	 list_item_null=(TextView) findViewById(ResUtil
					.getId(mContext, "list_item_null"));
    	// The list is shown and the empty-text view hidden whether or not the phone list has
    	// entries.
    	list_item_null.setVisibility(View.INVISIBLE);
    	 list_item=(ListView) findViewById(ResUtil
					.getId(mContext, "list_item"));
         obvifen_back = (ImageView) findViewById(ResUtil
 				.getId(mContext, "obvifen_back"));
    	 
         list_item.setVisibility(View.VISIBLE);
    	 list_item_null.setVisibility(View.INVISIBLE);
      
         
         // The view itself is the listener, and onClick tells the buttons apart by resource id.
         obvifen_back.setOnClickListener(this);
    }
    
	public void onClick(View v) {
		// The id is looked up by name on each click and compared with the clicked view's id.
		if (v.getId()==ResUtil.getId(mContext, "obvifen_back")) {
    		activityMgr.NewpopViewFromStack();
    	}
	}
    
	private class PhoneListAdapter extends ArrayAdapter<String> {
		private PhoneListAdapter(){
			super(mContext, ResUtil.getLayoutId(mContext,
					"obvifen_acclistadapter"), CommMessage.sFindPhoneList);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
            // A recycled row is reused, and a layout is inflated only when no row is passed in.
            if (row == null) {
                LayoutInflater inflater = ownerActivity.getLayoutInflater();
                row = inflater.inflate(
                		ResUtil.getLayoutId(mContext, "obvifen_acclistadapter"), parent, false);
            }
            final TextView tv;
            tv = (TextView) row.findViewById(ResUtil.getId(mContext, "phonetext"));
            // The text and listener are rebound on every call, so a recycled row always acts for
            // its current position.
            tv.setText(getItem(position));
            tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen entry is stored before the pop and push, so it is set by the time
					// ResetPassView is built.
					CommMessage.sFindUser=tv.getText().toString();
					activityMgr.NewpopViewFromStack();
					activityMgr.pushViewToStack(new ResetPassView(ownerActivity,activityMgr));
				}
			});
            return row;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}

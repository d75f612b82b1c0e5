/*
 * Shows a list of amount strings in a grid inside a dialog with no title and a transparent
 * background, and writes the tapped string into a view the caller supplies. The constructor
 * inflates the layout and limits the grid to three columns. It attaches the inner adapter, which
 * draws each string into an inflated row. The click handler stores the tapped index, dismisses the
 * dialog and copies that item's text into the target view. Callers read the stored index back
 * through getPosition.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;

import java.util.List;

public class AmountDialogHelper extends Dialog {
  private Context context; 
  
  /**
   * Index of the last tapped item. It stays 0 until a tap, so a value of 0 cannot tell "no
   * selection" apart from "first item".
   */
  private int position;
  
  /**
   * Builds a bare dialog with no content, grid or listener; only the other constructor sets these
   * up.
   */
  public AmountDialogHelper(Context context) {
    super(context); 
    this.context = context;
  }
 
  /**
   * edit must be a TextView or a subclass of it, because the click handler casts it. payNOList
   * must be non-null, because its size is read at once.
   */
  public AmountDialogHelper(Context context, List<String> payNOList, final View edit) { 
    super(context); 
    this.context = context;
    
    // The platform requires window features to be requested before setContentView, so this call
    // must stay above it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A fully transparent color replaces the default dialog frame, so only the layout's own
    // background shows.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));

    setContentView(ResUtil.getLayoutId(context, "obvifen_pay_amount_dialog"));
    setCanceledOnTouchOutside(true);

    GridView gridPay = (GridView) findViewById(ResUtil.getId(context, "obvifen_pay_amount_select"));
    int sum = payNOList.size();
    // The column count equals the item count, up to three. For example, 2 items give 2 columns,
    // and 5 items give 3 columns spread over two rows.
    if (sum<3) {
      gridPay.setNumColumns(sum);
    }else{
      gridPay.setNumColumns(3);
      sum=3;
    }
    
    MoneyAdapter adapter= new MoneyAdapter(payNOList);
    gridPay.setAdapter(adapter);
    gridPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // The outer field needs the qualifier because the callback parameter has the same name.
        AmountDialogHelper.this.position=position;
        dismiss();
        ((TextView)edit).setText(parent.getAdapter().getItem(position).toString());        
      }
    });
  }
  
  public int getPosition(){
    return position;
  }
  
  /**
   * Keeps a reference to the caller's list, not a copy of it.
   */
  class MoneyAdapter extends BaseAdapter {
    
    private List<String> payNOList;
    
    public MoneyAdapter(List<String> payNOList) {
      this.payNOList = payNOList;
    }

    @Override
    public int getCount() {
      return payNOList.size();
    }

    @Override
    public Object getItem(int position) {
      return payNOList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      
      // Reuses the recycled row when the grid passes one in; otherwise it inflates a new row with
      // no parent.
      LinearLayout amountListLayout = (LinearLayout) convertView;
      
      if(amountListLayout == null){
        LayoutInflater inflater = LayoutInflater.from(context);
        amountListLayout = (LinearLayout) inflater.inflate(
            ResUtil.getLayoutId(context, "obvifen_pay_amount_adaper"), null);
      
      }
      
      TextView tv = (TextView)amountListLayout.findViewById(ResUtil.getId(
          context, "obvifen_pay_amount_tv"));
      
      // Joining with the empty string turns a null element into the text "null" instead of
      // throwing.
      tv.setText(""+payNOList.get(position));
      
      return amountListLayout;
    }

  }
  
}

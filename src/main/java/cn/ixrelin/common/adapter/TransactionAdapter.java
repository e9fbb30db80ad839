/*
 * Renders a list of balance records whose element class depends on the BalanceDetailType given to
 * setData: PaymentVo for CONSUME, RefundRecord for RECHARGE and RefundDetail for REFUND. getView
 * chooses the texts, visibilities and click listener per type, and rows alternate background
 * colours by position. The click listeners in this package read context and items directly, so
 * those fields are package-private.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.BalanceDetailType;
import cn.ixrelin.model.PaymentVo;
import cn.ixrelin.model.RefundDetail;
import cn.ixrelin.model.RefundRecord;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	/**
	 * Must match the element class of items, since getView casts every element according to this
	 * value.
	 */
	private BalanceDetailType type;

	public TransactionAdapter(Context ctx) {
		super();
		this.context = ctx;
	}

	
	/**
	 * List and type are replaced together and the view is refreshed at once, so getView does not
	 * pair a list with another list's type.
	 */
	public void setData(ArrayList orders,BalanceDetailType type) {
		this.items = orders;
		this.type=type;
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class TransactionViewHolder{
		TextView titleView;
		TextView subtitleView;
		TextView amountView;
		ImageView dividerView;
	}

	@Override
	public View getView( int position, View convertView,ViewGroup parent ) {
		TransactionViewHolder holder=new TransactionViewHolder();
		if ( convertView == null ) {
			LayoutInflater inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)); 
			convertView = inflater.inflate ( R.layout.transaction_list_item, null );
			holder.titleView=(TextView)convertView.findViewById(R.id.textview_1);
			holder.subtitleView=(TextView)convertView.findViewById(R.id.textview_2);
			holder.amountView=(TextView)convertView.findViewById(R.id.textview_3);
			holder.dividerView=(ImageView)convertView.findViewById(R.id.v_line_1);
			convertView.setTag(holder);
		} else{
			holder=(TransactionViewHolder)convertView.getTag();
		}
		
		// A type matching none of the three branches leaves the row's texts and visibilities as
		// they were last bound.
		if(type==BalanceDetailType.CONSUME){
			final PaymentVo paymentVo=(PaymentVo)items.get(position);
			holder.titleView.setText(paymentVo.getPayInfo());
			holder.amountView.setText(paymentVo.getTransId());
			// A new listener per bind carries the current position; the amount view shows the
			// transaction id, and tapping it opens the order details.
			holder.amountView.setOnClickListener(new ConsumeOrderClickListener(this,position));
			holder.subtitleView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}else if(type==BalanceDetailType.RECHARGE){
			final RefundRecord record=(RefundRecord)items.get(position);
			holder.titleView.setText(String.valueOf(record.getAmount())+record.getDescription());
			holder.amountView.setText(record.getCreateTime());
			// Cleared so a recycled row does not keep a consume or refund listener.
			holder.amountView.setOnClickListener(null);
			holder.subtitleView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}else if(type==BalanceDetailType.REFUND){
			final 	RefundDetail detail=(RefundDetail)items.get(position);
			holder.titleView.setText("￥"+String.valueOf(detail.getAmount()));
			holder.amountView.setText(detail.getTransId());
			// Refund rows are the only ones that show the subtitle and divider; the other branches
			// hide both.
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(detail.getDescription());
			holder.amountView.setOnClickListener(new RefundOrderClickListener(this,position));
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		// Odd positions use tran_item_bg and even ones use white. For example, position 3 gets
		// tran_item_bg and position 4 gets white.
		if(position%2==1){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.tran_item_bg));
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
 
		return convertView;
	}

 
 

	
}

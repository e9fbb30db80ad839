/*
 * Opens OrderDetailActivity for the RefundDetail at a fixed list position, passing its transaction
 * id as "orderNumber".
 */
package cn.ixrelin.common.adapter;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.RefundDetail;
import cn.ixrelin.module.activity.OrderDetailActivity;

class RefundOrderClickListener implements View.OnClickListener{
	final TransactionAdapter adapter;
	final int position;
	
 
	RefundOrderClickListener(TransactionAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(adapter.context, OrderDetailActivity.class);
		// The cast requires adapter.items to still hold RefundDetail elements, meaning the adapter
		// type is REFUND at click time.
		intent.putExtra("orderNumber", ((RefundDetail)adapter.items.get(position)).getTransId());
		adapter.context.startActivity(intent);
	}

}

/*
 * Opens OrderDetailActivity for the PaymentVo at a fixed list position, passing its transaction id
 * under the "orderNumber" extra.
 */
package cn.ixrelin.common.adapter;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.PaymentVo;
import cn.ixrelin.module.activity.OrderDetailActivity;

class ConsumeOrderClickListener implements View.OnClickListener{
	final TransactionAdapter adapter;
	/**
	 * Fixed when the row is bound, so the click reads whatever item sits at this index in
	 * adapter.items at click time.
	 */
	final int position;
	
	ConsumeOrderClickListener(TransactionAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(adapter.context, OrderDetailActivity.class);
		intent.putExtra("orderNumber", ((PaymentVo)adapter.items.get(position)).getTransId());
		adapter.context.startActivity(intent);
	}

}

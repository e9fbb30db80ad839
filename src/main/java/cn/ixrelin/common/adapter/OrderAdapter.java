/*
 * Feeds Order items into TaskOrderItemView rows. Each row is built with the activity and the
 * shared OrderActionListener, so row actions reach the same listener. setOrders stores the list
 * without notifying.
 */
package cn.ixrelin.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ixrelin.common.business.share.listener.OrderActionListener;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.widget.order.task.TaskOrderItemView;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	Activity activity;
	ArrayList orders;
	OrderActionListener actionListener;

	public OrderAdapter(Activity activity,OrderActionListener actionListener) {
		super();
		this.activity = activity;
		this.actionListener=actionListener;
	}

	public void setOrders(ArrayList orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? ((Order) orders.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
 

	@Override
	public View getView( int position, View convertView,ViewGroup parent ) {
		TaskOrderItemView tView=null;
		if ( convertView == null ) {
			tView=  new TaskOrderItemView(activity,actionListener);
		} else{
			// Recycled views are cast to TaskOrderItemView, which holds as long as this adapter
			// created every row of the list.
			tView=(TaskOrderItemView)convertView;
		}
		
		// bindOrder receives the raw list element, and the same view is returned as the row.
		tView.bindOrder(orders.get(position));
		
 
		return tView;
	}

	
	
	

	
}

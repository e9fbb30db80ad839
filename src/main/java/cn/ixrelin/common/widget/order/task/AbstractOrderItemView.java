/*
 * Base for order list item views. The constructor stores the context, gets a LayoutInflater and
 * then calls initViews, so fields that subclasses assign in their own constructors are still unset
 * while initViews runs.
 */
package cn.ixrelin.common.widget.order.task;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class AbstractOrderItemView extends LinearLayout {

	protected Context context;
	protected LayoutInflater inflater;
	
	public AbstractOrderItemView(Context context) {
		super(context);
		this.context = context;
		inflater  = (LayoutInflater)this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		initViews();
	}
	
	protected abstract void initViews();
	
}

/*
 * Opens the order detail screen for a tapped row. The adapter item at that position is read as a
 * map, and its orderNumber value is passed as the orderNumber extra. The dialog is dismissed after
 * the activity is started.
 */
package cn.ixrelin.common.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.module.activity.OrderDetailActivity;

import java.util.HashMap;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final ListDialog.ListDialogBuilder builder;

	ListItemClickListener(ListDialog.ListDialogBuilder builder)
	{
		this.builder = builder;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(builder.context, OrderDetailActivity.class);
		intent.putExtra("orderNumber", (String) ((HashMap)builder.adapter.getItem(position)).get("orderNumber"));
		builder.context.startActivity(intent);
		builder.dialog.dismiss();
	}


}

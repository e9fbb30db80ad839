/*
 * A centered dialog that lists orders through OrderDialogAdapter, built by ListDialogBuilder.
 * create() builds the dialog from list_dialog_layout, and bindViews creates a fresh adapter and
 * attaches ListItemClickListener and ListCloseListener. setItems then fills the adapter.
 * getOrCreate reuses the dialog once it is built, and the builder can carry an arbitrary tag for
 * the caller.
 */
package cn.ixrelin.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.adapter.OrderDialogAdapter;
import com.wlx.common.util.DisplayUtils;

import java.util.ArrayList;

public class ListDialog extends Dialog
{

	public Context context;
	/**
	 * Read by onKeyDown; setCancelable here only updates this field.
	 */
	private boolean cancelable = true;

	public ListDialog(Context context, int layout)
	{
		super(context, R.style.AlertDlgStyle);
		this.setContentView(layout);
		this.context = context;
		this.cancelable = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		this.getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back event with repeat count 0 is consumed. Every other key event returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (cancelable)
			{
				cancel();
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Width is the display width less 50 dp, recomputed on every start.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		getWindow().setLayout(display.getWidth()-DisplayUtils.dpToPx(50.0F), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	public static class ListDialogBuilder
	{
		ListDialog dialog;
		Context context;
		private ListView listView;
		private TextView titleView;
		private Button closeButton;
		
		OrderDialogAdapter adapter;
		
		private Object tag;
		

		public ListDialogBuilder(Context context)
		{
			this.context = context;
		}

		/**
		 * Each call replaces the adapter, so items set before a later create() are not carried
		 * over.
		 */
		private void bindViews()
		{
			this.adapter = new OrderDialogAdapter(context);
			
			titleView = (TextView) dialog.findViewById(R.id.titile_txt);
			listView = (ListView) dialog.findViewById(R.id.listview);
			closeButton = (Button) dialog.findViewById(R.id.close_btn);
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ListItemClickListener(this));
			closeButton.setOnClickListener(new ListCloseListener(this));
		}

		public ListDialog create()
		{
			dialog = new ListDialog(this.context, R.layout.list_dialog_layout);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			bindViews();
			return dialog;
		}
		
		/**
		 * A null or empty list leaves the adapter unchanged. Needs create() first, since the
		 * adapter is built there; returns the current dialog.
		 */
		public ListDialog setItems(ArrayList list){
			if(list!= null && list.size()>0){
				adapter.setItems(list);
				adapter.notifyDataSetChanged();
			}
			return dialog;
		}

		public void setTag(Object tag)
		{
			this.tag = tag;
		}
		
		/**
		 * Builds the dialog on the first call only; later calls return the same instance.
		 */
		public ListDialog getOrCreate(){
			if(dialog == null){
				dialog = 	create();
			}
			return dialog;
		}
		
		public Object getTag(){
			return tag;
		}
		
	}
}

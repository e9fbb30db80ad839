/*
 * A centered confirm dialog with a title, a message and two buttons, built through
 * CommDialogBuilder. create() builds the dialog from comm_dialog_layout. bindViews then finds the
 * views, applies any texts stored earlier and attaches CommDialogOkListener and
 * CommDialogCancelListener, which run the builder's callbacks and then dismiss. The text setters
 * only store strings, so call them before create(). The color, gravity, size and head-visibility
 * setters write to the views directly, so they need create() first. The cancelable flag drives
 * both the back-key handling and the platform's own cancel behaviour.
 */
package cn.ixrelin.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import com.wlx.common.util.DisplayUtils;

public class CommDialog extends Dialog
{

	public Context context;
	/**
	 * Read by onKeyDown to decide whether back cancels; starts true and changes only through
	 * setCancelable.
	 */
	private boolean cancelable = true;

	public CommDialog(Context context, int layout)
	{
		super(context, R.style.AlertDlgStyle);
		this.setContentView(layout);
		this.context = context;
		this.cancelable = true;
	}

	/**
	 * setCanceledOnTouchOutside(true) also makes the dialog cancelable if it was not, so
	 * super.setCancelable(cancelable) runs after it to restore a false flag set before the dialog
	 * was first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		this.getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
		super.setCancelable(cancelable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back event with repeat count 0 is consumed. Every other key event returns false
		// and falls through to default handling, including a back event with any other repeat
		// count.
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
	 * Runs on every start, so the width follows the display width at the moment the dialog is
	 * shown.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		// Width is the display width less DisplayUtils.dpToPx(50), which leaves a margin around
		// the dialog. Height wraps the content.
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
		// Records the flag that onKeyDown reads and passes it to the platform's own cancel
		// handling.
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}

	/**
	 * Holds the texts and callbacks for one dialog; dialog stays null until create() runs.
	 */
	public static class CommDialogBuilder
	{
		CommDialog dialog;
		Context context;

		private ImageView headLine;
		private TextView titleView;
		private TextView messageView;
		private Button okButton;
		private Button cancelButton;

		private String messageText;
		private String titleText;
		private String okText;
		private String cancelText;

		/**
		 * CommDialogOkListener reads this on every click, so setting it after create() still takes
		 * effect.
		 */
		public View.OnClickListener positiveListener;
		/**
		 * CommDialogCancelListener reads this the same way; it is package-visible and has no
		 * setter, so it is assigned directly.
		 */
		View.OnClickListener negativeListener;

		public CommDialogBuilder(Context context)
		{
			this.context = context;
		}

		/**
		 * Title and head line start hidden on every create, and setHeadVisibility can show them
		 * again. Each text is applied only when non-empty, so a null or empty value keeps the
		 * layout's own text.
		 */
		private void bindViews()
		{
			titleView = (TextView) dialog.findViewById(R.id.titile_txt);
			messageView = (TextView) dialog.findViewById(R.id.message_txt);
			headLine = (ImageView) dialog.findViewById(R.id.head_line);
			okButton = (Button) dialog.findViewById(R.id.ok_btn);
			cancelButton = (Button) dialog.findViewById(R.id.cancle_btn);
			
			titleView.setVisibility(View.GONE);
			headLine.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(this.titleText))
			{
				titleView.setText(this.titleText);
			}
			if (!TextUtils.isEmpty(this.messageText))
			{
				messageView.setText(this.messageText);
			}
			if (!TextUtils.isEmpty(this.okText))
			{
				okButton.setText(this.okText);
			}
			if (!TextUtils.isEmpty(cancelText))
			{
				cancelButton.setText(cancelText);
			}

			okButton.setOnClickListener(new CommDialogOkListener(this));
			cancelButton.setOnClickListener(new CommDialogCancelListener(this));

		}

		public CommDialogBuilder setPositiveListener(View.OnClickListener positiveListener)
		{
			this.positiveListener = positiveListener;
			return this;
		}

		public CommDialogBuilder setOkText(String okText)
		{
			this.okText = okText;
			return this;
		}

		/**
		 * Each call builds a new dialog and rebinds the views, replacing the dialog field that the
		 * button listeners read at click time.
		 */
		public CommDialog create()
		{
			dialog = new CommDialog(this.context, R.layout.comm_dialog_layout);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			bindViews();
			return dialog;
		}

		/**
		 * Writes to the bound message view, so it works only after create().
		 */
		public void setMessageGravity(int gravity)
		{
			messageView.setGravity(gravity);
		}

		public void setMessageTextSize(int size)
		{
			messageView.setTextSize(size);
		}

		/**
		 * colorId is a color resource id resolved through the context's resources; okButton exists
		 * only after create().
		 */
		public CommDialogBuilder setOkTextColor(int colorId)
		{
			okButton.setTextColor(this.context.getResources().getColor(colorId));
			return this;
		}

		/**
		 * Stored only; bindViews applies it, so call this before create().
		 */
		public CommDialogBuilder setCancelText(String cancelText)
		{
			this.cancelText = cancelText;
			return this;
		}

		/**
		 * Same as setOkTextColor but for the cancel button; needs create() first.
		 */
		public CommDialogBuilder setCancelTextColor(int colorId)
		{
			cancelButton.setTextColor(this.context.getResources().getColor(colorId));
			return this;
		}

		public CommDialogBuilder setMessageText(String msg)
		{
			messageText = msg;
			return this;
		}

		/**
		 * Applies one visibility to both the title and the head line; needs create() first.
		 */
		public CommDialogBuilder setHeadVisibility(int visiblity)
		{
			titleView.setVisibility(visiblity);
			headLine.setVisibility(visiblity);
			return this;
		}
	}
}

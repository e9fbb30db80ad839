/*
 * A dialog centred on screen, 50 dp narrower than the default display and as tall as its content.
 * Its Builder creates the dialog from a fixed layout and finds the title, message, header image
 * and two buttons. It hides the title and header, fills in any non-empty strings, and wires the
 * buttons to ConfirmClickListener and CancelClickListener. Those listeners call the builder's
 * listeners and then dismiss. setTitleVisibility touches views that bindViews assigns, so it works
 * only after build().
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;

import com.wlx.common.util.DisplayUtils;

public class CenterDialog extends Dialog {

private boolean cancelable = true;
public Context context;

@Override
public void setCancelable(boolean cancel) {
	this.cancelable = cancel;
}

public CenterDialog(Context context, int layoutResourceId) {
	super(context, R.style.AlertDlgStyle);
	setContentView(layoutResourceId);
	this.context = context;
	cancelable = true;
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	getWindow().setGravity(Gravity.CENTER);
	setCanceledOnTouchOutside(true);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is handled only when the event's repeat count is exactly 1; any other back event
	// returns false unconsumed. When handled, it cancels only if the own flag is set and consumes
	// the event either way.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1) {
		if (cancelable)
			cancel();
		return true;
	}
	return false;
}

@Override
protected void onStart() {
	super.onStart();
	WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
	Display display = manager.getDefaultDisplay();
	// Width example: if dpToPx(50) returns 150, a 1080 px display gives a 930 px wide window.
	getWindow().setLayout(display.getWidth() - DisplayUtils.dpToPx(50.0F), LayoutParams.WRAP_CONTENT);
}

@Override
protected void onStop() {
	super.onStop();
}

public static class Builder {

	Context context;

	private ImageView headLine;

	private TextView titleText;

	private TextView messageText;

	private Button okButton;
	private Button cancelButton;

	private String titleString;
	private String messageString;
	private String okString;
	private String cancelString;

	/**
	 * Read by CancelClickListener. Null means the cancel button only dismisses.
	 */
	View.OnClickListener cancelListener;

	/**
	 * Set through setOkListener and read by ConfirmClickListener. Null means the OK button only
	 * dismisses.
	 */
	public View.OnClickListener positiveListener;

	/**
	 * Null until build(). Both button listeners dismiss through this field.
	 */
	CenterDialog dialog;

	public Builder(Context context) {
		this.context = context;
	}

	private void bindViews() {
		this.titleText = (TextView) dialog.findViewById(R.id.titile_txt);
		this.messageText = (TextView) dialog.findViewById(R.id.message_txt);
		this.headLine = (ImageView) dialog.findViewById(R.id.head_line);
		this.okButton = (Button) dialog.findViewById(R.id.ok_btn);
		this.cancelButton = (Button) dialog.findViewById(R.id.cancle_btn);

		// Title and header start hidden; setTitleVisibility after build() can show them. A
		// non-empty title is still written into the hidden view.
		titleText.setVisibility(View.GONE);
		headLine.setVisibility(View.GONE);

		// Null or empty strings leave the layout's own text in place.
		if (!TextUtils.isEmpty(titleString)) {
			titleText.setText(titleString);
		}
		if (!TextUtils.isEmpty(messageString)) {
			messageText.setText(messageString);
		}
		if (!TextUtils.isEmpty(okString)) {
			okButton.setText(okString);
		}
		if (!TextUtils.isEmpty(cancelString)) {
			cancelButton.setText(cancelString);
		}

		okButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Call only after build(), since both views are assigned in bindViews.
	 */
	public Builder setTitleVisibility(int visibility) {
		titleText.setVisibility(visibility);
		headLine.setVisibility(visibility);
		return this;
	}

	public Builder setOkListener(View.OnClickListener listener) {
		this.positiveListener = listener;
		return this;
	}

	public CenterDialog build() {
		dialog = new CenterDialog(context, R.layout.payback_dialog_layout);
		// Pans the window rather than resizing it when the soft keyboard opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		bindViews();
		return dialog;
	}
}
}

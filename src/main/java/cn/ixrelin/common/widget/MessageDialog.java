/*
 * A centred one-button message dialog, 50 dp narrower than the display and as tall as its content.
 * Its Builder builds the dialog from a fixed layout and copies any non-empty message and button
 * text into the views. It then attaches a MessageDialogPositiveListener that is given the builder.
 * The back key cancels only while the own cancelable flag is true.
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
import android.widget.TextView;

import cn.ixrelin.R;

import com.wlx.common.util.DisplayUtils;

public class MessageDialog extends Dialog {

/**
 * Read only by onKeyDown. setCancelable stores here and skips the superclass, so outside-touch
 * cancelling from onCreate still applies.
 */
private boolean cancelable = true;
public Context context;

@Override
public void setCancelable(boolean cancel) {
	this.cancelable = cancel;
}

public MessageDialog(Context context, int layoutResourceId) {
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
	// Only a back event with repeat count 0 is handled here. Any other back event returns false.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		// Consumed even when not cancelable, so a non-cancelable dialog ignores back.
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
	// Computed in onStart once the window exists. For example, a 720 px display and a dpToPx
	// result of 100 give 620 px.
	getWindow().setLayout(display.getWidth() - DisplayUtils.dpToPx(50.0F), LayoutParams.WRAP_CONTENT);
}

@Override
protected void onStop() {
	super.onStop();
}

public static class Builder {
	Context context;
	private TextView messageText;
	private Button okButton;
	private String messageString;
	private String okString;
	public View.OnClickListener clickListener;
	/**
	 * Null until build() assigns it. bindViews looks up its views through it, so it must run
	 * after.
	 */
	MessageDialog dialog;

	public Builder(Context context) {
		this.context = context;
	}

	private void bindViews() {
		this.messageText = (TextView) dialog.findViewById(R.id.message_txt);
		this.okButton = (Button) dialog.findViewById(R.id.ok_btn);

		if (!TextUtils.isEmpty(messageString)) {
			messageText.setText(messageString);
		}
		if (!TextUtils.isEmpty(okString)) {
			okButton.setText(okString);
		}
		okButton.setOnClickListener(new MessageDialogPositiveListener(this));
	}

	public MessageDialog build() {
		dialog = new MessageDialog(context, R.layout.dialog_voice_layout);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bindViews();
		return dialog;
	}
}
}

/*
 * A dialog anchored to the bottom of the screen that fills the width and wraps its content height,
 * opened with the standard dialog animation. The back key cancels it only while its own cancelable
 * flag is set. The nested builder creates the dialog from a fixed layout, then looks up two text
 * views and attaches click handlers that are given the builder itself. The builder's dialog field
 * stays null until build() runs.
 */
package cn.ixrelin.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixrelin.R;

public class BottomDialog extends Dialog {

/**
 * Own flag read by onKeyDown. The overridden setCancelable stores into it without calling the
 * superclass, so outside-touch cancelling set in onCreate is unaffected.
 */
private boolean cancelable = true;
public Context context;

@Override
public void setCancelable(boolean cancel) {
	this.cancelable = cancel;
}

public BottomDialog(Context context, int layoutResourceId) {
	super(context, R.style.AlertDlgStyle);
	setContentView(layoutResourceId);
	this.context = context;
	cancelable = true;
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	getWindow().setGravity(Gravity.BOTTOM);
	setCanceledOnTouchOutside(true);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key is consumed even when the dialog is not cancelable, so with the flag false a
	// back press does nothing. There is no repeat-count check, so each repeat of a held key also
	// arrives here.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (cancelable)
			cancel();
		return true;
	}
	return false;
}

@Override
protected void onStart() {
	super.onStart();
	// Set in onStart, once the window exists, so the width is the full screen and the height
	// follows the content.
	getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
}

@Override
protected void onStop() {
	super.onStop();
}

public static class BonusDialogBuilder {
	Activity activity;
	BottomDialog dialog;
	private TextView cancelText;
	private TextView bonusText;

	View.OnClickListener clickListener;

	public BonusDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	private void bindViews() {
		this.cancelText = (TextView) dialog.findViewById(R.id.cancle_txt);
		bonusText = (TextView) dialog.findViewById(R.id.bonus_txt);

		cancelText.setOnClickListener(new DialogDismissListener(this));
		bonusText.setOnClickListener(new DialogDismissAndClickListener(this));
	}

	public BottomDialog build() {
		// The layout must hold both text view ids that bindViews looks up, or setting the click
		// listeners fails on a null view.
		dialog = new BottomDialog(activity, R.layout.bonus_layout);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bindViews();
		return dialog;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
}
}

/*
 * Dismisses the captcha dialog and clears the builder's reference to it. It then reports
 * cancellation through the callback's second slot with two nulls.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.CenteredDialog.CaptchaDialogBuilder;

class CaptchaCancelListener implements View.OnClickListener {
	final CaptchaDialogBuilder builder;

	CaptchaCancelListener(CaptchaDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		builder.dialog.dismiss();
		builder.dialog = null;
		builder.callback.onSecond(null, null);
	}
}

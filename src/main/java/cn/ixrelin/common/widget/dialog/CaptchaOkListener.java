/*
 * Sends the typed captcha text and the current captcha key to the callback's first slot when a
 * callback is set. This listener itself leaves the dialog open.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.common.widget.dialog.CenteredDialog.CaptchaDialogBuilder;

class CaptchaOkListener implements View.OnClickListener {
	final CaptchaDialogBuilder builder;

	CaptchaOkListener(CaptchaDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View arg0) {
		if (builder.callback != null) {
			String captcha = builder.captchaEdit.getText().toString();
			builder.callback.onFirst(captcha, builder.captchaKey);
		}
	}
}

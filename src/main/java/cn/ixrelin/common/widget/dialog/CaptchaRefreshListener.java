/*
 * Queues a new CaptchaJob on the app's HTTP client when the captcha image is tapped. The job
 * reuses the tag, type and code stored earlier by setRequest.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;

import cn.ixrelin.AppUtils;
import cn.ixrelin.common.widget.dialog.CenteredDialog.CaptchaDialogBuilder;
import cn.ixrelin.job.CaptchaJob;

class CaptchaRefreshListener implements View.OnClickListener {
	final CaptchaDialogBuilder builder;

	CaptchaRefreshListener(CaptchaDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View v) {
		AppUtils.getHttpClient(builder.context).addJob(
				new CaptchaJob(builder.requestTag, builder.requestType, builder.requestCode));
	}
}

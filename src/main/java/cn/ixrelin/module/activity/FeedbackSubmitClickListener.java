/*
 * Submit handler for the feedback screen: it reads the activity's feedback text and shows a short
 * toast if the text is blank. Otherwise it shows the activity's progress dialog and queues a
 * FeedbackJob on the activity's request sender.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.job.FeedbackJob;

/**
 * Refuses empty feedback; otherwise posts it through FeedbackJob.
 */
class FeedbackSubmitClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.feedbackEdit.getText().toString();
		if (StringUtils.isBlank(content)) {
			CustomToast.make(activity, activity.getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.progressDialog = CommonUtils.showProgressDialog(activity, true, "", activity.progressDialog);
		// The blank check uses the raw text, but the job gets the trimmed text, so "  good app  "
		// is sent as "good app". The title comes from the feedback_title string.
		activity.requestSender.addJob(new FeedbackJob(activity.getString(R.string.feedback_title), content.trim()));
	}
}

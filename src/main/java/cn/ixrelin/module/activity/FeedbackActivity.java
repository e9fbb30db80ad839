/*
 * Collects feedback text and shows the server's answer. Clicks go to FeedbackSubmitClickListener,
 * which receives this activity, and the KeyValue reply is handled on the main thread. An OK reply
 * shows a success toast and closes the screen, and anything else toasts the returned message.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.KeyValue;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

/**
 * 意见反馈: the typed text is posted through FeedbackJob, whose reply comes back as a KeyValue
 * (message, status).
 */
public class FeedbackActivity extends BaseTemplateActivity {
	EditText feedbackEdit;
	private Button submitButton;
	/**
	 * Job queue obtained from AppUtils.getHttpClient in onCreate.
	 */
	JobManager requestSender;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestSender = AppUtils.getHttpClient(this);
		// Registered in onCreate and removed in onDestroy, so replies that arrive after destroy
		// are not delivered here.
		EventBus.getDefault().register(this);
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle(getString(R.string.feedback_title));
		feedbackEdit = (EditText) findViewById(R.id.et_feedback);
		submitButton = (Button) findViewById(R.id.next_btn);
	}

	@Override
	protected void setListener() {
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	public void onEventMainThread(KeyValue event) {
		progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
		// event.value holds the status and event.key the message; the match on OK ignores case.
		if ("OK".equalsIgnoreCase(event.value)) {
			CustomToast.make(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			CustomToast.make(this, event.key, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * A screen for rating the courier of one order. The order is passed in the intent under
 * "SSTASK_INFO". On creation it queues a RatingLabelsJob, whose RatingLabelsModel reply supplies
 * the comment labels shown by RatingPage. A submission reply arrives as ExtraModelE. On success
 * the rating is written onto the order and the order is returned to the caller with result code
 * 100. A modal progress dialog is shown through showLoading while the submission is pending.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.AppUtils;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.RatingPage;
import cn.ixrelin.net.event.ExtraModelE;
import cn.ixrelin.net.event.RatingLabelsModel;
import cn.ixrelin.job.RatingLabelsJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class RatingCouriesAcitity extends BaseTemplateActivity {

	private JobManager requestExecutor;

	RatingPage ratingPage;

	Order order;

	ProgressDialog progressDialog;

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so the cancel listener runs only
	 * when cancel() is called in code.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("验证中。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new RatingCancelListener(this));
	}

	/**
	 * Creates the dialog lazily. When showing, it hides the keyboard, then swaps in a custom view
	 * reading "提交中", which replaces the default "验证中" message.
	 */
	final void showLoading(boolean loading) {
		if (progressDialog == null) {
			initProgressDialog();
		}
		if (loading) {
			final InputMethodManager manager = AppUtils.getInputMethodManager(getApplicationContext());
			if (manager != null && getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			    		InputMethodManager.HIDE_NOT_ALWAYS);
			}
			progressDialog.show();
			LinearLayout layout = new LinearLayout(this);
			View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView noteText = (TextView) view.findViewById(R.id.note_txt);
			noteText.setText("提交中");
			layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.CENTER);
			progressDialog.setContentView(layout);
		} else {
			progressDialog.dismiss();
		}
	}

	private void requestPlaceTask() {
		requestExecutor.addJob(new RatingLabelsJob());
	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		// The back button is hidden so the screen is left through the rating flow.
		titleBar.setLeftButtonVisibility(View.GONE);
		titleBar.setTitle("评价本次服务");
		ratingPage = (RatingPage) findViewById(R.id.viewRatingPage);
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void initData() {
		order = (Order) (getIntent().getSerializableExtra("SSTASK_INFO"));
		// The rating starts at 0 for the order passed in.
		ratingPage.setRatingData(0f, order);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_layout);
		EventBus.getDefault().register(this);
		requestExecutor = AppUtils.getHttpClient(this);
		requestPlaceTask();
		requestExecutor.addJob(new StatisticsJob(20));
	}

	@Override
	protected void onDestroy() {
		if (ratingPage != null) {
			ratingPage.release();
		}
		// Dismisses the dialog before the window is destroyed, so a pending submission does not
		// leave it attached.
		showLoading(false);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(RatingLabelsModel event) {
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			// Labels are applied only on an OK status; a failed label request leaves the page
			// without them.
			ratingPage.setComments(event.getItems());
		}
	}

	public void onEventMainThread(ExtraModelE event) {
		showLoading(false);
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			// The caller receives the same order, now carrying the rank and the ranked flag, under
			// the key it was sent with.
			order.setCarrierRank(ratingPage.getRatingPostEntity());
			order.setRankedCouriers(true);
			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", order);
			setResult(100, intent);
			finish();
			CustomToast.make(this, "评价提交成功", Toast.LENGTH_SHORT).show();
		} else {
			// Falls back to a generic failure text when the server gives no message.
			String msg = event.getMessage() != null ? event.getMessage() : "提交失败了";
			CustomToast.make(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setListener() {
		ratingPage.setEventCallback(new RatingPageListener(this));
	}
}

/*
 * Shows the rating form for the OrderTask passed in the "SSTASK_INFO" extra and returns the rated
 * task to the caller. onCreate registers with EventBus and asks the server for the rating options,
 * which arrive as RatingListEvent and go to RatingPage. The submit reply arrives as
 * RatingSubmitEvent and always hides the progress dialog. On success the task is updated and sent
 * back with result code 100, and the screen finishes.
 */
package cn.ixrelin.activity;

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

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.net.event.RatingListEvent;
import cn.ixrelin.net.event.RatingSubmitEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.RatingListRequest;
import cn.ixrelin.order.OrderTask;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;
import cn.ixrelin.widget.RatingPage;

import com.http.request.core.OrderService;

import de.greenrobot.event.EventBus;

/**
 * 评价界面
 */
public class RatingCouriesAcitity extends BaseActivity {
	private OrderService requestManager;


	OrderTask task;
	RatingPage ratingPage;
	ProgressDialog progressDialog;

	/**
	 * The dialog is not cancelable, so back or an outside tap cannot close it; only the submit
	 * reply or onDestroy dismisses it.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("验证中。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new RatingProgressCancelListener(this));
	}

	/**
	 * Creates the dialog on first use. When showing, it hides the keyboard only if a view has
	 * focus, since that view supplies the window token. It then replaces the dialog content with
	 * progress_dialog_view after show(), so ProgressDialog's own layout, built on first show, does
	 * not overwrite it. Hiding just dismisses.
	 */
	final void showProgress(boolean show) {
		if(progressDialog == null) initProgressDialog();
		if(show){
			InputMethodManager inputManager = AppComponents.getInputMethodManager(getApplicationContext());
			if(inputManager != null && getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			progressDialog.show();
			LinearLayout loadlayout = new LinearLayout(this);
			View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view,null);
			TextView noteTxt = (TextView) view.findViewById(R.id.note_txt);
			noteTxt.setText("提交中");
			loadlayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			loadlayout.setGravity(Gravity.CENTER);
			progressDialog.setContentView(loadlayout);
		}else{
			progressDialog.dismiss();
		}
	}

	private void requestRating() {
		requestManager.add(new RatingListRequest());
	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		// The back button is hidden; the screen closes through a successful submit or the system
		// back key, which onKeyDown passes on unchanged.
		titleBar.setLeftButtonVisibility(View.GONE);
		titleBar.setTitle("评价本次服务");
		ratingPage = (RatingPage) findViewById(R.id.viewRatingPage);
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void initData() {
		// The task must be present, because the submit handler writes into it and returns it.
		task = (OrderTask) getIntent().getSerializableExtra("SSTASK_INFO");
		ratingPage.bindTask(0.0F, task);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_layout);
		// Registered before the requests below so their replies are not missed.
		EventBus.getDefault().register(this);
		requestManager = AppComponents.getRequestService(this);
		requestRating();
		requestManager.add(new PageRequest(20));

	}

	@Override
	protected void onDestroy() {
		if (ratingPage != null)
			ratingPage.release();
		showProgress(false);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(RatingListEvent event) {
		// Ratings are applied only on "OK"; a failed reply leaves the page as it was.
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			ratingPage.setRatings(event.getRatings());
		}
	}

	public void onEventMainThread(RatingSubmitEvent event) {
		showProgress(false);
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			// The task is updated before it is put in the result Intent, so the caller receives
			// the rated state.
			task.setRatingPostEntity(ratingPage.getRatingPostEntity());
			task.setRated(true);

			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", task);
			setResult(100, intent);
			finish();

			// The toast is shown after finish() has been called on this screen.
			MessageToast.makeText(this, "评价提交成功",
					0).show();
		} else {
			// A default message is used when the server gives none; the screen stays open so the
			// user can submit again.
			String msg="提交失败了";
			if (event.getMessage() != null){
				msg=event.getMessage();
			}

			MessageToast.makeText(this, msg,
					1).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {

		return super.onKeyDown(keyCode, ev);
	}

	@Override
	protected void setListener() {
		ratingPage.setEventCallback(new RatingPageCallback(this));
	}
}

/*
 * Lets the user file a complaint about the courier of an order by picking complaint categories
 * from a grid and adding free text. The category list is loaded on open through a queued job, and
 * its reply arrives over EventBus to switch between loading, failure and content overlays. On
 * submit, the selected items are folded into a category id string and appended to the detail text
 * before a single request is queued. A successful reply marks the order as complained, returns it
 * with result code 105 and closes the screen.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.ComplainListAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.ComplainItem;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.net.event.ComplainListEvent;
import cn.ixrelin.net.event.ComplainSubmitEvent;
import cn.ixrelin.net.request.ComplainListRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.SubmitComplainRequest;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.path.android.jobqueue.JobManager;
import com.wlx.common.imagecache.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ComplainActivity extends BaseActivity {

	private JobManager dataManager;
	private View loadingView;
	private View failLoadingView;
	private Button postButton;
	private TextView userNameView;
	private TextView userTelView;
	private TextView userServiceCountView;
	private RatingBar userRatingBar;
	private ImageView userImageView;
	private GridView gridView;
	private OrderTask taskInfo;
	private EditText feedbackEdit;
	/**
	 * Complaint categories shown in the grid; refilled in place by the list handler and scanned
	 * for selected entries on submit.
	 */
	ArrayList complainItems;
	ComplainListAdapter adapter;
	ProgressDialog progressDialog;

	/**
	 * The loading overlay is shown only while nothing is loaded, so a retry keeps any existing
	 * grid on screen.
	 */
	final void loadComplainData() {
		if (complainItems == null || complainItems.size() == 0) {
			showState(0);
		}
		dataManager.addJob(new ComplainListRequest());
	}

	/**
	 * 0 shows loading, 1 shows the retry view, and 2 hides both overlays. Other codes are ignored.
	 */
	private void showState(int state) {
		switch (state) {
		case 1:
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.VISIBLE);
			break;
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			failLoadingView.setVisibility(View.GONE);
			break;
		case 2:
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.GONE);
			break;
		}
	}

	// 显示进度条
	private void showProgress(boolean enable) {
		if (progressDialog == null) {
			createProgressDialog();
		}
		if (enable) {
			// Shown before setContentView so the dialog's own first-show layout is already in
			// place and gets replaced by the custom note view.
			progressDialog.show();
			LinearLayout ll = new LinearLayout(this);

			LayoutInflater mInflater = LayoutInflater.from(this);

			View v = mInflater.inflate(R.layout.progress_dialog_view, null);

			TextView note_txt = (TextView) v.findViewById(R.id.note_txt);
			note_txt.setText("提交中");
			ll.addView(v, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER);
			progressDialog.setContentView(ll);
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * Always returns a new list, empty when nothing is loaded or selected, so callers never
	 * receive null.
	 */
	private ArrayList getSelectedItems() {
		ArrayList<ComplainItem> list = new ArrayList();
		if (complainItems != null && complainItems.size() > 0) {
			for (Object o : complainItems) {
				ComplainItem complainItem = (ComplainItem) o;
				if (complainItem.selected) {
					list.add(complainItem);
				}
			}
		}
		return list;
	}

	/**
	 * Each selected item's id is prepended with a comma and its name is appended to the detail
	 * after two spaces. For ids 3 then 5 with names A and B and text "late", category becomes
	 * "5,3," and detail becomes "late  A  B". With nothing selected, category stays "" and detail
	 * is just the typed text.
	 */
	final void submitComplaint() {
		String orderId = taskInfo.getOrderId();
		String detail = feedbackEdit.getText().toString();
		ArrayList items = getSelectedItems();
		String category = "";
		if (items != null && items.size() > 0) {
			for (Object o : items) {
				ComplainItem complainItem = (ComplainItem) o;
				category = complainItem.id + "," + category;
				detail = detail + "  " + complainItem.name;
			}
		}
		// The dialog must be showing before the job is queued; the ComplainSubmitEvent handler
		// dismisses it.
		showProgress(true);
		dataManager.addJob(new SubmitComplainRequest(orderId, detail, category));
	}

	private void createProgressDialog() {
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("验证中");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the dialog stays until the submit result comes back.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog
				.setOnCancelListener(new ComplainCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_layout);
		// Subscribing before the first job is queued ensures the list reply is delivered.
		EventBus.getDefault().register(this);
		dataManager = AppComponents.getDataManager(this);
		loadComplainData();
		dataManager.addJob(new PageRequest(21));
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public AssetManager getAssets() {

		return super.getAssets();
	}

	/**
	 * On OK the list is cleared and refilled even when the reply holds no items, so a null or
	 * empty reply leaves an empty grid with the content state. Any other status shows the retry
	 * view.
	 */
	public void onEventMainThread(ComplainListEvent event) {
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			ArrayList list = event.getData();
			if (complainItems == null) {
				complainItems = new ArrayList<ComplainItem>();
			}
			complainItems.clear();

			if (list != null) {
				complainItems.addAll(list);
			}
			adapter.setData(complainItems);
			adapter.notifyDataSetChanged();
			showState(2);
		} else {
			showState(1);
		}
	}

	public void onEventMainThread(ComplainSubmitEvent event) {
		// The dialog is dismissed whatever the outcome.
		showProgress(false);
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			// Only the complained flag changes on the order before it is returned to the caller
			// under the same extra key it was read from.
			taskInfo.setComplained(true);
			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", taskInfo);
			setResult(105, intent);
			finish();
			MessageToast.makeText(this, "投诉提交成功", 0).show();

		} else {
			// On failure the server message is shown and the form is kept for another try.
			MessageToast.makeText(this, event.getMessage(), 0).show();
		}
	}

	@Override
	protected void setListener() {
		// Forces the grid visible whatever the layout's default visibility is.
		gridView.setVisibility(View.VISIBLE);
		postButton.setOnClickListener(new ComplainPostListener(this));
		gridView.setOnItemClickListener(new ComplainGridClickListener(this));
		failLoadingView.setOnClickListener(new ComplainRetryListener(this));
	}

	@Override
	protected void findView() {
		// The caller must supply the order with a courier under this key; the courier fields below
		// are read without null checks.
		taskInfo = (OrderTask) getIntent().getSerializableExtra(
				"SSTASK_INFO");
		CustomTitleBar ctb = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb.setTitle("投诉闪送员");
		postButton = (Button) findViewById(R.id.post_btn);
		loadingView = findViewById(R.id.fullscreen_loading);
		feedbackEdit = (EditText) findViewById(R.id.complain_feedback);
		failLoadingView = findViewById(R.id.fullscreen_failloading);

		adapter = new ComplainListAdapter(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		adapter.setData(complainItems);
		adapter.notifyDataSetChanged();
		userNameView = (TextView) findViewById(R.id.user_name);
		userRatingBar = (RatingBar) findViewById(R.id.user_rating);
		userServiceCountView = (TextView) findViewById(R.id.user_service_count);
		userImageView = (ImageView) findViewById(R.id.user_img);
		userTelView = (TextView) findViewById(R.id.user_tel);
		userTelView.setText(taskInfo.getCourier().getPhone());
		userNameView.setText(taskInfo.getCourier().getName());
		// Converts the count to text so setText does not treat an int as a resource id.
		userServiceCountView.setText(taskInfo.getCourier().getServiceCount() + "");
		userRatingBar.setRating(taskInfo.getCourier().getRating());
		if (!TextUtils.isEmpty(taskInfo.getCourier().getAvatarUrl())) {
			ImageLoader.getInstance(getApplicationContext()).displayImage(
					taskInfo.getCourier().getAvatarUrl(), userImageView);
		}
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

}

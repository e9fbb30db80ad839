/*
 * Lets the user rate a finished delivery order, optionally pick descriptive labels, write feedback
 * and add the courier to a blacklist, then sends the rating to the server. Views are bound in
 * findView, where the order and courier come from the launching intent, and listeners are attached
 * in setListener. Network work is queued on the shared JobManager and its results come back
 * through EventBus to the two onEventMainThread handlers. The label list is fetched first and
 * drives the loading, failure and content states. A successful submit returns the updated order to
 * the caller with result code 100 and closes the screen.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.RatingListAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.CommentEntity;
import cn.ixrelin.bean.RatingItem;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.net.event.RatingListEvent;
import cn.ixrelin.net.event.RatingSubmitEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.net.request.RatingListRequest;
import cn.ixrelin.net.request.SubmitRatingRequest;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.path.android.jobqueue.JobManager;
import com.wlx.common.imagecache.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Screen for submitting a rating for one order; listener classes in the same package call back
 * into its package-visible members.
 */
public class CommentTaskActivity extends BaseActivity {

	private Button postButton;
	private OrderTask taskInfo;
	private TextView titleView;
	private EditText feedbackEdit;
	RatingBar taskRatingBar;
	private GridView gridView;
	/**
	 * Label items shown in the grid; filled in place by the list event handler so the adapter
	 * keeps seeing the same list, and scanned by submitRating for selected entries.
	 */
	ArrayList ratingItems;
	RatingListAdapter adapter;
	ProgressDialog progressDialog;
	private TextView userTelView;
	private TextView userNameView;
	private TextView userServiceCountView;
	private RatingBar userRatingBar;
	private ImageView userImageView;
	LinearLayout labelLayout;
	private LinearLayout blackLayout;
	private View loadingView;
	private View failLoadingView;
	CheckBox radioButton;
	private JobManager dataManager;
	/**
	 * Held between submitRating and the submit event so the handler can attach exactly what was
	 * sent to the order.
	 */
	private CommentEntity commentEntity;

	/**
	 * The full-screen loading view is shown only when no labels are loaded yet, so a retry with
	 * labels on screen keeps them visible. The answer arrives later as a RatingListEvent.
	 */
	final void loadRatingData() {
		if (ratingItems == null || ratingItems.size() == 0) {
			showState(0);
		}
		dataManager.addJob(new RatingListRequest());
	}

	/**
	 * Maps a state code to overlay visibility: 0 shows loading, 1 shows the failure view that acts
	 * as a retry button, and 2 hides both to reveal the content. Any other value changes nothing.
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
		// The dialog is created lazily on first use and reused for later submits.
		if (progressDialog == null) {
			createProgressDialog();
		}
		if (enable) {
			// Showing first lets the dialog install its own layout, which the custom view below
			// then replaces, so the visible text is the note set here.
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
			// Called from the submit event handler, the only place in this class that closes the
			// dialog once a submit has started.
			progressDialog.dismiss();
		}
	}

	final void submitRating() {
		// A new entity is built on each submit. labels stays null when no item is selected rather
		// than becoming an empty list.
		commentEntity = new CommentEntity();
		if (ratingItems != null && ratingItems.size() > 0) {
			for (Object o : ratingItems) {
				RatingItem entity = (RatingItem) o;
				if (entity.selected) {
					if (commentEntity.labels == null) {
						commentEntity.labels = new ArrayList<RatingItem>();
					}
					Logger.log("zhangsan", "postRatingData entity" + entity.name);
					commentEntity.labels.add(entity);
				}
			}
		}
		// The dialog goes up before the job is queued, so it is already showing when the
		// SubmitRatingRequest result arrives.
		showProgress(true);
		commentEntity.orderId = taskInfo.getOrderId();
		commentEntity.rating = taskRatingBar.getRating();
		commentEntity.content = feedbackEdit.getText().toString();
		// The checkbox state is sent as the blacklist flag for this courier.
		commentEntity.addToBlacklist = radioButton.isChecked();
		dataManager.addJob(new SubmitRatingRequest(commentEntity));
	}

	private void createProgressDialog() {
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("验证中。。");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot close the dialog while a submit is pending.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog
				.setOnCancelListener(new CommentCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_task_layout);
		// Registered before any job is queued, so a fast reply cannot be posted while no
		// subscriber is listening.
		EventBus.getDefault().register(this);
		dataManager = AppComponents.getDataManager(this);
		// loadingView must already be bound by findView at this point, because loadRatingData may
		// call showState.
		loadRatingData();
		dataManager.addJob(new PageRequest(20));
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * On an OK status with labels, the label area stays hidden while the rating is at full stars:
	 * with 5 stars, a rating of 5 gives GONE and 4 gives VISIBLE. An empty or null list hides the
	 * labels and leaves ratingItems untouched. Any other status shows the retry view.
	 */
	public void onEventMainThread(RatingListEvent event) {
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			ArrayList list = event.getData();
			if (list == null || list.size() == 0) {
				labelLayout.setVisibility(View.GONE);
			} else {
				if (taskRatingBar.getRating() == taskRatingBar.getNumStars()) {
					labelLayout.setVisibility(View.GONE);
				} else {
					labelLayout.setVisibility(View.VISIBLE);
				}

				if (ratingItems == null) {
					ratingItems = new ArrayList();
				}
				// Cleared before refilling, so a retry replaces the labels instead of adding
				// duplicates.
				ratingItems.clear();
				ratingItems.addAll(list);
				adapter.setData(ratingItems);
				adapter.notifyDataSetChanged();
			}
			showState(2);
		} else {
			showState(1);
		}
	}

	/**
	 * Runs on both outcomes, so the progress dialog is always dismissed first.
	 */
	public void onEventMainThread(RatingSubmitEvent event) {
		showProgress(false);
		if (event.getStatus() != null && event.getStatus().equals("OK")) {

			// Marks the in-memory order as commented and gives it the submitted entity so the
			// caller can update its display from the returned extra.
			taskInfo.setComment(commentEntity);
			taskInfo.setCommented(true);

			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", taskInfo);
			setResult(100, intent);
			finish();
			// The toast is created after finish(); the activity is still a valid context until it
			// is actually destroyed.
			MessageToast.makeText(CommentTaskActivity.this, "评价提交成功", 0).show();
		} else {
			// On failure the screen stays open with its inputs intact, so the user can post again.
			MessageToast.makeText(CommentTaskActivity.this, event.getMessage(), 0).show();
		}
	}

	@Override
	protected void setListener() {
		// The rating starts at full stars with labels hidden, matching the handler's full-stars
		// rule. It is set before the change listener is attached, so this initial value does not
		// trigger it.
		taskRatingBar.setRating(taskRatingBar.getNumStars());
		labelLayout.setVisibility(View.GONE);
		taskRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(
				this));
		postButton.setOnClickListener(new CommentPostListener(this));
		gridView.setOnItemClickListener(new CommentGridClickListener(this));
		failLoadingView.setOnClickListener(new CommentRetryListener(this));
		blackLayout.setOnClickListener(new CommentBlackLayoutListener(this));
	}

	@Override
	protected void findView() {
		// The caller must pass the order under this key with a courier set, because the courier is
		// dereferenced below without a null check.
		taskInfo = (OrderTask) getIntent().getSerializableExtra(
				"SSTASK_INFO");

		CustomTitleBar ctb = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb.setTitle("评价");
		postButton = (Button) findViewById(R.id.post_btn);
		loadingView = findViewById(R.id.fullscreen_loading);
		feedbackEdit = (EditText) findViewById(R.id.rating_feedback);
		failLoadingView = findViewById(R.id.fullscreen_failloading);
		titleView = (TextView) findViewById(R.id.lable_title);
		taskRatingBar = (RatingBar) findViewById(R.id.rating_task);
		adapter = new RatingListAdapter(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		adapter.setData(ratingItems);
		adapter.notifyDataSetChanged();
		userNameView = (TextView) findViewById(R.id.user_name);
		userTelView = (TextView) findViewById(R.id.user_tel);
		userRatingBar = (RatingBar) findViewById(R.id.user_rating);
		userServiceCountView = (TextView) findViewById(R.id.user_service_count);
		userImageView = (ImageView) findViewById(R.id.user_img);
		blackLayout = (LinearLayout) findViewById(R.id.black_layout);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		radioButton = (CheckBox) findViewById(R.id.radio_btn);
		
		userTelView.setText(taskInfo.getCourier().getPhone());
		userNameView.setText(taskInfo.getCourier().getName());
		// Appending "" turns the count into text; a bare int would pick setText's resource-id
		// overload.
		userServiceCountView.setText(taskInfo.getCourier().getServiceCount() + "");
		userRatingBar.setRating(taskInfo.getCourier().getRating());
		// The avatar is requested only for a non-empty URL; otherwise the image view keeps its
		// layout default.
		if (!TextUtils.isEmpty(taskInfo.getCourier().getAvatarUrl())) {
			ImageLoader.getInstance(getApplicationContext()).displayImage(
					taskInfo.getCourier().getAvatarUrl(), userImageView);
		}
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

}

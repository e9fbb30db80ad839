/*
 * Lets the user rate the courier of an order received as the serializable "SSTASK_INFO" extra.
 * Rating tags come from a RatingLabelsJob as a RatingLabelsModel event, which fills ratings, the
 * list the grid's adapter shares; a tag counts as picked when its read flag is set. postRating
 * packs the stars, the picked tags, the feedback text and the anonymous flag into a PriceInfo and
 * queues a RatingSubmitJob. The ExtraModelE reply either returns the updated order with result
 * code 100 and closes the screen, or shows the server's message in a toast.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.CommentAdapter;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.ExtraModelE;
import cn.ixrelin.net.event.RatingLabelsModel;
import cn.ixrelin.job.RatingLabelsJob;
import cn.ixrelin.job.RatingSubmitJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.Notice;
import cn.ixrelin.model.PriceInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;
import com.wlx.common.imagecache.ImageCacheLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CommentTaskActivity extends BaseTemplateActivity {
    private Button postButton;
    private GridView gridView;
    private JobManager dispatcher;
    private Order task;
    CommentAdapter ratingAdapter;
    private View loadingView, failView;
    private TextView titleText, userNameText, userTelText, serviceCountText;
    private RatingBar userRatingBar;
    private ImageView userImage;
    CheckBox anonymousCheck;
    private LinearLayout blackLayout;
    LinearLayout labelLayout;
    private EditText feedbackEdit;
    RatingBar taskRating;
    /**
     * Raw list of Notice tags; the same instance is handed to ratingAdapter, so clearing and
     * refilling it changes what the grid shows.
     */
    ArrayList ratings;
    /**
     * Kept after submitting so the success handler can attach exactly what was sent to the order.
     */
    private PriceInfo ratingRequest;
    /**
     * Created lazily by showProgress the first time it is needed.
     */
    ProgressDialog progressDialog;

    /**
     * The spinner appears only when no tags are loaded yet. Tags arrive as a RatingLabelsModel event.
     */
    final void loadRatings() {
        if (ratings == null || (ratings != null && ratings.size() == 0)) {
            showState(0);
        }
        dispatcher.addJob(new RatingLabelsJob());
    }

    private void showState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * show() comes before setContentView because ProgressDialog builds its default layout when it
     * is first shown, which would otherwise replace the custom "提交中" view. A fresh view is
     * inflated on each show.
     */
    private void showProgress(boolean isShowing) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        if (isShowing) {
            progressDialog.show();
            LinearLayout ll = new LinearLayout(this);
            View v = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
            TextView note = (TextView) v.findViewById(R.id.note_txt);
            note.setText("提交中");
            ll.addView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setGravity(Gravity.CENTER);
            progressDialog.setContentView(ll);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Only tags with read set go into items, which stays null when none are picked. The PriceInfo
     * fields are reused: title holds the order number, price the star rating, subtitle the
     * feedback and selected the anonymous choice.
     */
    final void postRating() {
        ratingRequest = new PriceInfo();
        if (ratings != null && ratings.size() > 0) {
            for (Notice entity : (ArrayList<Notice>) ratings) {
                if (entity.read) {
                    if (ratingRequest.items == null) {
                        ratingRequest.items = new ArrayList<Notice>();
                    }
                    DebugLog.log("tester", "postRatingData entity" + entity.title);

                    ratingRequest.items.add(entity);
                }
            }
        }
        // The dialog goes up before the job is queued and is dismissed only by the ExtraModelE
        // handler.
        showProgress(true);
        ratingRequest.title = task.getOrderNumber();
        ratingRequest.price = taskRating.getRating();
        ratingRequest.subtitle = feedbackEdit.getText().toString();
        ratingRequest.selected = anonymousCheck.isChecked();
        dispatcher.addJob(new RatingSubmitJob(ratingRequest));
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("验证中。。");
        progressDialog.setIndeterminate(true);
        // Back cannot dismiss it, so the screen stays blocked until the submit reply arrives.
        progressDialog.setCancelable(false);

        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new CommentCancelListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_task_layout);
        EventBus.getDefault().register(this);

        dispatcher = AppUtils.getHttpClient(this);
        // loadRatings touches loadingView, so findView must have run by now; dispatcher is set on
        // the line above for the same reason.
        loadRatings();
        dispatcher.addJob(new StatisticsJob(20));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        // The order and its courier must be present; the lines below read the mobile, name,
        // service count, star grade and head image without null checks.
        task = (Order) getIntent().getSerializableExtra("SSTASK_INFO");

        CustomTitleBar ctb = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb.setTitle("评价");
        postButton = (Button) this.findViewById(R.id.post_btn);
        loadingView = this.findViewById(R.id.fullscreen_loading);
        feedbackEdit = (EditText) this.findViewById(R.id.rating_feedback);
        failView = this.findViewById(R.id.fullscreen_failloading);
        titleText = (TextView) findViewById(R.id.lable_title);

        taskRating = (RatingBar) findViewById(R.id.rating_task);

        ratingAdapter = new CommentAdapter(this);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(ratingAdapter);
        // ratings may still be null here. The list is filled later by the RatingLabelsModel event.
        ratingAdapter.setComments(ratings);
        ratingAdapter.notifyDataSetChanged();

        userNameText = (TextView) findViewById(R.id.user_name);
        userTelText = (TextView) findViewById(R.id.user_tel);
        userRatingBar = (RatingBar) findViewById(R.id.user_rating);
        serviceCountText = (TextView) findViewById(R.id.user_service_count);
        userImage = (ImageView) findViewById(R.id.user_img);

        blackLayout = (LinearLayout) findViewById(R.id.black_layout);
        labelLayout = (LinearLayout) findViewById(R.id.label_layout);
        anonymousCheck = (CheckBox) findViewById(R.id.radio_btn);

        userTelText.setText(task.getCourier().getMobile());
        userNameText.setText(task.getCourier().getUser());
        serviceCountText.setText("" + task.getCourier().getServiceCount());
        userRatingBar.setRating(task.getCourier().getStarGrade());

        // The avatar is loaded only when a head-image URL is present; otherwise userImage is left
        // untouched.
        if (!TextUtils.isEmpty(task.getCourier().getHeadImg())) {
            ImageCacheLoader.getInstance(getApplicationContext()).displayImage(task.getCourier().getHeadImg(), userImage);
        }
    }

    @Override
    protected void setListener() {
        // Starts at full stars with the tag area hidden, the same rule the RatingLabelsModel
        // handler applies.
        taskRating.setRating(taskRating.getNumStars());
        labelLayout.setVisibility(View.GONE);
        taskRating.setOnRatingBarChangeListener(new CommentRatingListener(this));
        postButton.setOnClickListener(new CommentBackClickListener(this));
        gridView.setOnItemClickListener(new CommentPoiItemClickListener(this));
        failView.setOnClickListener(new CommentSubmitClickListener(this));
        blackLayout.setOnClickListener(new CommentAnonymousToggleListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    public void onEventMainThread(RatingLabelsModel event) {
        // A null or non-"OK" status shows the failure view. An empty tag list hides the tag area
        // and keeps the previous ratings.
        if (event.getStatus() != null && event.getStatus().equals("OK")) {
            ArrayList<Notice> list = event.getItems();
            if (list == null || (list != null && list.size() == 0)) {
                labelLayout.setVisibility(View.GONE);
            } else {
                // Tags show only below full marks: with 5 stars, a rating of 5 hides them and a
                // rating of 3 shows them.
                if (taskRating.getRating() == taskRating.getNumStars()) {
                    labelLayout.setVisibility(View.GONE);
                } else {
                    labelLayout.setVisibility(View.VISIBLE);
                }
                if (ratings == null) {
                    ratings = new ArrayList();
                }
                // Cleared and refilled in place rather than replaced, so the adapter and
                // postRating keep using the same list.
                ratings.clear();
                ratings.addAll(list);

                ratingAdapter.setComments(ratings);
                ratingAdapter.notifyDataSetChanged();
            }
            showState(2);
        } else {
            showState(1);
        }
    }

    /**
     * Any ExtraModelE posted while this screen is registered arrives here, and the progress dialog
     * is dismissed whatever the outcome.
     */
    public void onEventMainThread(ExtraModelE event) {
        showProgress(false);
        if (event.getStatus() != null && event.getStatus().equals("OK")) {
            // The order carries the submitted request and a ranked flag back to the caller, under
            // the same "SSTASK_INFO" key it came in with.
            task.setCarrierRank(ratingRequest);
            task.setRankedCouriers(true);
            Intent intent = new Intent();
            intent.putExtra("SSTASK_INFO", task);
            setResult(100, intent);
            this.finish();
            CustomToast.make(this, "评价提交成功", Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.make(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lists the user's coupons page by page with pull-to-refresh, and redeems a typed code.
 * CouponCodeListJob requests page pageNo; its ChildrenModel result appends the coupons and
 * advances pageNo only when the page had entries. loadingFlag blocks a second page request while
 * one is outstanding. A redeemed code comes back as an ExtraItem whose coupon is inserted at the
 * top, and showState switches between the loading, failure, empty and list views.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.CouponAdapter;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.ChildrenModel;
import cn.ixrelin.net.event.ExtraItem;
import cn.ixrelin.job.CouponCodeListJob;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CouponCodeActivity extends BaseTemplateActivity {

    private PullToRefreshListView refreshList;
    private ListView listView;
    private CouponAdapter couponAdapter;
    private ArrayList coupons;
    EditText codeEdit;
    private View loadingView;
    private View emptyView;
    private View failView;
    private TextView noteText;
    private ProgressDialog progressDialog;
    /**
     * Next page to request, starting at 1 and raised only after a non-empty page arrives.
     */
    private int pageNo = 1;
    private Button exchangeButton;
    ImageView clearImage;
    JobManager requestSender;

    /**
     * True from the moment a page job is queued until its ChildrenModel is handled.
     */
    private boolean loadingFlag = false;

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("验证中。。");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.setOnCancelListener(new CouponCodeCancelListener(this));
    }

    /**
     * State 0 shows loading, 1 failure, and 2 ends any pull-to-refresh and shows the empty view
     * only when no coupons are held; other values change nothing.
     */
    private void showState(int aiState) {
        switch (aiState) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                if ((coupons == null) || (coupons.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                this.refreshList.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    // Lets the coupon listeners show or hide the progress dialog.
    static void showProgress(CouponCodeActivity activity, boolean show) {
        activity.showProgress(show);
    }

    /**
     * Same lazy dialog as the redemption flow uses; the custom view is set after show() so the
     * dialog's own layout does not replace it.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null) createProgressDialog();
        if (show) {
            progressDialog.show();
            LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout layoutV = new LinearLayout(this);
            View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
            TextView testText = (TextView) progressView.findViewById(R.id.note_txt);
            testText.setText("验证中");
            layoutV.addView(progressView, layoutPara);
            layoutV.setGravity(Gravity.CENTER);
            progressDialog.setContentView(layoutV);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Calls made while a request is outstanding are ignored. The full-screen loading view appears
     * only for an empty list, so later pages load under the existing list. Example: once page 1
     * returns entries, pageNo is 2 and the next call requests "2".
     */
    final void loadCoupons() {
        if (!loadingFlag) {
            if ((coupons == null) || (coupons.size() == 0)) {
                showState(0);
            }
            loadingFlag = true;
            requestSender.addJob(new CouponCodeListJob(String.valueOf(this.pageNo)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponcode_layout);
        EventBus.getDefault().register(this);
        this.requestSender = AppUtils.getHttpClient(this.getApplicationContext());
        loadCoupons();
        requestSender.addJob(new StatisticsJob(10));
    }

    /**
     * Closing a visible dialog here keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.progressDialog = null;
        super.onDestroy();
    }

    /**
     * On success the input is cleared and the redeemed coupon goes to position 0; showState(2)
     * then hides the empty view if it was showing. On failure the server message, or a default
     * text, is shown.
     */
    public void onEventMainThread(ExtraItem aoModel) {
        showProgress(false);
        if (aoModel.getStatus().equals("OK")) {
            this.codeEdit.setText("");
            CustomToast.make(this, "优惠码兑换成功。",Toast.LENGTH_SHORT).show();
            if (coupons == null) coupons = new ArrayList();
            coupons.add(0, aoModel.getExtra());
            couponAdapter.setItems(coupons);
            couponAdapter.notifyDataSetChanged();
            showState(2);
        } else {
            CustomToast.make(this, (aoModel.getMessage() == null) ? "优惠码兑换失败。" : aoModel.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On failure the full-screen failure view appears only when nothing is listed yet, while a
     * toast always shows. An empty page leaves pageNo unchanged, so the next load asks for the
     * same page; its toast appears only when coupons are already shown. loadingFlag is cleared in
     * both branches.
     */
    public void onEventMainThread(ChildrenModel aoModel) {
        if ((aoModel.getStatus() == null) || (!aoModel.getStatus().equals("OK"))) {

            if ((coupons == null) || (coupons.size() == 0)) {
                showState(1);
            }
            Toast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
            this.refreshList.onRefreshComplete();
        } else {

            final ArrayList loChildren = aoModel.getChildren();
            if ((loChildren == null) || (loChildren.size() == 0)) {// 无更多数据
                if ((coupons != null) && (coupons.size() > 0)) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                this.pageNo++;
                if (coupons == null) coupons = new ArrayList();
                coupons.addAll(loChildren);
                couponAdapter.setItems(coupons);
                couponAdapter.notifyDataSetChanged();
            }
            showState(2);
        }
        loadingFlag = false;
    }

    @Override
    protected void findView() {
        final CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("优惠券");

        titleBar.setMenuRight(R.drawable.icon_rule);
        titleBar.setOnClickListener(new CouponRulesClickListener(this));

        noteText = (TextView) findViewById(R.id.note_txt);

        codeEdit = (EditText) findViewById(R.id.coupon_code);
        exchangeButton = (Button) findViewById(R.id.coupon_btn);
        clearImage = (ImageView) findViewById(R.id.clear_local_img);

        emptyView = findViewById(R.id.empty_layout);

        // noteText is reassigned to the text inside the empty view, which carries the no-coupons
        // message.
        noteText = (TextView) emptyView.findViewById(R.id.note_txt);
        noteText.setText("您还没有优惠券");

        loadingView = findViewById(R.id.fullscreen_loading);
        failView = findViewById(R.id.fullscreen_failloading);
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        listView = this.refreshList.getRefreshableView();
        couponAdapter = new CouponAdapter(this);
        // coupons may still be null here; the list is filled when the first page arrives.
        couponAdapter.setItems(coupons);
        listView.setAdapter(couponAdapter);

        exchangeButton.setText("兑换");

        exchangeButton.setOnClickListener(new CouponCodeSearchListener(this));
    }

    @Override
    protected void setListener() {
        clearImage.setOnClickListener(new CouponCodeClearListener(this));

        codeEdit.addTextChangedListener(new CouponCodeTextWatcher(this));

        refreshList.setOnRefreshListener(new CouponCodeRefreshListener(this));

        // Tapping the failure view retries the page load.
        failView.setOnClickListener(new CouponCodeReloadListener(this));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void hideDevelopmentVersion() {

    }

}

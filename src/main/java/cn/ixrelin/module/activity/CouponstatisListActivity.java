/*
 * Lists one CouponScope kind of coupon and reacts to three job replies on the main thread.
 * loadData queues CouponCodeStatisJob with the amount, order number and list type, and the
 * LabeledItems reply refills couponList and the adapter. CategoryItem closes the screen after an
 * OK check of a picked coupon, and ExtraItem reloads the list after an OK code exchange. showState
 * switches the loading, failure and empty views, and the list type picks the title and click
 * listeners.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.CouponStatisAdapter;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.job.CouponCodeStatisJob;
import cn.ixrelin.model.CouponRequest;
import cn.ixrelin.model.CouponScope;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.CategoryItem;
import cn.ixrelin.net.event.ExtraItem;
import cn.ixrelin.net.event.LabeledItems;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 优惠券列表：按 couponListType（CouponScope 的名字）列出与订单相关、与订单无关或已过期的优惠券。
 * 下单第二步打开（BINDORDER）时，点选一张券经 CouponCodeJob 校验后交回订单；
 * 从菜单打开（NULLORDER）时，输入的优惠码经 CouponExchangeJob 兑换。
 */
public class CouponstatisListActivity extends BaseTemplateActivity {

    EditText couponCodeEdit;
    ImageView clearImage;
    PullToRefreshListView refreshList;
    ListView couponListView;
    CouponStatisAdapter couponAdapter;
    /**
     * Cleared and refilled in place, never replaced, so the adapter given it in findView always
     * holds the same object.
     */
    ArrayList<CouponRequest> couponList = new ArrayList<CouponRequest>();
    ProgressDialog progressDialog;
    JobManager jobManager;
    /**
     * Holds a CouponScope name and defaults to NULLORDER when the intent gives none.
     */
    String couponListType;
    /** 订单的城市编码与订单号，随校验请求发出 */
    String orderParam;
    String orderExtra;
    /**
     * Order amount in whole units; a passed 12.9 becomes 12, because BigDecimal.intValue drops the
     * fraction.
     */
    private int amount;
    /**
     * Coupon already chosen for the order; the list entry with this name is shown enabled.
     */
    private String couponNumber;
    private View loadingView;
    private View failView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Set to the default first, then overridden only by a non-null extra.
        couponListType = CouponScope.NULLORDER.name();
        if (extras != null) {
            if (extras.getString("couponListType") != null) couponListType = extras.getString("couponListType");
            // An absent extra becomes the text "null" here, since String.valueOf of a null object
            // returns that string.
            orderParam = String.valueOf(extras.get("citycode"));
            orderExtra = String.valueOf(extras.get("tasknumber"));
            if (extras.get("amount") != null) amount = new BigDecimal(String.valueOf(extras.get("amount"))).intValue();
            couponNumber = extras.getString("couponNumber");
        }
        // Registered before loadData queues the job, so the reply cannot arrive before this
        // activity subscribes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        jobManager = AppUtils.getHttpClient(getApplicationContext());
        setContentView(R.layout.coupon_statis_layout);
        // Needs loadingView, failView and emptyView to be set already, because showState
        // dereferences them.
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void loadData() {
        // The loading screen appears only while the list is empty; on a reload the current coupons
        // stay visible until the reply arrives.
        if (couponList.isEmpty()) showState(0);
        jobManager.addJob(new CouponCodeStatisJob(amount, orderExtra, couponListType));
    }

    /** 不可用的券：告知不可用的原因 */
    static void showUnusable(CouponstatisListActivity activity, CouponRequest couponRequest) {
        CustomToast.make(activity, couponRequest.getScope(), Toast.LENGTH_LONG).show();
    }

    /** 0 加载中，1 加载失败，2 列表或空白 */
    private void showState(int state) {
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        failView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 2 && couponList.isEmpty() ? View.VISIBLE : View.GONE);
        // Only state 2 ends the pull-to-refresh animation, and emptyView shows only when
        // couponList has no entries.
        if (state == 2) refreshList.onRefreshComplete();
    }

    public void onEventMainThread(LabeledItems event) {
        // Replies whose label differs from couponListType are dropped.
        if (!couponListType.equals(event.getLabel())) return;
        if ("OK".equalsIgnoreCase(event.getStatus())) {
            couponList.clear();
            if (event.getItems() != null) couponList.addAll(event.getItems());
            for (CouponRequest coupon : couponList) {
                // A coupon is enabled only when its name equals couponNumber; if couponNumber is
                // null or nothing matches, every coupon ends up disabled.
                coupon.setEnabled(coupon.getCouponName() != null && coupon.getCouponName().equals(couponNumber));
            }
            couponAdapter.setData(couponList, couponListType);
            couponAdapter.notifyDataSetChanged();
            showState(2);
        } else {
            // On failure the existing coupons stay; the failure view shows only when none were
            // loaded, and the reply title is toasted.
            if (couponList.isEmpty()) showState(1);
            Toast.makeText(this, event.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /** 校验结果：成功则券已交回订单，返回下单页 */
    public void onEventMainThread(CategoryItem event) {
        progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
        // OK closes the list; otherwise the message is toasted and the list stays.
        if ("OK".equalsIgnoreCase(event.getStatus())) {
            finish();
        } else {
            CustomToast.make(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** 兑换结果：成功后重新加载列表 */
    public void onEventMainThread(ExtraItem event) {
        progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
        if ("OK".equalsIgnoreCase(event.getStatus())) {
            couponCodeEdit.setText("");
            CustomToast.make(this, "优惠码兑换成功。", Toast.LENGTH_SHORT).show();
            // Reloads after clearing the field; the list keeps showing until the new LabeledItems
            // arrives.
            loadData();
        } else {
            CustomToast.make(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        // Expired lists get their own title, and further down they also hide the code entry row.
        titleBar.setTitle(CouponScope.EXPIRECOUPON.name().equals(couponListType) ? "过期优惠券" : "优惠券");
        titleBar.setMenuRight(R.drawable.icon_rule);
        titleBar.setMenuRightListener(new CouponStatisRulesClickListener(this));
        couponCodeEdit = (EditText) findViewById(R.id.coupon_code);
        clearImage = (ImageView) findViewById(R.id.clear_local_img);
        loadingView = findViewById(R.id.fullscreen_loading);
        failView = findViewById(R.id.fullscreen_failloading);
        emptyView = findViewById(R.id.empty_layout);
        ((TextView) emptyView.findViewById(R.id.note_txt)).setText("暂无优惠券");
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        couponListView = refreshList.getRefreshableView();
        couponAdapter = new CouponStatisAdapter(this);
        couponAdapter.setData(couponList, couponListType);
        couponListView.setAdapter(couponAdapter);
        findViewById(R.id.code_layout).setVisibility(CouponScope.EXPIRECOUPON.name().equals(couponListType) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        // BINDORDER wires the search button and item clicks for picking a coupon for the order;
        // every other type wires the query button and the item-open listener.
        boolean bindOrder = CouponScope.BINDORDER.name().equals(couponListType);
        clearImage.setOnClickListener(new CouponStatisClearListener(this));
        findViewById(R.id.coupon_btn).setOnClickListener(bindOrder ? new CouponStatisSearchListener(this) : new CouponStatisQueryListener(this));
        couponListView.setOnItemClickListener(bindOrder ? new CouponStatisItemClickListener(this) : new CouponStatisItemOpenListener(this));
        findViewById(R.id.expired_txt).setOnClickListener(new CouponStatisExpiredListener(this));
        // Tapping the failure view retries through its listener.
        failView.setOnClickListener(new CouponStatisReloadListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }
}

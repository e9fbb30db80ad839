/*
 * Lists the user's coupons page by page in a pull-to-refresh list and lets them redeem a code
 * typed into a text field. Loads are serialized by a flag that is set when a CouponListRequest is
 * queued and cleared when its CouponListEvent arrives. The page counter only advances when a
 * non-empty page is received. An exchange reply puts the new coupon at the top of the list. A
 * shared state switch toggles the loading, failure and empty overlays and also ends the
 * pull-to-refresh animation.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.adapter.CouponListAdapter;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.net.event.CouponExchangeEvent;
import cn.ixrelin.net.event.CouponListEvent;
import cn.ixrelin.net.request.CouponListRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;
import cn.ixrelin.widget.pulltorefresh.library.PullToRefreshListView;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CouponCodeActivity extends BaseActivity {

	private View loadingView;
	private View emptyView;
	private View failLoadingView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CouponListAdapter adapter;
	/**
	 * Coupons accumulated across pages; stays null until the first non-empty page or a successful
	 * exchange.
	 */
	private ArrayList coupons;
	EditText couponCodeEdit;
	private Button exchangeButton;
	JobManager dataManager;
	private ProgressDialog progressDialog;
	/**
	 * True while a list request is pending; blocks further loads until the CouponListEvent handler
	 * resets it.
	 */
	private boolean loadingFlag = false;
	ImageView clearImage;
	/**
	 * One-based number of the next page to fetch.
	 */
	private int pageIndex = 1;
	private TextView noteView;

	/**
	 * Not cancelable, so the dialog stays until the exchange reply dismisses it.
	 */
	private void createProgressDialog() {
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("验证中。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new CouponCancelListener(
				this));
	}

	/**
	 * 0 shows loading, 1 shows the retry view, and 2 shows the list. In state 2 the empty view
	 * appears only when no coupons are held, and the refresh indicator is stopped so a pull ends
	 * cleanly.
	 */
	private void showState(int state) {
		switch (state) {
		case 1:
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			break;
		case 0:
			loadingView.setVisibility(View.VISIBLE);
			failLoadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			break;
		case 2:
			if (coupons == null || coupons.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			refreshListView.onRefreshComplete();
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
			// Showing before setContentView lets the custom note view replace the dialog's own
			// first-show layout.
			progressDialog.show();
			LinearLayout ll = new LinearLayout(this);

			LayoutInflater mInflater = LayoutInflater.from(this);

			View v = mInflater.inflate(R.layout.progress_dialog_view, null);

			TextView note_txt = (TextView) v.findViewById(R.id.note_txt);
			note_txt.setText("验证中");
			ll.addView(v, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ll.setGravity(Gravity.CENTER);
			progressDialog.setContentView(ll);
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponcode_layout);
		EventBus.getDefault().register(this);
		// Uses the application context, so the job manager reference does not depend on this
		// activity.
		dataManager = AppComponents.getDataManager(getApplicationContext());
		loadCoupons();
		dataManager.addJob(new PageRequest(10));
	}

	/**
	 * Repeated refresh or retry calls while a request is pending are dropped. Each load asks for
	 * the current pageIndex, so after pages 1 and 2 have arrived the next call requests "3".
	 */
	final void loadCoupons() {
		if (!loadingFlag) {
			if (coupons == null || coupons.size() == 0) {
				showState(0);
			}
			loadingFlag = true;
			dataManager.addJob(new CouponListRequest(String.valueOf(pageIndex)));
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Closing a still-showing dialog before destruction keeps its window from outliving the
		// activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	public void onEventMainThread(CouponExchangeEvent event) {
		showProgress(false);
		if (event.getStatus().equals("OK")) {
			couponCodeEdit.setText("");
			MessageToast.makeText(CouponCodeActivity.this, "优惠码兑换成功。", 0).show();
			if (coupons == null) {
				coupons = new ArrayList<>();
			}
			// A redeemed coupon goes to index 0 so it appears at the top of the list.
			coupons.add(0, event.getCoupon());
			adapter.setData(coupons);
			adapter.notifyDataSetChanged();
			showState(2);
		} else {
			// Falls back to a fixed text when the server sends no message.
			MessageToast.makeText(CouponCodeActivity.this,
					event.getMessage() == null ? "优惠码兑换失败。" : event.getMessage(), 0).show();
		}
	}

	public void onEventMainThread(CouponListEvent event) {
		if (event.getStatus() != null && event.getStatus().equals("OK")) {
			ArrayList list = event.getData();
			// pageIndex advances only on a non-empty page. An empty page with coupons already
			// shown means the end was reached, and an empty first page shows the empty view
			// through state 2.
			if (list != null && list.size() != 0) {
				pageIndex++;
				if (coupons == null) {
					coupons = new ArrayList<>();
				}
				coupons.addAll(list);
				adapter.setData(coupons);
				adapter.notifyDataSetChanged();
			} else if (coupons != null && coupons.size() > 0) {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			showState(2);
		} else {
			// The refresh indicator is stopped here because state 2, which normally stops it, is
			// not used on failure. The retry overlay is shown only when there is no list to keep.
			refreshListView.onRefreshComplete();
			if (coupons == null || coupons.size() == 0) {
				showState(1);
			}
			Toast.makeText(this, getString(R.string.getDataFailed),
					Toast.LENGTH_SHORT).show();
		}
		// Cleared for both outcomes, so a failed load does not block the next one.
		loadingFlag = false;
	}

	@Override
	protected void setListener() {
		clearImage.setOnClickListener(new CouponClearImageListener(this));
		couponCodeEdit.addTextChangedListener(new CouponTextWatcher(this));
		refreshListView.setOnRefreshListener(new CouponRefreshListener(this));
		failLoadingView.setOnClickListener(new CouponRetryListener(this));
	}

	@Override
	protected void findView() {
		CustomTitleBar ctb = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb.setTitle("优惠券");
		ctb.setMenuRight(R.drawable.icon_rule);
		ctb.setOnClickListener(new CouponTitleMenuListener(this));
		noteView = (TextView)findViewById(R.id.note_txt);
		couponCodeEdit = (EditText) findViewById(R.id.coupon_code);
		exchangeButton = (Button) findViewById(R.id.coupon_btn);
		clearImage = (ImageView) findViewById(R.id.clear_local_img);

		emptyView = findViewById(R.id.empty_layout);
		// Looked up inside emptyView so the text goes to the empty view's own note field.
		noteView = (TextView) emptyView.findViewById(R.id.note_txt);
		noteView.setText("您还没有优惠券");

		loadingView = findViewById(R.id.fullscreen_loading);
		failLoadingView = findViewById(R.id.fullscreen_failloading);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = refreshListView.getRefreshableView();
		adapter = new CouponListAdapter(this);
		// Given the current list before the adapter is attached; later changes go through setData
		// and notifyDataSetChanged in the event handlers.
		adapter.setData(coupons);
		listView.setAdapter(adapter);
		exchangeButton.setText("兑换");
		exchangeButton.setOnClickListener(new CouponExchangeListener(this));
	}

}

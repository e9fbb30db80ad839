/*
 * Shows one order on two pager pages, a status fragment and a detail fragment, and keeps it
 * current from EventBus replies to jobs queued on the JobManager. loadOrder starts from either a
 * serialized OrderTask extra or a bare order number and queues an OrderDetailRequest. The
 * OrderResultEvent reply replaces task, and bindTask then pushes it to both fragments and rebuilds
 * the bottom buttons from its status. The field task is the shared state that every handler, the
 * adapter, finish and the saved instance state read. loadOrder uses orderService, so initData must
 * have run before it.
 */
package cn.ixrelin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.ShanSongTabActivity;
import cn.ixrelin.net.event.OrderNumberEvent;
import cn.ixrelin.net.event.OrderResultEvent;
import cn.ixrelin.net.event.CloseOrderEvent;
import cn.ixrelin.net.event.CouponEvent;
import cn.ixrelin.net.event.TaskUpdateEvent;
import cn.ixrelin.net.request.OrderDetailRequest;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.model.OrderLog;
import cn.ixrelin.model.OrderTask;
import cn.ixrelin.model.StatusIconType;
import cn.ixrelin.util.DateUtil;
import cn.ixrelin.util.DialogUtil;
import cn.ixrelin.util.Logger;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.util.StringUtil;
import cn.ixrelin.fragment.BaseFragment;
import cn.ixrelin.fragment.BaseFragmentActivity;
import cn.ixrelin.fragment.OrderDetailFragment;
import cn.ixrelin.fragment.OrderStatusFragment;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.LoadingView;
import cn.ixrelin.widget.ViewPagerTab;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("ShowToast")
public class OrderDetailActivity extends BaseFragmentActivity {

	/**
	 * Job queue set in initData; every request here goes through it, and the answers come back as
	 * onEventMainThread calls.
	 */
	JobManager orderService;

	private Button leftButton;// 下面左侧按钮
	private Button rightButton;// 下面右侧按钮

	private TextView noteText;// 注意文字
	private TextView orderStatusText;
	private TextView orderDetailText;
	private ViewPagerTab viewPagerTab;// viewpager 头部
	
	private LoadingView loadingView;
	private View failLoadingView;
	private OrderStatusFragment statusFragment;
	private OrderDetailFragment detailFragment;
	private MyFragmentAdapter fragmentAdapter;
	private LinearLayout bottomLayout;// 下面按钮布局
	ProgressDialog progressDialog;
	ViewPager viewPager;

	/**
	 * The order this screen shows; event handlers compare incoming order numbers with it so that
	 * replies for other orders are ignored.
	 */
	private String orderNumber;
	OrderTask task;

	/**
	 * Index 0 paints the status label blue and the detail label in the common colour; index 1
	 * swaps them; any other index leaves both unchanged.
	 */
	private void updateTabColors(int index) {
		switch (index) {
		case 0:
			orderDetailText.setTextColor(getResources().getColor(R.color.common_color));
			orderStatusText.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		case 1:
			orderStatusText.setTextColor(getResources().getColor(R.color.common_color));
			orderDetailText.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		default:
			break;
		}
	}

	// 更新订单状态和详情
	private void bindTask(OrderTask task) {
		// Taken from the task so that later retries and event filters follow the order that is
		// actually bound.
		orderNumber = task.getOrderNumber();
		if (statusFragment != null)
			statusFragment.updateTask(task);
		else {
			// The status fragment doesn't exist until the adapter's getItem creates it, so the
			// task is posted as a TaskUpdateEvent instead; the detail fragment gets no such
			// fallback.
			TaskUpdateEvent event = new TaskUpdateEvent();
			event.setTask(task);
			EventBus.getDefault().post(event);
		}
		if (detailFragment != null)
			detailFragment.updateTask(task);
		updateBottomButtons(task.getStatus());
	}
	
	/**
	 * State 0 means loading, 1 means failed with tap-to-retry, and 2 means done. While loading,
	 * the spinner is transparent when a task is already shown, so the old content stays visible
	 * underneath, and opaque otherwise.
	 */
	private void updateLoadingState(int state){
		switch (state) {
		case 0://加载中,转菊花
			if(task != null){
				loadingView.setFatherBg(R.color.transparentColor);
			}else {
				loadingView.setFatherBg(R.color.bg_color);
			}
			loadingView.setVisibility(View.VISIBLE);
			failLoadingView.setVisibility(View.GONE);
			break;
		case 1://加载失败，取消菊花，显示点击重试
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.VISIBLE);
			break;
		case 2://请求成功，取消菊花，隐藏点击重试
			loadingView.setVisibility(View.GONE);
			failLoadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 根据任务状态设置底部按钮
	@SuppressWarnings("deprecation")
	private void updateBottomButtons(int state) {
		noteText.setVisibility(View.GONE);
		switch (state) {
		case 0:
			bottomLayout.setVisibility(View.GONE);
			break;
		// Status 15: "close order" on the left and "go pay" on the right.
		case 15:// 关闭订单 支付
			leftButton.setBackgroundResource(R.drawable.btn_style_blue);
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText("关闭订单");
			leftButton.setOnClickListener(new CloseOrderClickListener(this));
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			rightButton.setText("去支付");
			rightButton.setOnClickListener(new PayClickListener(this));
			break;
		// Statuses 20 and 21 offer only "cancel order".
		case 20:
		case 21:
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.btn_style_blue);
			leftButton.setText("取消订单");
			leftButton.setOnClickListener(new CancelOrderClickListener(this));
			rightButton.setVisibility(View.GONE);
			break;
		// Statuses 30 and 44 offer one button showing the courier's location.
		case 30:
		case 44:
			leftButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			bottomLayout.setVisibility(View.VISIBLE);
			noteText.setVisibility(View.GONE);
			leftButton.setText("查看闪送员位置");
			leftButton.setOnClickListener(new CourierLocationClickListener(this));
			rightButton.setVisibility(View.GONE);
			break;
		case 60:
		case 62:
			rightButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			// This reads the field task, not the state argument. Only status 60 with no coupon
			// received shows the prompt: an unshared order gets "share order", and a shared one
			// gets "get coupon". Status 62, or a coupon already received, hides the bar.
			if (task.getStatus() == 60 && !task.isCouponReceived()) {
				noteText.setVisibility(View.VISIBLE);
				noteText.setText("闪送优惠券已经准备好了，就等你晒单了");
				bottomLayout.setVisibility(View.VISIBLE);
				leftButton.setVisibility(View.VISIBLE);
				if (!task.isShared()) {
					leftButton.setText("去晒单");
					leftButton.setOnClickListener(new ShareOrderClickListener(this));
				} else {
					leftButton.setText("领取优惠券");
					leftButton.setOnClickListener(new GetCouponClickListener(this));
				}
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		case 64:
			bottomLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initViewPagerTab() {
		viewPagerTab = (ViewPagerTab) findViewById(R.id.viewpager_tab);
		viewPagerTab.setViewPager(viewPager, new PagerTabListener(this));
		ImageView tabItem = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		tabItem.setBackgroundColor(getResources().getColor(R.color.common_blue_color));
		tabItem.setLayoutParams(lp);
		viewPagerTab.addView(tabItem);
	}

	// 已晒单的订单标记为已晒单
	private void updateRedeemState() {
		if (task != null)
			try {
				HashMap<String, String> redeemMap = CityDao.getInstance(
						OrderDetailActivity.this).getRedeemMap();
				if (task.getStatus() == 60 && !task.isCouponReceived() && redeemMap.containsKey(task.getOrderNumber())) {
					task.setShared(true);
				}
			} catch (Exception e) {

			}
	}

	/**
	 * With a task extra, the order is shown at once, a transparent spinner goes over it and a
	 * refresh is queued; bindTask has already set orderNumber for that request. Without one, only
	 * the orderNumber extra is used and the spinner covers an empty screen.
	 */
	final void loadOrder() {
		task = (OrderTask) getIntent().getSerializableExtra("SSTASK_INFO");
		if (task != null) {
			bindTask(task);
			updateLoadingState(0);
			orderService.addJob(new OrderDetailRequest(orderNumber));
		} else {
			orderNumber = getIntent().getStringExtra("orderNumber");
			updateLoadingState(0);
			orderService.addJob(new OrderDetailRequest(orderNumber));
		}
	}

	@Override
	protected void initViews() {
		((CustomTitleBar) findViewById(R.id.ctb_title)).setTitle("订单信息");
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		noteText = (TextView) findViewById(R.id.note_txt);
		
		loadingView = (LoadingView) findViewById(R.id.fullscreen_loading);
		failLoadingView = (View) findViewById(R.id.fullscreen_failloading);

		orderStatusText = (TextView) findViewById(R.id.orderstatus_txt);
		orderDetailText = (TextView) findViewById(R.id.orderdetail_txt);
		// The adapter is created before any fragment exists; getItem builds the fragments lazily.
		fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.invalidate();

		initViewPagerTab();

		// Starts with the status label coloured for page 0, the pager's first page.
		updateTabColors(0);
	}

	@Override
	protected void initListeners() {
		// 点击重新加载
		failLoadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retries with the same order number the last request used.
				updateLoadingState(0);
				orderService.addJob(new OrderDetailRequest(orderNumber));
			}
		});
		orderStatusText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateTabColors(0);
				viewPager.setCurrentItem(0);
			}
		});
		orderDetailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateTabColors(1);
				viewPager.setCurrentItem(1);
			}
		});
	}

	@Override
	protected void initData() {
		// Registered before any job is queued so that no reply is missed; onDestroy unregisters.
		EventBus.getDefault().register(this);
		orderService = AppComponents.getService(this);
		orderService.addJob(new PageRequest(3));
	}

	@Override
	protected void afterInit() {

	}

	@Override
	public void finish() {
		// For refer 31 or 32, the tab activity is opened instead of returning a result, with an
		// isNews flag and a window animation when news is unread. Otherwise the current task goes
		// back to the caller under result code 102, so it sees any status or coupon changes.
		int refer = getIntent().getIntExtra("refer", -1);
		if (refer == 32 || refer == 31) {
			final Bundle b = new Bundle();
			Intent intent = new Intent(OrderDetailActivity.this, ShanSongTabActivity.class);
			if (!SettingsManager.getInstance(getApplicationContext()).hasReadNews(this)) {
				b.putBoolean("isNews", true);
				getWindow().setWindowAnimations(R.style.ActivityAnimation);
			}
			intent.putExtras(b);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", task);
			setResult(102, intent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored entirely, including the super call. Codes 100, 101 and
		// 105 replace the task with the returned one, while 103 rereads the redeem map and marks
		// the current task as shared.
		if (data != null) {
			if (resultCode == 101) {
				OrderTask temp = (OrderTask) data.getSerializableExtra("SSTASK_INFO");
				if (temp != null) {
					task = temp;
					bindTask(task);
				}
			} else if (resultCode == 100) {
				OrderTask temp = (OrderTask) data.getSerializableExtra("SSTASK_INFO");
				if (temp != null) {
					task = temp;
					bindTask(task);
				}
			} else if (resultCode == 103) {
				HashMap<String, String> redeemMap = CityDao.getInstance(
						OrderDetailActivity.this).getRedeemMap();
				if (redeemMap != null && redeemMap.containsKey(task.getOrderNumber())) {
					task.setShared(true);
					bindTask(task);
				}
			} else if (resultCode == 105) {
				OrderTask temp = (OrderTask) data.getSerializableExtra("SSTASK_INFO");
				if (temp != null) {
					task = temp;
					bindTask(task);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		loadOrder();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 收到当前订单的消息时重新请求订单详情
	public void onEventMainThread(OrderNumberEvent event) {
		// Only a notice for the displayed order queues a refresh; the new data arrives through the
		// OrderResultEvent handler.
		if (event != null) {
			String on = event.getOrderNumber();
			if (on.equals(orderNumber)) {
				orderService.addJob(new OrderDetailRequest(orderNumber));
			}
		}
	}

	public void onEventMainThread(OrderResultEvent event) {
		// Calls toggleProgressDialog with false and keeps the returned dialog as the current one.
		progressDialog = DialogUtil.toggleProgressDialog(OrderDetailActivity.this, false, "正在提交", progressDialog);
		if (event.getResult() != null && event.getResult().equals("OK") && event.getTask() != null) {
			// While orderNumber is still null, any successful reply is accepted; otherwise only
			// the matching order's reply is.
			if (orderNumber == null || orderNumber.equals(event.getTask().getOrderNumber())) {
				task = event.getTask();
				// 处理优惠券
				updateRedeemState();
				bindTask(task);
				updateLoadingState(2);
			}
		} else {
			// On failure with nothing shown, the retry view appears; otherwise the old content
			// stays and only the spinner goes away. The message is toasted in both cases.
			if (task == null)
				updateLoadingState(1);
			else
				updateLoadingState(2);
			Toast.makeText(OrderDetailActivity.this, event.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On success the task is updated locally, with no refetch. From status 15, an "order closed"
	 * log with status 0 is added and the status becomes 0; from any other status, an "order
	 * cancelled" log with status 64 is added and the status becomes 64. The log is appended only
	 * when the list is non-null, but the status changes regardless, and both 0 and 64 hide the
	 * bar.
	 */
	public void onEventMainThread(CloseOrderEvent event) {
		progressDialog = DialogUtil.toggleProgressDialog(OrderDetailActivity.this, false, "", progressDialog);
		if (event.getResult() != null && event.getResult().equals("OK")) {
			if (task.getStatus() == 15) {
				ArrayList<OrderLog> orderLogs = task.getOrderLogs();
				if (orderLogs != null) {
					OrderLog log = new OrderLog();
					log.title = "订单已关闭";
					log.time = DateUtil.formatDateTime(new Date());
					log.status = 0;
					log.icon = StatusIconType.CLOSE_ICON.getValue();
					orderLogs.add(log);
					task.setOrderLogs(orderLogs);
				}
				task.setStatus(0);
			} else {
				ArrayList<OrderLog> orderLogs = task.getOrderLogs();
				if (orderLogs != null) {
					OrderLog log = new OrderLog();
					log.title = "订单已取消";
					log.time = DateUtil.formatDateTime(new Date());
					log.status = 64;
					log.icon = StatusIconType.CLOSE_ICON.getValue();
					orderLogs.add(log);
					task.setOrderLogs(orderLogs);
				}
				task.setStatus(64);
			}
			bindTask(task);
		} else {
			Toast.makeText(OrderDetailActivity.this, event.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(CouponEvent event) {
		progressDialog = DialogUtil.toggleProgressDialog(OrderDetailActivity.this, false, "正在领取优惠券，请稍后。", progressDialog);
		// The coupon is marked received only for an OK result on this same order; bindTask still
		// runs whenever a task exists.
		if (event != null && task != null && event.getResult().equals("OK") && task.getOrderNumber().equals(event.getOrderNumber())) {
			task.setCouponReceived(true);
		}
		if (task != null)
			bindTask(task);
	}

	/**
	 * Page 0 is the status fragment and page 1 the detail fragment. They are cached in activity
	 * fields so bindTask can reach them, and they receive the task as arguments if it is known
	 * when getItem runs.
	 */
	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			BaseFragment fragmentTransaction = null;
			switch (arg0) {
			case 0:
				if (statusFragment == null)
					statusFragment = new OrderStatusFragment();
				if (task != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("SSTASK_INFO", task);
					statusFragment.setArguments(bundle);
				}
				fragmentTransaction = statusFragment;
				break;
			case 1:
				if (detailFragment == null)
					detailFragment = new OrderDetailFragment();
				if (task != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("SSTASK_INFO", task);
					detailFragment.setArguments(bundle);
				}
				fragmentTransaction = detailFragment;
				break;
			default:
				break;
			}
			return fragmentTransaction;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		String on = intent.getStringExtra("orderNumber");
		// Reloads when nothing is loaded yet, or when the new intent carries a non-empty,
		// different order number; the same order keeps the current screen.
		if (orderNumber == null || !StringUtil.isEmpty(on) && !on.equals(orderNumber)) {
			setIntent(intent);
			loadOrder();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.log("dev_user", "onRestoreInstanceState");
		// Restores the task saved under "order" by onSaveInstanceState and rebinds it before the
		// base restore.
		if (savedInstanceState.containsKey("order")) {
			OrderTask temp = (OrderTask) savedInstanceState.getSerializable("order");
			if (temp != null) {
				task = temp;
				bindTask(task);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Logger.log("dev_user", "onSaveInstanceState");
		if (task != null) {
			savedInstanceState.putSerializable("order", task);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

}

/*
 * Shows one order on two pager pages, a status page and a detail page, and keeps them in step with
 * results that arrive as EventBus events on the main thread. onCreate calls loadOrder, which shows
 * the loading overlay and queues a TaskDetailJob for the intent's "orderNumber" extra. The
 * OrderItemModel handler stores the returned order and calls updateOrder, which passes it to both
 * fragments and rebuilds the bottom buttons for its status code. Cancel, close, share and flag
 * results come as other event types; they change the shared order field and call updateOrder
 * again. finish either opens a tab activity or returns the current order as result 102.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.OrderIcon;
import cn.ixrelin.common.business.order.model.OrderSchedule;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.DialogUtils;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.LoadingView;
import cn.ixrelin.common.widget.ShareBottomDialog;
import cn.ixrelin.common.widget.ViewPagerTab;
import cn.ixrelin.common.widget.dialog.SpinnerDialog;
import cn.ixrelin.event.message.OrderStatusClickEvent;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.module.fragment.BaseFragment;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.OrderDetailFragment;
import cn.ixrelin.module.fragment.OrderStatusFragment;
import cn.ixrelin.net.event.AddressModel;
import cn.ixrelin.net.event.ContactModel2;
import cn.ixrelin.net.event.DetailModel2;
import cn.ixrelin.net.event.EmptyModel;
import cn.ixrelin.net.event.NameModel;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.net.event.QueryModel;
import cn.ixrelin.net.event.ValueHolder;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.job.TaskDetailJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class OrderDetailActivity extends BaseFragmentActivity {

	ViewPager viewPager;
	private LinearLayout bottomLayout;
	private CustomTitleBar titleBar;
	private Button leftButton, rightButton;
	private TextView noteText, orderStatusTab, orderDetailTab;
	private LinearLayout complainLayout;
	private LoadingView loadingView;
	private View failView;
	ProgressDialog progressDialog;
	ArrayList items = null;
	private OrderStatusFragment statusFragment;
	private OrderDetailFragment detailFragment;
	private MyFragmentAdapter pagerAdapter;
	// 分享对象
	ShareInfo pendingInfo;
	/**
	 * Set to true when share data arrives in the DetailModel2 handler, just before the share sheet
	 * opens.
	 */
	boolean dialogShown = false;
	int screenWidth;
	/**
	 * Filled in onCreate with the display height less 50 pixels.
	 */
	int screenHeight;
	int lastX;
	int lastY;
	int startX;
	int startY;
	// 取消订单
	private String dialogMessage = "";
	private String dialogDetail = "";
	/**
	 * Cleared the first time the ContactModel2 alert is shown, so that alert appears at most once
	 * for each activity instance.
	 */
	boolean shouldShowNotice = true;
	private ViewPagerTab tabBar;
	ImageView bonusImg;
	/**
	 * Holds the dialog most recently built by showCancelDialog.
	 */
	SpinnerDialog dialog;

	/**
	 * Stays null until the first load or a state restore succeeds. Several handlers and
	 * updateBottomButtons read it without a null check.
	 */
	Order order;

	/**
	 * Read from the intent in loadOrder and then replaced with the loaded order's number in
	 * updateOrder. Handlers compare it with incoming events so that results for other orders are
	 * ignored.
	 */
	private String orderNumber;
	JobManager requestService;

	@Override
	protected void findView() {
		titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("");
		complainLayout = (LinearLayout) findViewById(R.id.layout_complain);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		noteText = (TextView) findViewById(R.id.note_txt);
		loadingView = (LoadingView) findViewById(R.id.fullscreen_loading);
		failView = findViewById(R.id.fullscreen_failloading);
		orderStatusTab = (TextView) findViewById(R.id.orderstatus_txt);
		orderDetailTab = (TextView) findViewById(R.id.orderdetail_txt);

		// The adapter is attached before initTabBar runs, because setupWithViewPager binds the tab
		// bar to this pager. updateTabTextColors(0) then highlights the status tab, since page 0
		// is shown first.
		pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.invalidate();

		initTabBar();
		updateTabTextColors(0);

	}

	/**
	 * Maps an action code to a click listener. Code 2 is used for the left button at status 15,
	 * code 0 for the left button at statuses 20 and 21, and code 1 for the right button at status
	 * 30 with the black flag set. Any other code removes the listener.
	 */
	protected void setButtonAction(Button btn, int actionCode) {
		switch (actionCode) {
		case 0:
			btn.setOnClickListener(new OrderStatusZeroClickListener(this));
			break;
		case 1:
			btn.setOnClickListener(new OrderCancelConfirmClickListener(this));
			break;
		case 2:
			btn.setOnClickListener(new OrderStatusFourClickListener(this));
			break;
		default:
			btn.setOnClickListener(null);
			break;
		}
	}

	@Override
	protected void setListener() {
		failView.setOnClickListener(new OrderRefreshClickListener(this));
		orderStatusTab.setOnClickListener(new OrderPagerFirstClickListener(this));
		orderDetailTab.setOnClickListener(new OrderPagerSecondClickListener(this));
		// bonusImg is looked up here rather than in findView. updateBottomButtons needs it, so
		// this method must run before the first order is shown.
		bonusImg = (ImageView) findViewById(R.id.bonus_img);
		bonusImg.setOnClickListener(new OrderNoOpClickListener(this));
		bonusImg.setOnTouchListener(new OrderDragTouchListener(this));
	}

	@Override
	protected void initData() {
		// Registration lets the onEventMainThread methods receive job results; onDestroy undoes
		// it. requestService must be set here before loadOrder queues its job.
		EventBus.getDefault().register(this);
		requestService = AppUtils.getHttpClient(this);
		requestService.addJob(new StatisticsJob(3));
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	/**
	 * Opens the share bottom sheet with pendingInfo, so pendingInfo must be set first, as the
	 * DetailModel2 handler does.
	 */
	public void getData() {

		ShareBottomDialog mdialog = new ShareBottomDialog(OrderDetailActivity.this);
		mdialog.setShareData(pendingInfo,
				new OrderNoOpCallback(this));
		mdialog.show();
	}

	@Override
	public void finish() {
		// The refer extra defaults to -1 when it is absent. In that case the else branch runs and
		// the caller gets result 102 with the latest order.
		int refer = getIntent().getIntExtra("refer", -1);
		if (refer == 32 || refer == 31) {
			Bundle args = new Bundle();
			Intent intent = new Intent(this, ShanSongTabActivity.class);
			// The "isNews" flag and the window animation are added only when getClientIsOpen
			// returns false.
			if (!PersonalPreference.getInstance(
					getApplicationContext()).getClientIsOpen(this)) {
				args.putBoolean("isNews", true);
				this.getWindow().setWindowAnimations(R.style.ActivityAnimation); // 设置窗口跳转动画
			}
			intent.putExtras(args);
			startActivity(intent);
		} else {
			Intent backIntent = new Intent();
			backIntent.putExtra("SSTASK_INFO", order);
			setResult(102, backIntent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 100, 101 and 105 each carry an updated order under "SSTASK_INFO" that
		// replaces the current one. Code 103 is accepted but changes nothing. super is called only
		// when data is non-null.
		if (data != null) {
			if (resultCode == 101) {
				Order result = (cn.ixrelin.common.business.order.model.Order) data
						.getSerializableExtra("SSTASK_INFO");
				if (result != null) {
					order = result;
					updateOrder(order);
				}
			} else if (resultCode == 100) {
				Order result = (cn.ixrelin.common.business.order.model.Order) data
						.getSerializableExtra("SSTASK_INFO");
				if (result != null) {
					order = result;
					updateOrder(order);
				}
			} else if (resultCode == 103) {

			} else if (resultCode == 105) {
				Order result = (cn.ixrelin.common.business.order.model.Order) data
						.getSerializableExtra("SSTASK_INFO");
				if (result != null) {
					order = result;
					updateOrder(order);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initTabBar() {
		tabBar = (ViewPagerTab) findViewById(R.id.viewpager_tab);
		tabBar.setupWithViewPager(viewPager, new OrderPageChangeListener(this));
		ImageView imageView = new ImageView(this);
		// Zero width with weight 1 makes this blue view take an equal share of the tab bar's width
		// alongside its other weighted children.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		imageView.setBackgroundColor(getResources().getColor(R.color.common_blue_color));
		imageView.setLayoutParams(params);
		tabBar.addView(imageView);
	}

	/**
	 * Position 0 turns the status tab blue and position 1 turns the detail tab blue. Any other
	 * position leaves both colors as they were.
	 */
	void updateTabTextColors(int position) {
		switch (position) {
		case 0:
			orderDetailTab.setTextColor(getResources().getColor(R.color.common_color));
			orderStatusTab.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		case 1:
			orderStatusTab.setTextColor(getResources().getColor(R.color.common_color));
			orderDetailTab.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		}
	}

	private void validateOrder() {
		if (order == null)
			return;

	}

	final void loadOrder() {
		// The extra is read again on every call, so onNewIntent can call setIntent and then this
		// method to switch to another order.
		orderNumber = getIntent().getStringExtra(
				"orderNumber");

		updateLoadingState(0);
		// The result comes back as an OrderItemModel event.
		requestService.addJob(new TaskDetailJob(orderNumber));
	}

	private void updateOrder(Order order) {
		orderNumber = order.getOrderNumber();

		// If the status page has not been created yet, the order is posted as an AddressModel
		// event instead. A missing detail fragment is skipped, because the adapter attaches the
		// order as arguments when it creates that fragment.
		if (statusFragment != null)
			statusFragment.setOrder(order);
		else {
			AddressModel updateTimeModel = new AddressModel();
			updateTimeModel.setOrder(order);
			EventBus.getDefault().post(updateTimeModel);
		}

		if (detailFragment != null)
			detailFragment.setOrder(order);
		updateBottomButtons(order.getStatus());
	}

	// 0: 加载中, 1: 加载失败, 2: 加载完成
	private void updateLoadingState(int loadState) {
		switch (loadState) {
		case 0:
			// When an order is already shown, the overlay background is transparent so the old
			// content stays visible. On the first load it is opaque.
			if (order != null) {
				loadingView.setFatherBg(R.color.transparentColor);
			} else {
				loadingView.setFatherBg(R.color.bg_color);
			}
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

	private void updateBottomButtons(int status) {
		// The note and bonus image are hidden first and each case shows what it needs. A status
		// outside the listed cases leaves the bottom layout and buttons as they were.
		noteText.setVisibility(View.GONE);
		bonusImg.setVisibility(View.GONE);
		switch (status) {
		case 0:
			bottomLayout.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 15:
			leftButton.setBackgroundResource(R.drawable.btn_style_blue);
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText("");
			setButtonAction(leftButton, 2);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			rightButton.setText("");
			rightButton.setOnClickListener(new OrderPayClickListener(this));
			break;
		case 20:
		case 21:
			bonusImg.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.btn_style_blue);
			leftButton.setText("");
			setButtonAction(leftButton, 0);
			rightButton.setVisibility(View.GONE);
			break;
		case 30:
		case 44:
			bonusImg.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			bottomLayout.setVisibility(View.VISIBLE);
			leftButton.setText("查看闪送员位置");
			leftButton.setOnClickListener(new OrderTrailClickListener(this));
			boolean blackFlag = order.getBlackFlag();
			// Example: status 30 with the black flag set shows the location button and a right
			// button with action 1. Status 44, or status 30 without the flag, shows only the left
			// button.
			if (status == 30 && blackFlag) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(R.drawable.btn_style_blue);
				rightButton.setText("");
				setButtonAction(rightButton, 1);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			break;
		case 60:
		case 62:
			bonusImg.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
			titleBar.setMenuRight(R.drawable.icon_share_btn);
			titleBar.setMenuRightListener(new OrderCancelDialogClickListener(this));
			// An order that is already rated and has a carrier rank hides the whole bottom bar.
			// Otherwise the anonymity note and the rating button are shown.
			if (order.getRanked() && order.getCarrierRank() != null) {
				bottomLayout.setVisibility(View.GONE);
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}else{
				noteText.setVisibility(View.VISIBLE);
				noteText.setText("你的评价将得到匿名保护");
				bottomLayout.setVisibility(View.VISIBLE);
				leftButton.setText("");
				leftButton.setOnClickListener(new OrderRatingClickListener(this));
			}
			break;
		case 64:
			bottomLayout.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		}
		// This runs after every status case, so it can make bottomLayout visible again even after
		// status 0 or 64 hid it.
		updateComplainVisibility();
	}

	private void updateComplainVisibility() {
		// 超过72小时不再显示投诉入口
		if (System.currentTimeMillis() - order.getPayDate() > 72 * 60 * 60 * 1000) {
			complainLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			complainLayout.setVisibility(View.VISIBLE);
			complainLayout.setOnClickListener(new OrderComplainClickListener(this));
		}
	}

	/**
	 * Types 1, 2 and 3 are built the same way: the server-supplied dialogMessage and dialogDetail
	 * with a newline appended, option set to true, and the user-cancel callback. Type 4 asks to
	 * close the order. Type 0 keeps the default cancel text and takes option from the order's
	 * black flag. Any other type shows the default text with a null listener.
	 */
	final void showCancelDialog(int type) {
		String message = "系统会多次推送此单以便有闪送员接单。\n你确定取消本订单？";
		String tip = "";
		String title = "";
		String detail = "";
		boolean option = false;
		ObjectPairListener lis = null;
		switch (type) {
		case 1:
			message = dialogMessage;
			detail = dialogDetail + "\n";
			option = true;
			lis = new OrderUserCancelCallback(this);
			break;
		case 2:
			message = dialogMessage;
			detail = dialogDetail + "\n";
			option = true;
			lis = new OrderUserCancelCallback(this);
			break;
		case 3:
			message = dialogMessage;
			detail = dialogDetail + "\n";
			option = true;
			lis = new OrderUserCancelCallback(this);
			break;
		case 4:
			message = "确认关闭本订单？";
			title = "";
			tip = "";
			option = false;
			lis = new OrderConfirmCallback(this);
			break;
		case 0:
			message += "\n";
			option = order.getBlackFlag();
			lis = new OrderCancelSuccessCallback(this);
			break;
		default:
			break;
		}

		dialog = DialogUtils.showBuilderDialog(this, message, detail, tip, title, lis, option, null, null).getDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		// Runs right after the layout is set, so the overlay appears at once. It relies on
		// requestService having been set by initData.
		loadOrder();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Always two pages. getItem keeps the fragments in the activity's fields so updateOrder can
	 * reach them. It attaches the current order as arguments only once an order has loaded.
	 */
	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragmentItem = null;
			switch (position) {
			case 0:
				if (statusFragment == null) {
					statusFragment = new OrderStatusFragment();
				}
				if (order != null) {
					Bundle args = new Bundle();
					args.putSerializable("SSTASK_INFO", order);
					statusFragment.setArguments(args);
				}
				fragmentItem = statusFragment;
				break;
			case 1:
				if (detailFragment == null) {
					detailFragment = new OrderDetailFragment();
				}
				if (order != null) {
					Bundle args = new Bundle();
					args.putSerializable("SSTASK_INFO", order);
					detailFragment.setArguments(args);
				}
				fragmentItem = detailFragment;
				break;
			}
			return fragmentItem;
		}

	}

	/**
	 * Clears the black flag on the current order when the status check passes. It reads order
	 * without a null check.
	 */
	public void onEventMainThread(EmptyModel event) {
		if (event.getStatus() != null) {
			if (event.getStatus().equals("")) {
				order.setBlackFlag(0);
			}
		}
	}

	/**
	 * Queues a fresh detail fetch when the event's name equals the current order number.
	 */
	public void onEventMainThread(NameModel event) {
		if (event != null) {
			if (event.getName().equals(orderNumber)) {
				requestService.addJob(new TaskDetailJob(orderNumber));
			}
		}
	}

	public void onEventMainThread(OrderItemModel event) {
		// The showProgressDialog call is made with false and the field is reassigned, before
		// either branch runs.
		progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
		if (event.getStatus() != null && event.getStatus().equals("") && event.getOrder() != null) {

			// A null orderNumber accepts any order. Otherwise only a matching number replaces the
			// current one.
			if (orderNumber == null || orderNumber.equals(event.getOrder().getOrderNumber())) {
				order = event.getOrder();
				validateOrder();
				updateOrder(order);
				updateLoadingState(2);
			}

		} else {
			// On failure the fail view is shown only if no order is displayed yet; an order
			// already shown stays visible. The event's message is shown as a toast either way.
			if (order == null) {
				updateLoadingState(1);
			} else {
				updateLoadingState(2);
			}
			Toast.makeText(OrderDetailActivity.this, event.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(DetailModel2 event) {
		CommonUtils.showProgressDialog(this, false, "", progressDialog);
		if (event != null) {
			// Only request type 3 is handled. On success it stores the share info and opens the
			// sheet. On failure it shows the event's message, or a fallback toast when the message
			// is blank.
			if (event.getRequestType() == 3) {
				if (event.getStatus().equals("")) {
					pendingInfo = event.getDetail();
					dialogShown = true;
					getData();
				} else {
					if (StringUtils.isBlank(event.getMessage())) {
						CustomToast.make(this, "", Toast.LENGTH_SHORT).show();
					} else {
						CustomToast.make(this, event.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	public void onEventMainThread(QueryModel event) {
		progressDialog = CommonUtils.showProgressDialog(this, false, "", progressDialog);
		if (event.getStatus() != null && event.getStatus().equals("")) {
			// On success, status 15 appends a close entry with status 0 to the timeline and moves
			// the order to 0. Any other status appends an entry with status 64 and moves the order
			// to 64. updateOrder then redraws the page, and both 0 and 64 hide the bottom buttons.
			if (order.getStatus() == 15) {
				// 修改状态和时间轴
				ArrayList items = order.getSchedules();
				if (items != null) {
					OrderSchedule item = new OrderSchedule();
					item.title = "";
					item.time = DateUtil.formatDate(new Date());
					item.status = 0;
					item.icon = OrderIcon.CLOSE_ICON.getCode();
					items.add(item);
					order.setSchedules(items);
				}
				order.updateStatus(0);
			} else {
				// 修改状态和时间轴
				ArrayList items = order.getSchedules();
				if (items != null) {
					OrderSchedule item = new OrderSchedule();
					item.title = "";
					item.time = DateUtil.formatDate(new Date());
					item.status = 64;
					item.icon = OrderIcon.CLOSE_ICON.getCode();
					items.add(item);
					order.setSchedules(items);
				}
				order.updateStatus(64);
			}
			updateOrder(order);
		} else {
			DebugLog.log("tracer", "event.getType() =" + event.getPageSize());
			dialogMessage = event.getKeyword();
			dialogDetail = event.getRegion();
			// On failure the page size picks the dialog: 0 gives type 1, 1 gives type 2 and 2
			// gives type 3. Any other value only shows the message as a toast.
			if (event.getPageSize() == 0) {
				showCancelDialog(1);
			} else if (event.getPageSize() == 1) {
				showCancelDialog(2);
			} else if (event.getPageSize() == 2) {
				showCancelDialog(3);
			} else {
				Toast.makeText(OrderDetailActivity.this, event.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Opens the complaint screen for the current order.
	 */
	public void onEventMainThread(ValueHolder event) {
		Intent gotoComplain = new Intent(this, ComplainActivity.class);
		gotoComplain.putExtra("SSTASK_INFO", order);
		startActivity(gotoComplain);
	}

	public void onEventMainThread(OrderStatusClickEvent event) {
		// Runs the rating listener directly with a null view, as if the rating button had been
		// tapped.
		new OrderRatingClickListener(this).onClick(null);
	}

	public void onEventMainThread(ContactModel2 event) {
		if (event != null) {
			if (event.getStatus().equals("")) {
				// The alert shows the event's address text only when the nickname equals this
				// order's number and the alert has not been shown before.
				if (order.getOrderNumber().equals(event.getNickname()) && shouldShowNotice) {
					shouldShowNotice = false;
					DialogUtils.showAlertDialog(this, event.getAddress(), "", new OrderFlagCallback(this));
				}
			}
		}
		// Runs for every event, including a null one, and reads order without a null check.
		updateOrder(order);
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finish so that its redirect or result logic runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final String on = intent.getStringExtra("orderNumber");
		// && binds tighter than ||. The order reloads when nothing has loaded yet, or when the new
		// number is non-blank and different. Example: current "A" with new "A" or a blank number
		// does not reload; new "B" does.
		if (orderNumber == null || !StringUtils.isBlank(on) && !on.equals(orderNumber)) {
			setIntent(intent);
			loadOrder();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		DebugLog.log("tracer", "onSaveInstanceState");
		// The order is saved under "order". onRestoreInstanceState reads it back and redraws the
		// page with updateOrder.
		if (order != null)
			outState.putSerializable("order", order);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		DebugLog.log("tracer", "onRestoreInstanceState");
		if (savedInstanceState.containsKey("order")) {
			Order order = (Order) savedInstanceState.getSerializable("order");
			if (order != null) {
				this.order = order;
				updateOrder(this.order);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}

/*
 * Shows a confirmation screen for an order passed in the fragment arguments and lets the user pay
 * for it. refreshView fills the pickup, sender, receiver, goods and remark views. refreshPrices
 * then works out the discount, the balance deduction and the amount left to pay, writing each into
 * the task's cost object. A PaymentEvent from EventBus either hands a payment channel to
 * PayManager or counts the order as paid at once. Results from the PayManager callback, a
 * PayResultEvent or onActivityResult all end in handlePayResult, which on success updates the task
 * and returns it to the activity.
 */
package cn.ixrelin.fragment;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.bean.PayResult;
import cn.ixrelin.bean.TaskCost;
import cn.ixrelin.constant.PayType;
import cn.ixrelin.entity.OrderLog;
import cn.ixrelin.entity.OrderTask;
import cn.ixrelin.entity.StatusIconType;
import cn.ixrelin.entity.TaskConstants.TaskStateType;
import cn.ixrelin.entity.TaskItem;
import cn.ixrelin.network.event.PayResultEvent;
import cn.ixrelin.network.event.PaymentEvent;
import cn.ixrelin.network.request.PageRequest;
import cn.ixrelin.payment.PayManager;
import cn.ixrelin.payment.PayManager.PaymentListener;
import cn.ixrelin.util.DateUtil;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.net.http.client.OrderService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class PayFragment extends BaseFragment implements PaymentListener {

	PayViews views;
	OrderTask task;
	private ProgressDialog progressDialog;

	OrderService requester;

	/**
	 * Null until a failed PaymentEvent for this order reports a changed balance deduction. From
	 * then on, refreshPrices caps the deduction with this value instead of the full balance.
	 */
	private Integer serverBalanceDeduction;
	
	/**
	 * Does nothing if the dialog has not been created yet.
	 */
	public void showProgress(boolean isShow) {
		if (progressDialog != null) {
			if (isShow) {
				progressDialog.show();

				// The content view is replaced after show() so that the dialog's own layout, built
				// when it is first shown, is covered by the custom "submitting" view.
				LinearLayout ll = new LinearLayout(getActivity());
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.progress_dialog_view, null);
				ll.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView msg_txt = (TextView) view.findViewById(R.id.note_txt);
				msg_txt.setText("正在提交");

				ll.setGravity(Gravity.CENTER);
				progressDialog.setContentView(ll);
			} else {
				progressDialog.dismiss();
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.tab_fragment_task3_layout;
	}

	@Override
	protected void initViews() {
		// The arguments must hold an OrderTask under "SSTASK_INFO"; every later method reads this
		// task.
		Bundle bundle = getArguments();//从activity传过来的Bundle
		task = (OrderTask) bundle.getSerializable("SSTASK_INFO");
		views = new PayViews();
		views.titleBar = (CustomTitleBar) findView(R.id.ctb_title);

		views.scrollView = (ScrollView) findView(R.id.scrollview);
		views.postButton = (Button) findView(R.id.post_btn);

		views.alipayRadio = (RadioButton) findView(R.id.radio_alipay);
		views.weixinRadio = (RadioButton) findView(R.id.radio_weixin);
		views.yinlianRadio = (RadioButton) findView(R.id.radio_yinlian);

		views.alipayLayout = (LinearLayout) findView(R.id.alipay_pay_layout);
		views.weixinLayout = (LinearLayout) findView(R.id.weixin_pay_layout);
		views.yinlianLayout = (LinearLayout) findView(R.id.yinlian_pay_layout);
		views.payLayout = (LinearLayout) findView(R.id.pay_layout);

		views.senderAddressText = (TextView) findView(R.id.ji_addr_txt);
		views.receiverAddressLayout = (LinearLayout) findView(R.id.shou_addr_layout);
		views.senderNameText = (TextView) findView(R.id.ji_name_txt);
		views.timeText = (TextView) findView(R.id.time_txt);
		views.actualTotalCountText = (TextView) findView(R.id.actual_totalcount_txt);
		views.totalCountText = (TextView) findView(R.id.totalcount_txt);
		views.accountText = (TextView) findView(R.id.account_txt);

		views.goodsNameText = (TextView) findView(R.id.goods_name_txt);
		views.demoText = (TextView) findView(R.id.demo_txt);

		views.activityText = (TextView) findView(R.id.activity_txt);

		views.accountCheckBox = (CheckBox) findView(R.id.account_checkBox);

		views.accountNameLayout = (LinearLayout) findView(R.id.account_name_layout);

		views.goodsLayout = (RelativeLayout) findView(R.id.goods_layout);
		views.demoLayout = (RelativeLayout) findView(R.id.demo_layout);

		// Registration here is paired with unregister in onDestroy; until then, both
		// onEventMainThread handlers receive events on the main thread.
		EventBus.getDefault().register(this);

		initProgressDialog();
		bindListeners();
		// Runs last because it reads the views found above and fires the listeners just bound.
		refreshView();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("加载中。。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER; 
		
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
	}

	class PayViews {

		ScrollView scrollView;

		Button postButton;

		CustomTitleBar titleBar;

		TextView senderAddressText, senderNameText, goodsNameText, demoText, timeText;

		LinearLayout receiverAddressLayout;
		// 金额
		TextView totalCountText, accountText, actualTotalCountText;

		LinearLayout alipayLayout, weixinLayout, yinlianLayout;
		public LinearLayout payLayout;

		CheckBox accountCheckBox;

		LinearLayout accountNameLayout;
		RadioButton yinlianRadio, weixinRadio, alipayRadio;

		RelativeLayout demoLayout, goodsLayout;

		TextView activityText;

		private PayViews() {
		}
	}

	public void onEventMainThread(PayResultEvent event) {
		handlePayResult(event.getResult());
	}

	/**
	 * A null result is only logged. The status must equal "success" exactly; anything else shows
	 * the result's message or a generic failure toast. On success, the task and each of its items
	 * get status 20, and a log entry is appended only if the task already has a log list. The task
	 * is then returned under the same key with result code 101, and the activity finishes.
	 */
	public void handlePayResult(PayResult event) {
		if (event == null) {
			Logger.debug("paylog", "event == null");
		} else {
			if (event.status.equals("success")) {
				MessageToast.makeText(getActivity(), "支付成功", 1).show();
				task.setStatus(20);
				// 添加一条抢单中的日志
				ArrayList<OrderLog> logs = task.getLogs();
				if (logs != null) {
					OrderLog log = new OrderLog();
					log.title = "闪送员抢单中";
					log.content = "请耐心等待附近闪送员接单,订单在2小时内无人抢单会自动取消订单";
					log.time = DateUtil.formatFullTime(new Date());
					log.status = 20;
					log.icon = StatusIconType.PENDING_GRAB_ICON.getIcon();
					logs.add(log);
					task.setLogs(logs);
				}

				for (TaskItem item : task.getTaskItems()) {
					item.setStatus(20);
				}

				Intent intent = new Intent();
				intent.putExtra("SSTASK_INFO", task);
				getActivity().setResult(101, intent);
				getActivity().finish();
			} else {
				if (!TextUtils.isEmpty(event.message)) {
					MessageToast.makeText(getActivity(), event.message, 1).show();
				} else {
					MessageToast.makeText(getActivity(), "支付失败", 1).show();
				}
			}
		}
	}

	/**
	 * On "OK" with data, the three app-based channels go to PayManager with this fragment as
	 * listener; any other pay type, such as the balance or coupon types set by refreshPrices,
	 * counts as paid. On failure, if the data names this order, the server's balance deduction
	 * becomes the new cap, and a reset flag zeroes the deduction. Any exception from those checks,
	 * for example a null order number, is ignored so that the view still refreshes.
	 */
	public void onEventMainThread(PaymentEvent event) {

		if (event.status.equals("OK") && event.getData() != null) {
			if (event.getData().payType == PayType.ALIPAY_WS
					|| event.getData().payType == PayType.UPMP
					|| event.getData().payType == PayType.WEIXIN_APP) {

				PayManager.getInstance().pay(getActivity(), event.getData().payType, event.getData(), this);

			} else {
				handlePayResult(new PayResult("支付成功！", "success"));
			}
		} else {
			if (!TextUtils.isEmpty(event.message)) {
				MessageToast.makeText(getActivity(), event.message, 1).show();
			} else {
				MessageToast.makeText(getActivity(), "订单提交失败", 1).show();
			}
			try {
				if (event.getData() != null
						&& event.getData().orderNumber.equals(task.getOrderNumber())
						&& event.getData().balanceDeductionChanged) {
					task.getCost().setBalanceDeduction(event.getData().balanceDeduction);
					serverBalanceDeduction = task.getCost().getBalanceDeduction();
				}

				if (event.getData() != null
						&& event.getData().orderNumber.equals(task.getOrderNumber())
						&& event.getData().deductionReset) {
					task.getCost().setDeduction(0);
				}
			} catch (Exception e) {

			}
			// refreshPrices zeroes and recomputes the balance deduction, so the value set above
			// lasts only through serverBalanceDeduction, which it uses as the limit.
			refreshView();

		}

		// The dialog is hidden on both branches. While a channel payment runs, only the handlers
		// above report its result.
		showProgress(false);
	}

	@Override
	public void onPaymentResult(PayResult paymentResult) {
		handlePayResult(paymentResult);
	}

	/**
	 * The detail is appended after "--" unless it is empty or is the literal text "null".
	 */
	private void setAddressText(TextView txt, String name, String addr) {
		if (!TextUtils.isEmpty(addr)&&!addr.equals("null")) {
			txt.setText(name + "--" + addr);
		} else {
			txt.setText(name);
		}
	}

	/**
	 * Needs at least one task item; the pickup time and the sender both come from the first item.
	 * The payment channel is reset to the in-app channel before refreshPrices, which may switch it
	 * to balance or coupon payment when nothing is left to pay.
	 */
	public void refreshView() {
		views.titleBar.setTitle("确认支付");

		if (task.getTaskItems().get(0).getAppointmentType() == TaskStateType.Normal.getValue()) {
			views.timeText.setText("立即取件");
		} else {
			views.timeText.setText(DateUtil.formatShortTime(
					DateUtil.parse(task.getTaskItems().get(0).getPickupTime())));
		}
		views.senderNameText.setText(task.getTaskItems().get(0).getSenderName() + "," + task.getTaskItems().get(0).getSenderPhone());

		setAddressText(views.senderAddressText, task.getTaskItems().get(0).getSenderAddress(), task
				.getTaskItems().get(0).getSenderAddressDetail());
		showShippingAddresses();

		if (task.getGoodsName() != null && !TextUtils.isEmpty(task.getGoodsName().trim())) {
			views.goodsNameText.setText(task.getGoodsName());
			views.goodsLayout.setVisibility(View.VISIBLE);
		} else {
			views.goodsLayout.setVisibility(View.GONE);
		}
		if (task.getRemark() != null && !TextUtils.isEmpty(task.getRemark().trim())) {
			views.demoText.setText(task.getRemark());
			views.demoLayout.setVisibility(View.VISIBLE);
		} else {
			views.demoLayout.setVisibility(View.GONE);
		}

		// 是否有余额
		if (task.getCost().getBalance() > 0) {
			views.accountCheckBox.setChecked(true);
			views.accountCheckBox.setVisibility(View.VISIBLE);
		} else {
			views.accountCheckBox.setChecked(false);
			views.accountCheckBox.setVisibility(View.VISIBLE);
		}

		selectWeixinPayment();

		refreshPrices();

	}

	private void showShippingAddresses() {
		if (task != null && task.getTaskItems() != null
				&& task.getTaskItems().size() > 0) {
			// Clearing first keeps repeated refreshes from stacking duplicate rows.
			views.receiverAddressLayout.removeAllViews();
			int i = 0;
			for (TaskItem item : task.getTaskItems()) {

				View v = LayoutInflater.from(getActivity()).inflate(
						R.layout.expand_item_layout, null);

				TextView name_edit = (TextView) v
						.findViewById(R.id.shou_name_edit);
				TextView addr_txt = (TextView) v
						.findViewById(R.id.shou_addr_txt);

				name_edit.setText(item.getReceiverName() + "," + item.getReceiverPhone());

				// Receivers are numbered from 1, so the second item reads "2、" followed by its
				// address.
				setAddressText(addr_txt, (i + 1) + "、"
						+ item.getReceiverAddress(), item.getReceiverAddressDetail());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				views.receiverAddressLayout.addView(v, params);
				i++;
			}
		}
	}

	protected void bindListeners() {

		views.accountNameLayout.setOnClickListener(new AccountNameClickListener(this));

		views.yinlianLayout.setOnClickListener(new YinlianClickListener(this));

		views.weixinLayout.setOnClickListener(new WeixinClickListener(this));

		views.alipayLayout.setOnClickListener(new AlipayClickListener(this));

		views.yinlianRadio.setOnCheckedChangeListener(new YinlianCheckListener(this));

		views.alipayRadio.setOnCheckedChangeListener(new AlipayCheckListener(this));

		views.weixinRadio.setOnCheckedChangeListener(new WeixinCheckListener(this));

		views.postButton.setOnClickListener(new PostClickListener(this));

		views.accountCheckBox.setOnCheckedChangeListener(new AccountCheckListener(
				this));

	}

	/**
	 * Sets pay mode 2 and the in-app channel on the cost object, and checks the matching radio
	 * button so the view agrees.
	 */
	private void selectWeixinPayment() {
		this.task.getCost().setPayMode(2);
		task.getCost().setPayType(PayType.WEIXIN_APP);
		views.weixinRadio.setChecked(true);
	}

	/**
	 * Money values are divided by 100 for display, and integer division drops the remainder.
	 * Example: total 2550, promotion 500 and coupon 300 give a shown total of 1750, displayed as
	 * "17元", and a discount of 800, displayed as "8元". With the balance checked, a balance of 1000
	 * and no server cap, the payable amount is 1750, so the deduction is limited to 1000 and the
	 * amount to pay is 750, displayed as "7元".
	 */
	public void refreshPrices() {
		int amount = task.getCost().getTotalPrice()
				- task.getCost().getPromotionAmount() - task.getCost().getCouponAmount();
		amount = amount < 0 ? 0 : amount;
		views.totalCountText.setText(amount / 100 + "元");
		int youhui = task.getCost().getPromotionAmount()
				+ task.getCost().getCouponAmount();
		// The displayed discount never exceeds the total price.
		if (youhui > task.getCost().getTotalPrice().intValue()) {
			youhui = task.getCost().getTotalPrice().intValue();
		}
		if (youhui > 0) {
			views.activityText.setText("已优惠" + String.valueOf(youhui / 100 + "元"));
			views.activityText.setVisibility(View.VISIBLE);
		} else {
			views.activityText.setVisibility(View.GONE);
		}

		boolean isBalance = views.accountCheckBox.isChecked();
		// calculatePayable subtracts the current deduction, so it is zeroed first; otherwise the
		// previous deduction would shrink the payable amount used to size the new one.
		task.getCost().setBalanceDeduction(0);
		if (isBalance) {
			task.getCost().setUseBalance(true);
			int balance = calculatePayable(task
					.getCost());
			int limit = serverBalanceDeduction != null ? serverBalanceDeduction : task.getCost().getBalance();
			if (balance > limit) {
				task.getCost().setBalanceDeduction(limit);
			} else {
				task.getCost().setBalanceDeduction(balance);
			}
		} else {
			task.getCost().setUseBalance(false);
		}
		task.getCost().setPayAmount(calculatePayable(task
				.getCost()));
		views.actualTotalCountText.setText(task.getCost().getPayAmount() / 100 + "元");
		views.accountText.setText(task.getCost().getBalance() / 100 + "元");
		if (task.getCost().getPayAmount() > 0) {
			// The channel is reselected only when the layout goes from hidden to visible, because
			// the pay type may still be balance or coupon from an earlier zero-amount pass.
			if (views.payLayout.getVisibility() != View.VISIBLE) {
				views.payLayout.setVisibility(View.VISIBLE);
				selectWeixinPayment();
			}

		} else {
			// Nothing left to pay: balance payment if the balance covered part of it; otherwise
			// the promotions and coupon cover it, so the balance is turned off and coupon payment
			// is used.
			if (task.getCost().getBalanceDeduction() > 0) {
				task.getCost().setPayMode(2);
				task.getCost().setPayType(PayType.BALANCE_PAY);
			} else {
				task.getCost().setUseBalance(false);
				views.accountCheckBox.setChecked(false);
				task.getCost().setPayMode(2);
				task.getCost().setPayType(PayType.COUPON_PAY);
			}

			views.payLayout.setVisibility(View.GONE);
		}

		if (task.getCost().getBalance() > 0) {
			views.accountCheckBox.setVisibility(View.VISIBLE);
		} else {
			views.accountCheckBox.setVisibility(View.GONE);
		}

	}

	/**
	 * Total minus balance deduction, coupon and promotion, with no lower bound of zero.
	 */
	private int calculatePayable(TaskCost cost) {
		return cost.getTotalPrice().intValue()
				- cost.getBalanceDeduction().intValue()
				- cost.getCouponAmount().intValue()
				- cost.getPromotionAmount().intValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	@Override
	protected void loadData() {
		requester = AppComponents.getOrderService(getActivity().getApplicationContext());
		// Records step 5 in TaskPlaceFragment's static field before sending the page request for
		// the same step.
		TaskPlaceFragment.currentStep = 5;
		requester.send(new PageRequest(5));
	}

	/**
	 * The request and result codes are ignored; only the "pay_result" extra is read. It matches
	 * "success", "fail" or "cancel" without regard to case, and any other value yields null, which
	 * handlePayResult only logs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			Logger.debug("paylog", result);

			PayResult payResult = null;
			if (result.equalsIgnoreCase("success")) {
				payResult = new PayResult("", "success");
			} else if (result.equalsIgnoreCase("fail")) {
				payResult = new PayResult("支付失败！", "failed");

			} else if (result.equalsIgnoreCase("cancel")) {
				payResult = new PayResult("用户取消了支付", "failed");
			}
			handlePayResult(payResult);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

/*
 * Shows the confirmation-and-payment step for a task being placed: the pickup time, sender,
 * receiver, goods, remark and amounts, plus a choice of payment channel. It reads and writes the
 * order held in the shared TaskPlaceFragment.getTaskInfo() state. initViews inflates the layout,
 * fills the ViewHolder, sets the title and attaches listeners, so it must run before bindData or
 * refreshAmounts touch viewHolder. bindData fills the summary, preselects WeChat pay and then
 * calls refreshAmounts. refreshAmounts derives the discount, the balance deduction and the actual
 * pay amount, and sets the order's pay mode and type. Radio-button listeners write the chosen
 * PayType into the same order.
 */
package cn.ixrelin.view.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.ixrelin.R;
import cn.ixrelin.bean.OrderBean;
import cn.ixrelin.constants.PaymentKind;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.model.TaskInfo;
import cn.ixrelin.pay.PayType;
import cn.ixrelin.util.DateUtil;
import cn.ixrelin.widget.ActionDialog;
import cn.ixrelin.widget.CustomTitleBar;

public class StepThrView extends BaseStepView {
	/**
	 * Created in initViews; every other method here dereferences it, so it is null until initViews
	 * has run.
	 */
	ViewHolder viewHolder;
	private View rootView;
	public StepThrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public StepThrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public StepThrView(Context context) {
		super(context);
	}
	
	public CustomTitleBar.TitleBarClickListener titleBarListener;
	
	//获取订单金额，支付金额(总金额-优惠金额-补贴-余额)
	private int computePayAmount(OrderBean o){
		int payAmount = o.getTotalAmount() - o.getBalanceAmount() - o.getCouponAmount() - o.getActivityAmount();
        payAmount = payAmount < 0 ? 0 : payAmount;
		return payAmount;
	}
	
	//分转换为元显示
	private String formatYuan(long cents) {
		if (cents % 100 == 0) {
			return String.valueOf(cents / 100);
		}
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}
	
	//设置地址文字
	private void setAddressText(TextView tv, String p1, String p2) {
		if (TextUtils.isEmpty(p2) || p2.equals("null")) {
			tv.setText(p1);
		} else {
			tv.setText(p1 + "--" + p2);
		}
	}

	//选择微信支付
	private void selectWeixinPay() {
		TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
        TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.WEIXIN_APP);
        viewHolder.weixinRadio.setChecked(true);
	}

	//显示收件人信息
	@SuppressLint("InflateParams")
	private void showReceiverAddress() {
		TaskInfo info = TaskPlaceFragment.getTaskInfo();
		if (info == null) {
			return;
		}
		
		// Inflated with a null root, so the layout params are supplied explicitly when the view is
		// added below.
		View expandItemLayout = LayoutInflater.from(context).inflate(R.layout.expand_item_layout, null);
		TextView shouNameEdit = (TextView) expandItemLayout.findViewById(R.id.shou_name_edit);
		TextView shouAddrEdit = (TextView) expandItemLayout.findViewById(R.id.shou_addr_txt);
		shouNameEdit.setText(info.receiverName + "," + info.receiverPhone);
		setAddressText(shouAddrEdit, info.receiverAddress, info.receiverAddressDetail);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Clears any previous receiver row so that repeated bindData calls replace the row instead
		// of stacking copies.
		viewHolder.shouAddrLayout.removeAllViews();
		viewHolder.shouAddrLayout.addView(expandItemLayout, lp);
	}

	@Override
	protected void initViews() {
		viewHolder = new ViewHolder();
		this.rootView = inflater.inflate(R.layout.tab_fragment_task3_layout, null);
		viewHolder.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
		viewHolder.scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		viewHolder.postBtn = (Button) rootView.findViewById(R.id.post_btn);
		viewHolder.alipayRadio = (RadioButton) rootView.findViewById(R.id.radio_alipay);
		viewHolder.weixinRadio = (RadioButton) rootView.findViewById(R.id.radio_weixin);
		viewHolder.yinlianRadio = (RadioButton) rootView.findViewById(R.id.radio_yinlian);
		viewHolder.alipayPayLayout = (LinearLayout) rootView.findViewById(R.id.alipay_pay_layout);
		viewHolder.weixinPayLayout = (LinearLayout) rootView.findViewById(R.id.weixin_pay_layout);
		viewHolder.yinlianPayLayout = (LinearLayout) rootView.findViewById(R.id.yinlian_pay_layout);
		viewHolder.payLayout = (LinearLayout) rootView.findViewById(R.id.pay_layout);
		viewHolder.jiAddrTxt = (TextView) rootView.findViewById(R.id.ji_addr_txt);
		viewHolder.jiNameTxt = (TextView) rootView.findViewById(R.id.ji_name_txt);
		viewHolder.payLayout = (LinearLayout) rootView.findViewById(R.id.pay_layout);
		viewHolder.shouAddrLayout = (LinearLayout) rootView.findViewById(R.id.shou_addr_layout);
		viewHolder.timeTxt = (TextView) rootView.findViewById(R.id.time_txt);
		viewHolder.actualTotalCountTxt = (TextView) rootView.findViewById(R.id.actual_totalcount_txt);
		viewHolder.totalCountTxt = (TextView) rootView.findViewById(R.id.totalcount_txt);
		viewHolder.accountTxt = (TextView) rootView.findViewById(R.id.account_txt);
		viewHolder.goodsNameTxt = (TextView) rootView.findViewById(R.id.goods_name_txt);
		viewHolder.demoTxt = (TextView) rootView.findViewById(R.id.demo_txt);
		viewHolder.activityTxt = (TextView) rootView.findViewById(R.id.activity_txt);
		viewHolder.accountCheckBox = (CheckBox) rootView.findViewById(R.id.account_checkBox);
		viewHolder.accountNameLayout = (LinearLayout) rootView.findViewById(R.id.account_name_layout);
		viewHolder.goodsLayout = (RelativeLayout) rootView.findViewById(R.id.goods_layout);
		viewHolder.demoLayout = (RelativeLayout) rootView.findViewById(R.id.demo_layout);
		
		// The title and listeners are set only after all lookups, because both read viewHolder
		// fields.
		addView(this.rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		initTitle();
		initListeners();
	}
	
	public void initTitle() {
		viewHolder.titleBar.setTitle("确认支付");
	}
	

	
	//更新余额、支付、优惠金额
	public void refreshAmounts() {
		// 总金额
		int payAmount = TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount() - TaskPlaceFragment.getTaskInfo().getOrder().getActivityAmount() - TaskPlaceFragment.getTaskInfo().getOrder().getCouponAmount();
		// Displayed total is total minus activity and coupon discounts, before any balance
		// deduction. For example, 1000 - 100 - 200 shows 7元.
		payAmount = payAmount < 0 ? 0 : payAmount;
		// Amounts are in cents and shown in yuan with the cents kept, so 1999 is shown as 19.99元.
		// The same applies to the other amounts shown here.
		viewHolder.totalCountTxt.setText(formatYuan(payAmount) + "元");
		
		// Displayed discount is capped at the total. Activity 800 plus coupon 500 on a 1000 total
		// shows 已优惠10元. The line is hidden when the discount is 0.
		int youhuiAmount = TaskPlaceFragment.getTaskInfo().getOrder().getActivityAmount() + TaskPlaceFragment.getTaskInfo().getOrder().getCouponAmount();
		youhuiAmount = youhuiAmount > TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount() ? TaskPlaceFragment.getTaskInfo().getOrder().getTotalAmount() : youhuiAmount;
		if (youhuiAmount > 0) {
			viewHolder.activityTxt.setText("已优惠" + String.valueOf(formatYuan(youhuiAmount) + "元"));
			viewHolder.activityTxt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.activityTxt.setVisibility(View.GONE);
		}
		
		boolean isAccountPay = viewHolder.accountCheckBox.isChecked();
		// The balance deduction is reset first, so computePayAmount below returns what is still
		// owed after discounts only. Without the reset, a deduction from an earlier refresh would
		// be subtracted again.
		TaskPlaceFragment.getTaskInfo().getOrder().setBalanceAmount(0);
		if (isAccountPay) {
			TaskPlaceFragment.getTaskInfo().getOrder().setUseBalance(Boolean.TRUE);
			// The balance used is min(owed, account balance). If 700 is owed with a balance of
			// 500, 500 is used and 200 remains; with a balance of 900, 700 is used and 0 remains.
			int newAmount1 = computePayAmount(TaskPlaceFragment.getTaskInfo().getOrder());
			if (newAmount1 > TaskPlaceFragment.getTaskInfo().getOrder().getAccountBalance()) {
				TaskPlaceFragment.getTaskInfo().getOrder().setBalanceAmount(TaskPlaceFragment.getTaskInfo().getOrder().getAccountBalance());
			} else {
				TaskPlaceFragment.getTaskInfo().getOrder().setBalanceAmount(newAmount1);
			}
		} else {
			TaskPlaceFragment.getTaskInfo().getOrder().setUseBalance(Boolean.FALSE);
		}
		
		// The actual pay amount is recomputed after balanceAmount is set, so it already includes
		// the balance deduction.
		int newAmount = computePayAmount(TaskPlaceFragment.getTaskInfo().getOrder());
		TaskPlaceFragment.getTaskInfo().getOrder().setActualPayAmount(newAmount);
		viewHolder.actualTotalCountTxt.setText(formatYuan(TaskPlaceFragment.getTaskInfo().getOrder().getActualPayAmount()) + "元");
		
		viewHolder.accountTxt.setText(formatYuan(TaskPlaceFragment.getTaskInfo().getOrder().getAccountBalance()) + "元");
		if (TaskPlaceFragment.getTaskInfo().getOrder().getActualPayAmount() > 0) {
			// WeChat is preselected only when the payment section goes from hidden to visible. A
			// channel the user picked survives later refreshes while the section stays shown.
			if (viewHolder.payLayout.getVisibility() != View.VISIBLE) { // 之前隐藏
				viewHolder.payLayout.setVisibility(View.VISIBLE);
				selectWeixinPay();
			}
		} else {
			
            // Nothing is left to pay online here. A positive balance deduction means the balance
            // covers it (BALANCE_PAY). Otherwise the discounts alone cover it, so balance use is
            // cleared and COUPON_PAY is set. Unchecking a checked box fires the
            // AccountCheckListener attached in initListeners.
            if (TaskPlaceFragment.getTaskInfo().getOrder().getBalanceAmount() > 0) {
                //可以使用余额
                TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
                TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.BALANCE_PAY);
            } else { //余额不够和优惠度足
                TaskPlaceFragment.getTaskInfo().getOrder().setUseBalance(false);
                viewHolder.accountCheckBox.setChecked(false);
                TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
                TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.COUPON_PAY);
            }
            viewHolder.payLayout.setVisibility(View.GONE);
		}
		
		// This decides the checkbox's final visibility; bindData sets it visible in both branches
		// and relies on this step to hide it when the balance is 0.
		if (TaskPlaceFragment.getTaskInfo().getOrder().getAccountBalance() > 0) {
			viewHolder.accountCheckBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.accountCheckBox.setVisibility(View.GONE);
		}
	}
	
	public void onRefresh() {
		
	}

	//显示对话框
	public void showCouponDialog() {
		// The dialog's listener is given this view. 8 is the value of View.GONE.
		ActionDialog.Builder actionDialog = new ActionDialog.Builder(context);
		actionDialog.setListener(new CouponDialogListener(this)).create().show();
		actionDialog.setButtonVisibility(8);
	}
	
	public void initListeners() {
		// Tapping a payment row only checks its radio. The radio's checked listener then records
		// the pay mode and PayType on the order.
		viewHolder.yinlianPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.yinlianRadio.setChecked(true);
			}
		});
		viewHolder.weixinPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.weixinRadio.setChecked(true);
			}
		});
		viewHolder.alipayPayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.alipayRadio.setChecked(true);
			}
		});
		viewHolder.yinlianRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the newly checked state is acted on; unchecking writes nothing.
				if (isChecked) {
					TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
                    TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.UNION_PAY);
				}
			}
		});
		viewHolder.alipayRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
                    TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.ALIPAY);
				}
			}
		});
		viewHolder.weixinRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					TaskPlaceFragment.getTaskInfo().getOrder().setPayMode(PaymentKind.PaymentChannel.ONLINE_PAYMENT.getCode());
                    TaskPlaceFragment.getTaskInfo().getOrder().setPayType(PayType.WEIXIN_APP);
				}
			}
		});
		// The remaining handlers receive this view; their behaviour lives in their own classes.
		viewHolder.titleBar.setViewClickListener(new TitleBarClickListener2(this));
		viewHolder.postBtn.setOnClickListener(new PostClickListener(this));
		viewHolder.accountNameLayout.setOnClickListener(new AccountNameClickListener(this));
		viewHolder.accountCheckBox.setOnCheckedChangeListener(new AccountCheckListener(this));
	}
	
	//绑定数据
	public void bindData() {
		
		// pickupType 0 shows the immediate-pickup text; any other value formats pickupTime through
		// DateUtil.toDate and DateUtil.format.
		if (TaskPlaceFragment.getTaskInfo().pickupType == 0) { // 立即取件
			viewHolder.timeTxt.setText("立即取件");
		} else {
			viewHolder.timeTxt.setText(DateUtil.format(DateUtil.toDate(TaskPlaceFragment.getTaskInfo().pickupTime)));
		}
		// 发件人信息设置
		if (TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().senderAddressDetail)) {
			viewHolder.jiAddrTxt.setText(TaskPlaceFragment.getTaskInfo().senderAddress);
		} else {
			viewHolder.jiAddrTxt.setText(TaskPlaceFragment.getTaskInfo().senderAddress + "--" + TaskPlaceFragment.getTaskInfo().senderAddressDetail);
		}
		viewHolder.jiNameTxt.setText(TaskPlaceFragment.getTaskInfo().senderName+","+TaskPlaceFragment.getTaskInfo().senderPhone);//发件人姓名
		//收件人
		showReceiverAddress();
		
		// The goods and remark rows are hidden when their text is null, empty or only whitespace.
		if (TaskPlaceFragment.getTaskInfo().goodsName != null && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().goodsName.trim())) {
			viewHolder.goodsNameTxt.setText(TaskPlaceFragment.getTaskInfo().goodsName);//物品类型
			viewHolder.goodsLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.goodsLayout.setVisibility(View.GONE);
		}
		if (TaskPlaceFragment.getTaskInfo().remark != null && !TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().remark.trim())) {
			viewHolder.demoTxt.setText(TaskPlaceFragment.getTaskInfo().remark);
			viewHolder.demoLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.demoLayout.setVisibility(View.GONE);
		}
		
		
		// With a positive balance, balance payment is checked by default. This can fire
		// AccountCheckListener before the amounts are computed.
		if (TaskPlaceFragment.getTaskInfo().getOrder().getAccountBalance() > 0) {
			viewHolder.accountCheckBox.setChecked(true);
			viewHolder.accountCheckBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.accountCheckBox.setChecked(false);
			viewHolder.accountCheckBox.setVisibility(View.VISIBLE);
		}
		
		// The order of these calls matters. WeChat is set first, and refreshAmounts may then
		// replace it with BALANCE_PAY or COUPON_PAY when nothing is left to pay online.
		selectWeixinPay();
		refreshAmounts();
	}
	
	//设置标题栏监听
	public void setViewListener(CustomTitleBar.TitleBarClickListener listener) {
		// Only stored here; the title bar itself uses TitleBarClickListener2 from initListeners.
		this.titleBarListener = listener;
	}
	
	/**
	 * Holds the child views found once in initViews, so later updates avoid repeated findViewById
	 * calls.
	 */
	public class ViewHolder {
		CustomTitleBar titleBar;
		ScrollView scrollView;
		Button postBtn;
		
		RadioButton yinlianRadio;
		RadioButton alipayRadio;
		RadioButton weixinRadio;
		
		LinearLayout yinlianPayLayout;
		LinearLayout alipayPayLayout;
		LinearLayout weixinPayLayout;
		LinearLayout payLayout;
		
		//地址
		TextView jiAddrTxt;
		TextView jiNameTxt;
		LinearLayout shouAddrLayout; //收件人详细信息布局
		
		TextView timeTxt;
		TextView actualTotalCountTxt;
		TextView totalCountTxt;
		TextView accountTxt;
		TextView goodsNameTxt;
		TextView demoTxt;
		TextView activityTxt;
		CheckBox accountCheckBox;

		LinearLayout accountNameLayout;
		
		RelativeLayout goodsLayout;
		RelativeLayout demoLayout;
	}
}

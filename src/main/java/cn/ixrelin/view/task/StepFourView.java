/*
 * Shows the final order-placement step. initViews inflates the layout, collects its views in a
 * ViewHolder, binds the title-bar and bonus listeners and registers the view with EventBus.
 * bindTaskData fills the addresses and price rows from the static task info held by
 * TaskPlaceFragment. When a TaskEvent with an empty result string arrives on the main thread, its
 * order is kept and a ConfirmDialog opens. goBack passes null to TaskPlaceFragment.setTaskInfo and
 * forwards to backListener.
 */
package cn.ixrelin.view.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.bean.OrderInfo;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.message.response.TaskEvent;
import cn.ixrelin.util.DialogUtil;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.widget.ConfirmDialog;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import de.greenrobot.event.EventBus;

/**
 * 下单第四步 view
 */
public class StepFourView extends BaseStepView {
	/**
	 * views and contentView are assigned in initViews during the superclass constructor, so they
	 * must keep no initializer or they would be reset to null afterwards.
	 */
	private ViewHolder views;
	private View contentView;
	/** 处理后退事件 */
	public CustomTitleBar.ViewClickListener backListener;
	/** 任务数据 */
    OrderInfo order;
	/**
	 * Reset to false by each bindTaskData call, and set to true only after a TaskEvent with an
	 * empty result delivers an order.
	 */
	boolean orderLoaded = false;
	/**
	 * Holds the same context as the inherited field but is set only after super() returns, so it
	 * is still null while initViews runs.
	 */
	Context context2;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public StepFourView(Context context) {
		super(context);
		context2 = context;
	}

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public StepFourView(Context context, AttributeSet attrs) {
		super(context, attrs);
		context2 = context;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 * @param defStyleAttr 样式
	 */
	@SuppressLint("NewApi")
	public StepFourView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		context2 = context;
	}

	@Override
	protected void initViews() {
		contentView = inflater.inflate(R.layout.tab_fragment_task4_layout, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		views = new ViewHolder();
		
		views.titleBar = (CustomTitleBar)contentView.findViewById(R.id.ctb_title);
		views.fromAddrText = (TextView)contentView.findViewById(R.id.from_addr_txt);
		views.toAddrText = (TextView)contentView.findViewById(R.id.to_addr_txt);
		views.statusText =(TextView)contentView.findViewById(R.id.status_txt);
		views.taskNumText = (TextView)contentView.findViewById(R.id.tasknum_txt);
		views.totalAmountText = (TextView)contentView.findViewById(R.id.totalamount);
		views.nextButton = (Button)contentView.findViewById(R.id.next_btn);
		views.shareButton = (Button)contentView.findViewById(R.id.share_btn);
		views.statusImage =(ImageView)contentView.findViewById(R.id.status_img);

		views.discountText =(TextView)contentView.findViewById(R.id.disacount_edit);
		views.couponCodeText =(TextView)contentView.findViewById(R.id.del_couponCode_edit);
		views.accountDelText =(TextView)contentView.findViewById(R.id.del_accout_edit);
		views.actualTotalText =(TextView)contentView.findViewById(R.id.actual_totalcount_edit);

		views.couponLayout =(RelativeLayout)contentView.findViewById(R.id.coupon_layout);
		views.amountLayout =(RelativeLayout)contentView.findViewById(R.id.amount_layout);
		views.discountLayout =(RelativeLayout)contentView.findViewById(R.id.disacount_layout);
		
		views.bonusImage = (ImageView)contentView.findViewById(R.id.bonus_img);
		bindListeners();
		// EventBus keeps this view registered until unregister2 is called, so whoever owns the
		// view must call it when discarding it.
		EventBus.getDefault().register(this);
	}
	
	// 绑定监听
	public void bindListeners() {
		views.titleBar.setViewClickListener(new TitleBarClickListener(this));
		views.bonusImage.setOnClickListener(new BonusClickListener(this));
	}
	
	/**
	 * 绑定完成任务
	 */
	public void bindTaskData(){
		// Requires TaskPlaceFragment.getTaskInfo() to return non-null task info with a price,
		// since every field below is read from it.
		orderLoaded = false;
		// 按设置显示或隐藏“推送司机”入口
		if (SettingsManager.getInstance(context2).isBonusEnabled()) {
			views.bonusImage.setVisibility(View.VISIBLE);
		}else{
			views.bonusImage.setVisibility(View.GONE);
		}
		views.statusImage.setBackgroundResource(R.drawable.place_successfull_icon);
		views.nextButton.setText("");
		// A new NextClickListener is attached on each bind, replacing the previous one.
		views.nextButton.setOnClickListener(new NextClickListener(this));
		views.taskNumText.setText(TaskPlaceFragment.getTaskInfo().taskNum);
		views.toAddrText.setText(TaskPlaceFragment.getTaskInfo().toAddress);
		// An address detail is appended after "--" only when it is non-empty: address A with
		// detail B shows "A--B", and with an empty detail shows just "A".
		if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().toAddressDetail)){
			views.toAddrText.setText(TaskPlaceFragment.getTaskInfo().toAddress);
		}else{
			views.toAddrText.setText(TaskPlaceFragment.getTaskInfo().toAddress + "--"
					+ TaskPlaceFragment.getTaskInfo().toAddressDetail);
		}
		if(TextUtils.isEmpty(TaskPlaceFragment.getTaskInfo().fromAddressDetail)){
			views.fromAddrText.setText(TaskPlaceFragment.getTaskInfo().fromAddress);
		}else{
			views.fromAddrText.setText(TaskPlaceFragment.getTaskInfo().fromAddress + "--"
					+ TaskPlaceFragment.getTaskInfo().fromAddressDetail);
		}
		// Each amount is shown as its stored value divided by 100, so a stored 1500 displays as 15
		// when the getter returns an integer type.
		views.totalAmountText.setText(String.valueOf(TaskPlaceFragment.getTaskInfo().getPrice().getTotalAmount() / 100) + "");
		// The discount, coupon and account-deduction rows are each shown only when their amount is
		// above zero, and zero or a negative value hides the row. The actual total is always
		// shown.
		if(TaskPlaceFragment.getTaskInfo().getPrice().getDiscount() > 0){
			views.discountText.setText(TaskPlaceFragment.getTaskInfo().getPrice().getDiscount() / 100 + "");
			views.discountLayout.setVisibility(View.VISIBLE);
		}else{
			views.discountLayout.setVisibility(View.GONE);
		}
		if(TaskPlaceFragment.getTaskInfo().getPrice().getCouponDiscount() > 0){
			views.couponCodeText.setText(TaskPlaceFragment.getTaskInfo().getPrice().getCouponDiscount() / 100 + "");
			views.couponLayout.setVisibility(View.VISIBLE);
		}else{
			views.couponLayout.setVisibility(View.GONE);
		}
		
		if(TaskPlaceFragment.getTaskInfo().getPrice().getAccountDeduction() > 0){
			views.accountDelText.setText(String.valueOf(TaskPlaceFragment.getTaskInfo().getPrice().getAccountDeduction() / 100) + "");
			views.amountLayout.setVisibility(View.VISIBLE);
		}else{
			views.amountLayout.setVisibility(View.GONE);
		}
		views.actualTotalText.setText(TaskPlaceFragment.getTaskInfo().getPrice().getActualAmount() / 100 + "");
	}

	/**
	 * 后退动作
	 */
	public void goBack() {
		// The shared task info is set to null before backListener is notified, so bindTaskData
		// must not run again until new task info is set.
		TaskPlaceFragment.setTaskInfo(null);
		if (backListener != null) {
			// 0 is passed to handleLeftClick; nothing more happens when no back listener has been
			// set.
			backListener.handleLeftClick(0);
		}
	}
	
	/**
	 * 界面元素集合
	 */
	public class ViewHolder {
		/** 发货点/收货点 */
		TextView fromAddrText, toAddrText;
		/** 任务状态 */
		TextView statusText;
		/** 任务状态图 */
		ImageView statusImage;
		/** 任务编号 */
		TextView taskNumText;
		/** 总金额  */
		TextView totalAmountText;
		/** 全额优惠  */
		TextView discountText;
		/** 优惠券优惠  */
		TextView couponCodeText;
		/** 账户余额优惠 */
		TextView accountDelText;
		/** 实际总金额 */
		TextView actualTotalText;
		/** 优惠券优惠 Layout */
		RelativeLayout couponLayout;
		/** 账户余额优惠 Layout */
		RelativeLayout amountLayout;
		/** 全额优惠 Layout */
		RelativeLayout discountLayout;
		/** 顶部标题栏 */
		CustomTitleBar titleBar;
		/** 下一步按钮 */
		Button nextButton;
		/** 分享按钮 */
		Button shareButton;
		/** 推送司机请求*/
		ImageView bonusImage;
	}
	
	public void unregister2(){
		EventBus.getDefault().unregister(this);
	}

	ProgressDialog progressDialog2;

	public void showConfirmDialog() {
		// context2 must be an Activity for this cast. order is whatever the last TaskEvent
		// delivered, or null if none has arrived yet.
		ConfirmDialog confrimDialog =new ConfirmDialog((Activity) context2);
		confrimDialog.setOrder(order,
				new DialogCallback(this));
		confrimDialog.show();
	}

	/**
	 * EventBus calls this on the main thread for each posted TaskEvent while the view is
	 * registered.
	 */
	public void onEventMainThread(TaskEvent event) {
		// The progress dialog is dismissed first, whatever the event holds.
		DialogUtil.showProgress(context2, false, "", progressDialog2);
		if (event != null) {
			// A null event is ignored. An empty result string stores the order and opens the
			// confirmation dialog; any other result shows a short toast.
			if (event.getResult().equals("")) {
				order = event.getOrder();
				orderLoaded = true;
				showConfirmDialog();
			} else {
				MessageToast.makeText(context2, "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setbackListener(CustomTitleBar.ViewClickListener backListener) {
		this.backListener = backListener;
	}
}

/*
 * Shows the final step of placing an order. refreshData reads the current order from
 * TaskPlaceFragment and fills the inflated views with addresses, fee totals, the coupon row and
 * the red-packet image. The view registers itself with the default EventBus in initViews.
 * onEventMainThread handles DetailModel2 results by either storing the returned share data and
 * opening ShareBottomDialog, or showing a toast. resetTask clears the current order and notifies
 * the listener given through setViewListener.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.Toast;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.ShareBottomDialog;
import cn.ixrelin.net.event.DetailModel2;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

import de.greenrobot.event.EventBus;

public class StepFourView extends BasePlaceView {

	private ViewHolder viewHolder;
	/**
	 * Set true when a share result is stored from an event, and reset to false on every
	 * refreshData.
	 */
	boolean isCouponPending = false;
	ShareInfo pendingOrder;

	public class ViewHolder {
		CustomTitleBar titleBar;
		TextView fromAddrText;
		TextView toAddrText;
		TextView statusText;
		TextView taskNumText;
		TextView totalAmountText;
		RelativeLayout couponLayout; 
		TextView delCouponText;
		TextView actualTotalText;
		Button leftButton;
		Button rightButton;
		ImageView statusImage;
		ImageView bonusImage;
	}

	public StepFourView(Context context) {
		super(context);
		// Assigned only after the base constructor has already run initViews, initData and
		// bindListeners, so those hooks see context2 as null. screenHeight is the display height
		// minus a fixed 50 pixels.
		context2 = context;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - 50;
	}

	public StepFourView(Context context, AttributeSet attrs) {
		super(context, attrs);
		context2 = context;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - 50;
	}

	public StepFourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		context2 = context;
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels - 50;
	}

	@Override
	protected void initViews() {

		viewHolder = new ViewHolder();
		viewHolder.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
		viewHolder.fromAddrText = (TextView) rootView.findViewById(R.id.from_addr_txt);
		viewHolder.toAddrText = (TextView) rootView.findViewById(R.id.to_addr_txt);
		viewHolder.statusText = (TextView) rootView.findViewById(R.id.status_txt);
		viewHolder.taskNumText = (TextView) rootView.findViewById(R.id.tasknum_txt);
		viewHolder.totalAmountText = (TextView) rootView.findViewById(R.id.totalamount);
		viewHolder.rightButton = (Button) rootView.findViewById(R.id.btn_right);
		viewHolder.leftButton = (Button) rootView.findViewById(R.id.btn_left);
		viewHolder.statusImage = (ImageView) rootView.findViewById(R.id.status_img);
		viewHolder.delCouponText = (TextView) rootView.findViewById(R.id.del_couponCode_edit);
		viewHolder.actualTotalText = (TextView) rootView.findViewById(R.id.actual_totalcount_edit);
		viewHolder.couponLayout = (RelativeLayout) rootView.findViewById(R.id.coupon_layout);
		viewHolder.bonusImage = (ImageView) rootView.findViewById(R.id.bonus_img);
		viewHolder.bonusImage.setOnTouchListener(new DragTouchListener(this));
		 
		// Registration lasts until unregisterBus is called. Until then EventBus delivers
		// DetailModel2 events to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void bindListeners() {

		viewHolder.titleBar.setViewClickListener(new StepFourTitleBarListener(this));

		viewHolder.bonusImage.setOnClickListener(new StepFourEmptyClickListener(this));
	}

	public void refreshData() {

		// Precondition: TaskPlaceFragment must hold a current order with a detail, because both
		// are dereferenced without checks. A resetTask leaves no current order.
		Order orderData = TaskPlaceFragment.getCurrentOrder();
		TaskPayment taskPay = orderData.getDetail();
		isCouponPending = false;
		if (PersonalPreference.getInstance(context2).isRedPacketMark()) {
		// 显示红包
			viewHolder.bonusImage.setVisibility(View.VISIBLE);
		} else {
		// 隐藏红包
			viewHolder.bonusImage.setVisibility(View.GONE);
		}

		viewHolder.statusImage.setBackgroundResource(R.drawable.coupon_check_icon1);
		viewHolder.rightButton.setText("");
		viewHolder.rightButton.setOnClickListener(new StepFourRefreshListener(this));
		viewHolder.leftButton.setOnClickListener(new StepFourOrderDetailListener(this));

		viewHolder.taskNumText.setText(orderData.createTime);

		viewHolder.toAddrText.setText(orderData.receiverName);
		// The receiver name is shown alone when senderPhone is empty, and otherwise joined to it
		// by "--", as in "Name--Phone".
		if (TextUtils.isEmpty(orderData.senderPhone)) {
			viewHolder.toAddrText.setText(orderData.receiverName);
		} else {
			viewHolder.toAddrText.setText(orderData.receiverName + "--" + orderData.senderPhone);
		}

		if (TextUtils.isEmpty(orderData.transId)) {
			viewHolder.fromAddrText.setText(orderData.couponInfo);
		} else {
			viewHolder.fromAddrText.setText(orderData.couponInfo + "--" + orderData.transId);
		}

		viewHolder.totalAmountText.setText(OrderUtils.formatFee(OrderUtils.calcTotalFee(orderData)) + "");

		// The coupon row appears only for a positive coupon amount, shown with a leading minus
		// sign. A zero or negative amount hides the row.
		if (taskPay.getCouponAmount() > 0) {
			viewHolder.delCouponText.setText("-" + OrderUtils.formatFee(taskPay.getCouponAmount()) + "");
			viewHolder.couponLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.couponLayout.setVisibility(View.GONE);
		}

		// The shown total is calcNetIncome plus the payment's balance amount, summed before
		// formatting.
		viewHolder.actualTotalText.setText(OrderUtils.formatFee(OrderUtils.calcNetIncome(orderData)
				+ taskPay.getBalanceAmount()) + "");
	}

	Context context2;
	int screenWidth;
	int screenHeight;
	ProgressDialog progressDialog;

	int offsetLeft;
	int offsetTop;
	int offsetRight;
	int offsetBottom;

	public void resetTask() {
		// Clears the shared current order first. It then passes 0 to intercept only if a listener
		// was set.
		TaskPlaceFragment.setCurrentOrder(null);
		if (viewListener != null) {
			viewListener.intercept(0);

		}
	}

	public void setmProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void unregisterBus() {
		EventBus.getDefault().unregister(this);
	}

	public void showCouponDialog() {

		// Precondition: the context given at construction must be an Activity, or this cast
		// throws. pendingOrder stays null until an event has stored one.
		ShareBottomDialog dia = new ShareBottomDialog((Activity) context2);
		dia.setShareData(pendingOrder, new StepFourResultCallback(this));
		dia.show();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tab_fragment_task4_layout;
	}

	
	public void onEventMainThread( final DetailModel2 orderChange){

		CommonUtils.showProgressDialog(context2, false, "", progressDialog);

		if (orderChange != null) {

			// The progress dialog call above runs for every delivered event. Only the one request
			// type compared here is handled further, and other events end at that call.
			if (orderChange.getRequestType() == 37) {
				// A result equal to the compared value stores the returned ShareInfo, marks the
				// coupon as pending and opens the dialog. Any other result shows a toast with the
				// event's message, or a fixed text when the message is blank.
				if (orderChange.getResult().equals("")) {

					pendingOrder = orderChange.getDetail();

					isCouponPending = true;
					showCouponDialog();
				} else {
					if (StringUtils.isBlank(orderChange.getMessage())) {
						CustomToast.make(context2, "", Toast.LENGTH_SHORT).show();
					} else {
						CustomToast.make(context2, orderChange.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		}

	}

}

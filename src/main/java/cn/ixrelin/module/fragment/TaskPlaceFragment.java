/*
 * Runs a four-step order flow inside one layout: the four step views are stacked, and
 * showState(0..3) animates between them, with 0 the first step and 3 the last. Forward moves are
 * driven by EventBus events handled on the main thread. A UserInfo price result fills the shared
 * static order and moves to index 1, and a ContactModel submit result stores the pay amount and
 * moves to 2. A PaymentModel either starts an external payment through PaymentManager or moves
 * straight to 3. Payment outcomes arrive through onResult, onActivityResult or StatusModel, and
 * all of them end in handlePayResult.
 */
package cn.ixrelin.module.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.notify.NotificationHelper;
import cn.ixrelin.common.business.notify.NotifyMessage;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.order.placeview.StepFourView;
import cn.ixrelin.common.widget.order.placeview.StepOneView;
import cn.ixrelin.common.widget.order.placeview.StepThrView;
import cn.ixrelin.common.widget.order.placeview.StepTwoView;
import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.model.NameValuePair;
import cn.ixrelin.model2.PriceRecord;
import cn.ixrelin.model2.RangeRecord;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.net.event.ContactModel;
import cn.ixrelin.net.event.PaymentModel;
import cn.ixrelin.net.event.StatusModel;
import cn.ixrelin.net.event.UserInfo;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Hosts the four order steps in one layout and switches between them with showState. It listens on
 * EventBus for price, submit, payment and pay-result events, and those events are what move the
 * flow forward.
 */
public class TaskPlaceFragment extends BaseFragment implements
		PaymentManager.PaymentCallback {

	/**
	 * The step views are looked up in initViews and must not be used before it runs, because
	 * showState and onDestroy dereference them without null checks.
	 */
	StepOneView stepOneView;
	StepTwoView stepTwoView;
	StepThrView stepThrView;

	/**
	 * Static, so it is shared by every instance. initViews sets it to null and getCurrentOrder
	 * recreates it lazily. The event handlers below read this field directly rather than through
	 * the getter.
	 */
	private static Order taskInfo;

	/** 计价返回的配送方式，第二步展示 */
	private static ArrayList pageInfos;

	private JobManager manager;
	/**
	 * Static. It is set to 2 in onResume and in showState(2). StatusModel is handled only while
	 * it equals 2.
	 */
	public static int currentStep = 2;
	private StepFourView stepFourView;

	/** 动画结束后隐藏的视图 */
	View firstAnimatedView;
	/**
	 * Like firstAnimatedView, these two are set to the outgoing view just before the matching
	 * animation listener, which receives this fragment, is attached in showState.
	 */
	View secondAnimatedView;
	View thirdAnimatedView;

	/**
	 * One dialog is shared by all four step views. Each showState case hands it to the view it
	 * refreshes, and the UserInfo and PaymentModel handlers pass it to CommonUtils with false.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Replaces the order for every instance; passing null makes the next getCurrentOrder call
	 * create a fresh Order.
	 */
	public static void setCurrentOrder(Order info) {
		taskInfo = info;
	}

	/**
	 * Never returns null. The first call after a reset creates an empty Order.
	 */
	public static Order getCurrentOrder() {
		if (taskInfo == null) {
			taskInfo = new Order();
		}
		return taskInfo;
	}

	/**
	 * Holds the travel ways from the last successful UserInfo result, copied into a new list. It
	 * is null before any such result, or when that result had none.
	 */
	public static ArrayList getPageInfos() {
		return pageInfos;
	}

	/**
	 * Built anew on every initViews call. It is cancelable, and on cancel TaskPlaceCancelListener
	 * receives this fragment.
	 */
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("加载中。。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new TaskPlaceCancelListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.task_place_layout;
	}

	@Override
	public void onResult(NameValuePair result) {
		handlePayResult(result);
	}

	/**
	 * Returns true when back is consumed: on step two it refreshes that view, on step three it
	 * shows that view's cancel dialog, and on step four it resets the task. With step one visible,
	 * for any other key, or on any exception it returns false, so the caller handles the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (stepTwoView != null && stepTwoView.isShown()) {
					stepTwoView.refreshTaskPlace();
				} else if (stepThrView != null && stepThrView.isShown()) {
					stepThrView.showCancelDialog();
				} else if (stepFourView != null && stepFourView.isShown()) {
					stepFourView.resetTask();
				}else{
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void initViews() {
		// Each time the views are built, a new order starts from an empty Order.
		taskInfo = null;
		// The dialog must exist before it is handed to stepOneView below.
		initProgressDialog();
		stepOneView = (StepOneView) findView(R.id.stepone_layout);
		stepTwoView = (StepTwoView) findView(R.id.steptwo_layout);
		stepThrView = (StepThrView) findView(R.id.stepthr_layout);
		stepFourView = (StepFourView) findView(R.id.stepfour_layout);
		stepOneView.setmProgressDialog(progressDialog);
		stepOneView.refreshAll();
		stepOneView.setViewListener(new TaskPlaceNoOpTitleListener(this));

		// Backward moves only: steps four, two and three go back to 0. Forward moves come from
		// the event handlers.
		stepFourView.setViewListener(new TaskPlaceFirstTabTitleListener(this));
		stepTwoView.setViewListener(new TaskPlaceSecondTabTitleListener(this));
		stepThrView.setViewListener(new TaskPlaceThirdTabTitleListener(this));

	}

	/**
	 * Each case passes the shared dialog to the target view and reloads it first. It animates only
	 * when that view is not already visible, so calling it again for the current step just
	 * refreshes that step. Values outside 0 to 3 do nothing.
	 */
	public void showState(int step) {
		Animation inAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.activity_open_exit);
		final Animation leftInAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.activity_open_enter);
		final Animation rightInAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.activity_close_enter);
		final Animation rightOutAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.activity_close_exit);
		View backView;
		switch (step) {
		case 0:
			((ShanSongTabActivity) getActivity()).setMenuEnabled(true);
			// Step 0 is reached backward from either step two or step four, so whichever is
			// visible is the one animated out. Step three is hidden at once without animation.
			if (stepTwoView.getVisibility() == View.VISIBLE) {
				backView = stepTwoView;
			} else {
				backView = stepFourView;
			}
			stepThrView.setVisibility(View.GONE);
			stepOneView.setmProgressDialog(progressDialog);
			stepOneView.refreshAll();

			if (stepOneView.getVisibility() != View.VISIBLE) {

				rightOutAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationEnd(Animation anim) {
					}

					public void onAnimationRepeat(Animation anim) {
					}

					public void onAnimationStart(Animation anim) {
					}
				});
				stepOneView.setVisibility(View.VISIBLE);
				stepOneView.setAnimation(rightInAnimation);

				backView.setAnimation(rightOutAnimation);
				backView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			((ShanSongTabActivity) getActivity()).setMenuEnabled(false);
			stepTwoView.setmProgressDialog(progressDialog);
			stepTwoView.refresh();
			if (stepTwoView.getVisibility() != View.VISIBLE) {
				// Coming back from step three uses the same rightIn/rightOut pair as the backward
				// move to step 0. Otherwise this is the forward move from step one, where step one
				// leaves with inAnimation and is kept in firstAnimatedView for the listener.
				if (stepThrView.getVisibility() == View.VISIBLE) {

					stepFourView.setVisibility(View.INVISIBLE);
					stepOneView.setVisibility(View.INVISIBLE);
					rightOutAnimation.setAnimationListener(new AnimationListener() {

						public void onAnimationEnd(Animation anim) {
						}

						public void onAnimationRepeat(Animation anim) {
						}

						public void onAnimationStart(Animation anim) {
						}
					});
					stepTwoView.setVisibility(View.VISIBLE);
					stepTwoView.setAnimation(rightInAnimation);
					stepThrView.setAnimation(rightOutAnimation);
					stepThrView.setVisibility(View.INVISIBLE);
				} else {
					stepFourView.setVisibility(View.INVISIBLE);
					stepThrView.setVisibility(View.INVISIBLE);
					stepTwoView.setVisibility(View.VISIBLE);
					stepTwoView.setAnimation(leftInAnimation);

					stepOneView.setAnimation(inAnimation);

					firstAnimatedView = stepOneView;
					inAnimation.setAnimationListener(new TaskPlaceHideAnimationBListener(this));
				}
			}
			break;
		case 2:
			currentStep = 2;
			stepThrView.setmProgressDialog(progressDialog);
			stepThrView.updateView();
			if (stepThrView.getVisibility() != View.VISIBLE) {
				stepFourView.setVisibility(View.INVISIBLE);
				stepTwoView.setVisibility(View.INVISIBLE);
				stepThrView.setVisibility(View.VISIBLE);
				stepThrView.setAnimation(leftInAnimation);
				stepTwoView.setAnimation(inAnimation);

				secondAnimatedView = stepTwoView;
				inAnimation.setAnimationListener(new TaskPlaceHideAnimationCListener(this));
			}
			break;
		case 3:

			// currentStep is left unchanged here. Step three leaves with inAnimation and is kept
			// in thirdAnimatedView for the listener rather than being hidden in this method.
			stepFourView.setmProgressDialog(progressDialog);
			stepFourView.refreshData();

			if (stepFourView.getVisibility() != View.VISIBLE) {
				stepOneView.setVisibility(View.INVISIBLE);
				stepFourView.setVisibility(View.VISIBLE);
				stepFourView.setAnimation(leftInAnimation);
				stepThrView.setAnimation(inAnimation);

				thirdAnimatedView = stepThrView;
				inAnimation.setAnimationListener(new TaskPlaceHideAnimationDListener(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the value "success" moves to step four. Any other value shows event.name as the
	 * message, or a default failure text when name is empty. A null event, which onActivityResult
	 * passes for an unknown pay_result, is only logged.
	 */
	public void handlePayResult(NameValuePair event) {
		if (event == null) {
			DebugLog.log("tracer", "event == null");
			return;
		}
		if (event.value.equals("success")) {

			showState(3);

		} else {
			if (!TextUtils.isEmpty(event.name)) {
				CustomToast.make(getActivity(), event.name,
						1).show();
			} else {
				CustomToast.make(getActivity(), "支付失败",
						1).show();
			}
		}
	}

	@Override
	protected void initData() {
		// Matched by the unregister call in onDestroy; none of the onEventMainThread handlers run
		// before this.
		EventBus.getDefault().register(this);
		manager = AppUtils.getHttpClient(RootApplication.getInstance()
				.getApplicationContext());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		DebugLog.log("tracer", str);
		// Only the pay_result extra is read. The values success, fail and cancel are matched
		// ignoring case and turned into the form handlePayResult expects: value "success" or
		// "failed", with the message in name. Any other string leaves event null.
		NameValuePair event = null;
		if (str.equalsIgnoreCase("success")) {
			event = new NameValuePair("", "success");
		} else if (str.equalsIgnoreCase("fail")) {
			event = new NameValuePair("支付失败！", "failed");
		} else if (str.equalsIgnoreCase("cancel")) {
			event = new NameValuePair("用户取消了支付", "failed");
		}
		handlePayResult(event);
	}

	@Override
	public void onDestroy() {
		// Runs after initViews has filled the step views, which are dereferenced here without
		// checks.
		EventBus.getDefault().unregister(this);
		stepOneView.release();
		stepTwoView.unregisterBus();
		stepThrView.unregisterEventBus();
		stepFourView.unregisterBus();
		super.onDestroy();
	}

	/**
	 * Handles the submit-and-pay result. An event whose payment result carries a different order
	 * number than createTime is dropped, and so is any event whose task id is not 2. On OK, only
	 * ALIPAY_WS, UPMP and WEIXIN_APP are handed to PaymentManager, whose answer returns through
	 * onResult. Every other pay type calls showState(3) at once; for example, a WEIXIN_APP result
	 * waits for the callback.
	 */
	public void onEventMainThread(PaymentModel event) {
		// ignore events that belong to another order
		if (event.getPaymentResult() != null
				&& !event.getPaymentResult().taskNumber.equals(taskInfo.createTime)) {
			return;
		}
		if (event.getTaskId() != 2) {
			return;
		}
		if (event.status.equals("OK") && event.getPaymentResult() != null) {
			if (event.getPaymentResult().payType == PayType.ALIPAY_WS
					|| event.getPaymentResult().payType == PayType.UPMP
					|| event.getPaymentResult().payType == PayType.WEIXIN_APP) {
				PaymentManager.getInstance().pay(getActivity(),
						event.getPaymentResult().payType, event.getPaymentResult(), this);
			} else {
				showState(3);
			}
		} else {
			// On failure, event.message is shown when it is present; otherwise a default
			// submit-failure text is shown.
			if (!TextUtils.isEmpty(event.message)) {
				CustomToast.make(getActivity(), event.message,
						1).show();
			} else {
				CustomToast.make(getActivity(), "订单提交失败",
						1).show();
			}
			if (event.getPaymentResult() != null
					&& event.getPaymentResult().taskNumber.equals(taskInfo.createTime)
					&& event.getBaseRecord() instanceof RangeRecord) {
				// On failure, a changed price replaces the order's total amount, and a changed
				// balance replaces its pay amount. Step three is then refreshed.
				taskInfo.getDetail().setTotalAmount(
						((RangeRecord) event.getBaseRecord()).getLowerBound());
			}
			if (event.getPaymentResult() != null
					&& event.getPaymentResult().taskNumber.equals(taskInfo.createTime)
					&& event.getBaseRecord() instanceof PriceRecord) {
				taskInfo.getDetail().setPayAmount(((PriceRecord) event.getBaseRecord()).getAmount());
			}
			stepThrView.updateView();
		}
		// Reached on both branches but not after the two early returns, so a dropped event leaves
		// the dialog as it was.
		CommonUtils.showProgressDialog(getActivity(), false, "", progressDialog);
	}

	/**
	 * Handles the order-submit result. Step two's fee display is updated from the current detail
	 * before the status is checked, so it changes on failure too. On OK with balance info, the
	 * balance becomes the pay amount and the flow moves to index 2.
	 */
	public void onEventMainThread(ContactModel event) {
		stepTwoView.setFeeAbout(taskInfo.getDetail());

		if ("OK".equals(event.name) && event.getBalanceInfo() != null) {
			taskInfo.getDetail().setPayAmount(event.getBalanceInfo().balance);
			showState(2);
		} else {
			// When the order was not stored, the goods amount and remark are cleared and step two
			// is refilled.
			if (event.getBalanceInfo() != null && event.getBalanceInfo().taskNumber == null) {
				/* 订单没有提交成功需要清空一次数据 */
				taskInfo.orderType = 0;
				taskInfo.getDetail().setRemark(null);
				stepTwoView.refresh();
			}
			// On failure, the text carried in event.phone is shown as the message, or a default
			// submit-failure text when it is empty.
			if (!TextUtils.isEmpty(event.phone)) {
				CustomToast.make(getActivity(), event.phone,
						1).show();
			} else {
				CustomToast.make(getActivity(), "订单提交失败",
						1).show();
			}
		}
	}

	public void onEventMainThread(StatusModel event) {
		if (currentStep != 2) {
			return;
		}
		// The pair inside uses the same success/failed convention as handlePayResult.
		handlePayResult(event.getNameValuePair());
	}

	/**
	 * Handles the price-calculation result. On OK with a profile, the task number becomes
	 * createTime, which later matches PaymentModel events. The distance is stored in city, and the
	 * profile is converted into the detail and stamped with the same task number. The travel ways
	 * are copied for step two.
	 */
	public void onEventMainThread(final UserInfo event) {
		CommonUtils.showProgressDialog(getActivity(), false, "", progressDialog);
		if ("OK".equalsIgnoreCase(event.getName()) && event.getProfile() != null) {
			// The order fields are filled before showState(1), which calls stepTwoView.refresh.
			taskInfo.createTime = event.getProfile().taskNumber;
			taskInfo.city = event.getProfile().distance;
			taskInfo.setDetail(OrderUtils.toOrderDetail(event.getProfile()));
			taskInfo.getDetail().setTaskNumber(taskInfo.createTime);
			pageInfos = event.getProfile().travelWays == null ? null
					: new ArrayList(event.getProfile().travelWays);

			showState(1);
			// A notification is shown only when the premium reason is not empty, and its title is always
			// fixed.
			if (!TextUtils.isEmpty(event.getProfile().premiumReason)) {
				NotifyMessage message = new NotifyMessage();
				message.title = "Delivery";
				message.urlLink = event.getProfile().urlLink;
				message.content = event.getProfile().premiumReason;
				NotificationHelper.getInstance().showNotification(
						RootApplication.getInstance().getApplicationContext(), message);
			}
		} else {

			// On failure, the token text is shown as the message, or a default calculation-failure
			// text when it is empty.
			if (event != null && !TextUtils.isEmpty(event.getToken())) {
				CustomToast.make(getActivity(), event.getToken(),
						1).show();
			} else {
				CustomToast.make(getActivity(), "费用计算失败",
						1).show();
			}
		}
	}

	@Override
	public void onResume() {
		// Reset before super so StatusModel results are accepted again whenever the fragment
		// resumes, whatever step was shown before.
		currentStep = 2;
		super.onResume();
	}
}

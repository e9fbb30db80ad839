package cn.ixrelin.fragment;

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
import cn.ixrelin.ShanSongTabActivity;
import cn.ixrelin.bean.PayResult;
import cn.ixrelin.constant.PayType;
import cn.ixrelin.model.TaskInfo;
import cn.ixrelin.net.event.OrderSubmitEvent;
import cn.ixrelin.net.event.PayResultEvent;
import cn.ixrelin.net.event.PaymentEvent;
import cn.ixrelin.net.event.PriceEvent;
import cn.ixrelin.notify.NotifyManager;
import cn.ixrelin.notify.NotifyMessage;
import cn.ixrelin.pay.PayManager;
import cn.ixrelin.util.Logger;
import cn.ixrelin.view.task.StepFourView;
import cn.ixrelin.view.task.StepOneView;
import cn.ixrelin.view.task.StepThrView;
import cn.ixrelin.view.task.StepTwoView;
import cn.ixrelin.view.task.StepViewListener;
import cn.ixrelin.view.task.TaskFourViewListener;
import cn.ixrelin.widget.MessageToast;

import com.a.a.a.f_2;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * Hosts the four order steps in one layout and switches between them with showStep. It listens on
 * EventBus for price, submit, payment and pay-result events, and those events are what move the
 * flow forward.
 */
public class TaskPlaceFragment extends BaseFragment implements
		PayManager.PaymentListener {

	StepOneView stepOneView;
	StepTwoView stepTwoView;
	StepThrView stepThrView;

	/**
	 * Static, so it is shared by every instance. initViews sets it to null and getTaskInfo
	 * recreates it lazily. The event handlers below read this field directly rather than through
	 * the getter.
	 */
	private static TaskInfo taskInfo;

	private f_2 manager;
	/**
	 * Static. It is set to 2 in onResume and in showStep(2). PayResultEvent is handled only while
	 * it equals 2.
	 */
	public static int currentStep = 2;
	private StepFourView stepFourView;

	private ProgressDialog progressDialog;

	public static void setTaskInfo(TaskInfo info) {
		taskInfo = info;
	}

	/**
	 * Never returns null. The first call after a reset creates an empty TaskInfo.
	 */
	public static TaskInfo getTaskInfo() {
		if (taskInfo == null) {
			taskInfo = new TaskInfo();
		}
		return taskInfo;
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("加载中。。。");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.task_place_layout;
	}

	@Override
	public void onPaymentResult(PayResult result) {
		handlePayResult(result);
	}

	/**
	 * Returns true only when a step view took the back key. Steps two, three and four are checked
	 * in that order, and the first one shown wins. When step one is showing, or when any exception
	 * is thrown, it returns false so the host can handle the key.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (stepTwoView != null && stepTwoView.isShown()) {
					stepTwoView.goBack();
				} else if (stepThrView != null && stepThrView.isShown()) {
					stepThrView.goBack();
				} else if (stepFourView != null && stepFourView.isShown()) {
					stepFourView.goBack();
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
		// Each time the views are built, a new order starts from an empty TaskInfo.
		taskInfo = null;
		initProgressDialog();
		stepOneView = (StepOneView) findView(R.id.stepone_layout);
		stepTwoView = (StepTwoView) findView(R.id.steptwo_layout);
		stepThrView = (StepThrView) findView(R.id.stepthr_layout);
		stepFourView = (StepFourView) findView(R.id.stepfour_layout);
		stepOneView.setmProgressDialog(progressDialog);
		stepOneView.refreshView();

		// Backward moves only: step four goes back to 0, step two cancels to 0, step three cancels
		// to 1. The onNext callbacks do nothing because forward moves come from the event
		// handlers.
		stepFourView.setbackListener(new TaskFourViewListener() {
			@Override
			public void onBack() {
				showStep(0);
			}
		});
		stepTwoView.setViewListener(new StepViewListener() {
			@Override
			public void onNext() {
			}

			@Override
			public void onCancel() {
				showStep(0);
			}
		});
		stepThrView.setViewListener(new StepViewListener() {
			@Override
			public void onNext() {
			}

			@Override
			public void onCancel() {
				showStep(1);
			}
		});

	}

	/**
	 * Steps 0 to 3 map to the four views, and any other value does nothing. The target view is
	 * always refreshed or refilled. The slide animation runs only when the target is not already
	 * visible.
	 */
	public void showStep(int step) {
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
			((ShanSongTabActivity) getActivity()).setSlidingEnabled(true);
			// The view that slides out is step two if it is visible, otherwise step four. Step
			// three is hidden without an animation.
			if (stepTwoView.getVisibility() == View.VISIBLE) {
				backView = stepTwoView;
			} else {
				backView = stepFourView;
			}
			stepThrView.setVisibility(View.GONE);
			stepOneView.setmProgressDialog(progressDialog);
			stepOneView.refreshView();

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

				// The exit animation is attached before the view is hidden, so the outgoing view
				// still plays it.
				backView.setAnimation(rightOutAnimation);
				backView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			((ShanSongTabActivity) getActivity()).setSlidingEnabled(false);
			stepTwoView.setmProgressDialog(progressDialog);
			stepTwoView.fillViews();
			if (stepTwoView.getVisibility() != View.VISIBLE) {
				// Coming back from step three uses the close (right) animations. Otherwise this is
				// a forward move from step one and uses the open animations.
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

					inAnimation.setAnimationListener(new AnimationListener() {
						public void onAnimationEnd(Animation anim) {
						}

						public void onAnimationRepeat(Animation anim) {
						}

						public void onAnimationStart(Animation anim) {
						}
					});
				}
			}
			break;
		case 2:
			currentStep = 2;
			stepThrView.setmProgressDialog(progressDialog);
			stepThrView.refreshView();
			if (stepThrView.getVisibility() != View.VISIBLE) {
				stepFourView.setVisibility(View.INVISIBLE);
				stepTwoView.setVisibility(View.INVISIBLE);
				stepThrView.setVisibility(View.VISIBLE);
				stepThrView.setAnimation(leftInAnimation);
				stepTwoView.setAnimation(inAnimation);

				inAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationEnd(Animation anim) {
					}

					public void onAnimationRepeat(Animation anim) {
					}

					public void onAnimationStart(Animation anim) {
					}
				});
			}
			break;
		case 3:

			stepFourView.setmProgressDialog(progressDialog);
			stepFourView.bindTaskData();

			if (stepFourView.getVisibility() != View.VISIBLE) {
				stepOneView.setVisibility(View.INVISIBLE);
				stepFourView.setVisibility(View.VISIBLE);
				stepFourView.setAnimation(leftInAnimation);
				stepThrView.setAnimation(inAnimation);

				inAnimation.setAnimationListener(new AnimationListener() {
					public void onAnimationEnd(Animation anim) {
					}

					public void onAnimationRepeat(Animation anim) {
					}

					public void onAnimationStart(Animation anim) {
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null result is logged and dropped. Only the status "success" leads to step 3. Any other
	 * status shows the message, or a default text when the message is empty. The status must not
	 * be null.
	 */
	public void handlePayResult(PayResult event) {
		if (event == null) {
			Logger.log("tracer", "event == null");
			return;
		}
		if (event.status.equals("success")) {

			showStep(3);

		} else {
			if (!TextUtils.isEmpty(event.message)) {
				MessageToast.makeText(getActivity(), event.message,
						1).show();
			} else {
				MessageToast.makeText(getActivity(), "支付失败",
						1).show();
			}
		}
	}

	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
		manager = AppUtils.getHttpClient(RootApplication.getInstance()
				.getApplicationContext());
	}

	/**
	 * requestCode and resultCode are not checked. A pay_result value other than success, fail or
	 * cancel leaves the event null, which handlePayResult logs and ignores.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		Logger.log("tracer", str);
		PayResult event = null;
		if (str.equalsIgnoreCase("success")) {
			event = new PayResult("", "success");
		} else if (str.equalsIgnoreCase("fail")) {
			event = new PayResult("支付失败！", "failed");
		} else if (str.equalsIgnoreCase("cancel")) {
			event = new PayResult("用户取消了支付", "failed");
		}
		handlePayResult(event);
	}

	/**
	 * Each step view registered itself on the bus, so each one is unregistered here as well as the
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		stepOneView.unregisterBus();
		stepTwoView.unregisterBus();
		stepThrView.unregisterBus();
		stepFourView.unregisterBus();
		super.onDestroy();
	}

	/**
	 * Events for another order, or with a mode other than 2, are ignored. An OK event with data
	 * hands ALIPAY_WS, UPMP and WEIXIN_APP to PayManager, whose result comes back through
	 * onPaymentResult. Other pay types go straight to step 3. In every case that gets past the
	 * filters, step three's progress is hidden at the end.
	 */
	public void onEventMainThread(PaymentEvent event) {
		// ignore events that belong to another order
		if (event.getData() != null
				&& !event.getData().orderNo.equals(taskInfo.orderNo)) {
			return;
		}
		if (event.getMode() != 2) {
			return;
		}
		// An OK status with no data takes the failure branch and shows the failure toast.
		if (event.status.equals("OK") && event.getData() != null) {
			if (event.getData().payType == PayType.ALIPAY_WS
					|| event.getData().payType == PayType.UPMP
					|| event.getData().payType == PayType.WEIXIN_APP) {
				PayManager.getInstance().pay(getActivity(),
						event.getData().payType, event.getData(), this);
			} else {
				showStep(3);
			}
		} else {
			if (!TextUtils.isEmpty(event.message)) {
				MessageToast.makeText(getActivity(), event.message,
						1).show();
			} else {
				MessageToast.makeText(getActivity(), "订单提交失败",
						1).show();
			}
			if (event.getData() != null
					&& event.getData().orderNo.equals(taskInfo.orderNo)
					&& event.getData().needsRefund) {
				// On failure, a refund replaces the order price with refundAmount, and a cancel
				// resets the time type to 0. Step three is then refreshed.
				taskInfo.getOrder().setPrice(
						event.getData().refundAmount);
			}
			if (event.getData() != null
					&& event.getData().orderNo.equals(taskInfo.orderNo)
					&& event.getData().needsCancel) {
				taskInfo.getOrder().setTimeType(0);
			}
			stepThrView.refreshView();
		}
		stepThrView.showProgress(false);
	}

	/**
	 * calculateAmount(false) runs before the status is checked, so it runs on success and on
	 * failure alike.
	 */
	public void onEventMainThread(OrderSubmitEvent event) {
		stepTwoView.calculateAmount(false);

		if (event.status.equals("OK") && event.getData() != null) {
			taskInfo.getOrder().setPrice(event.getData().price);
			showStep(2);
		} else {
			// When the order was not stored, the count and remark are cleared and step two is
			// refilled.
			if (event.getData() != null && !event.getData().isSubmitted) {
				/* 订单没有提交成功需要清空一次数据 */
				taskInfo.getOrder().setCount(0);
				taskInfo.getOrder().setRemark(null);
				stepTwoView.fillViews();
			}
			if (!TextUtils.isEmpty(event.message)) {
				MessageToast.makeText(getActivity(), event.message,
						1).show();
			} else {
				MessageToast.makeText(getActivity(), "订单提交失败",
						1).show();
			}
		}
	}

	/**
	 * Drops results that arrive while currentStep is not 2.
	 */
	public void onEventMainThread(PayResultEvent event) {
		if (currentStep != 2) {
			return;
		}
		handlePayResult(event.getPayResult());
	}

	public void onEventMainThread(final PriceEvent event) {
		stepOneView.showProgress(false);
		if (event.status.equals("OK") && event.getData() != null) {
			// The order fields are filled before showStep(1), which calls stepTwoView.fillViews.
			taskInfo.orderNo = event.getData().orderNo;
			taskInfo.userName = event.getData().userName;
			taskInfo.phone = event.getData().phone;
			taskInfo.getOrder().setOrderNo(taskInfo.orderNo);
			taskInfo.getOrder().setCategoryId(event.getData().categoryId);
			taskInfo.getOrder().setPrice(new BigDecimal(event.getData().price));
			taskInfo.getOrder().setTimeType(event.getData().timeType);
			taskInfo.getOrder().setRemark(event.getData().remark);
			taskInfo.getOrder().setCount(event.getData().count);

			showStep(1);
			// A notification is shown only when notifyText is not empty, and its title is always
			// fixed.
			if (!TextUtils.isEmpty(event.getData().notifyText)) {
				NotifyMessage message = new NotifyMessage();
				message.title = "Delivery";
				message.type = event.getData().notifyType;
				message.text = event.getData().notifyText;
				NotifyManager.getInstance().show(
						RootApplication.getInstance().getApplicationContext(), message);
			}
		} else {

			if (event != null && !TextUtils.isEmpty(event.message)) {
				MessageToast.makeText(getActivity(), event.message,
						1).show();
			} else {
				MessageToast.makeText(getActivity(), "费用计算失败",
						1).show();
			}
		}
	}

	@Override
	public void onResume() {
		// Reset before super.onResume so that pay results are accepted again after returning.
		currentStep = 2;
		super.onResume();
	}
}

/*
 * Drives the second step of placing an order. It fills sender, receiver, goods and fee views from
 * the order shared through TaskPlaceFragment and writes the user's edits back into that order
 * before checking them. refresh() re-reads the user record and the order, then runs summary,
 * contacts, submit state, fees and the goods-payment section in a fixed order. Network jobs
 * started here report back through EventBus handlers, which are only reached after initViews()
 * registers the view and until unregisterBus() is called. Every change that affects price ends in
 * setFeeAbout(), which recomputes the coupon text and both displayed amounts.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.order.advancepayment.AdvancePaymentSwitch;
import cn.ixrelin.common.business.order.model.AdditionFeeLevel;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.MessageDialog;
import cn.ixrelin.common.widget.dialog.CenteredDialog.CaptchaDialogBuilder;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.ContactPickEvent;
import cn.ixrelin.net.event.ExtraModelH;
import cn.ixrelin.net.event.CategoryItem;
import cn.ixrelin.net.event.ExtraModelC;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.net.event.SimpleModel;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.net.event.ContactModel;
import cn.ixrelin.job.CaptchaJob;
import cn.ixrelin.job.LoginJob;
import cn.ixrelin.job.VoiceSmsJob;
import cn.ixrelin.model.CouponScope;
import cn.ixrelin.model.PageInfo;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.activity.OpenMerchantActivity;
import cn.ixrelin.module.activity.SettingMerchantActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下单第二步：填写寄收件信息并提交订单
 */
public class StepTwoView extends BasePlaceView {

	/**
	 * Built on first use by showVoiceDialog(), which also builds its dialog only once, so later
	 * captcha rounds reuse the same dialog.
	 */
	private CaptchaDialogBuilder voiceDialog;
	/**
	 * Cached copy of the shared current order; refresh(), showTaskSummary(), fillTaskContacts()
	 * and the coupon handlers reassign it, and setFeeAbout() fills it when it is still null.
	 */
	private Order task;
	/**
	 * Keywords from OrderUtils.getFeeKeywords(), loaded in updateAccountSection();
	 * checkGoodsAccountInput() tests typed text against them.
	 */
	private ArrayList accountList;
	/**
	 * Guards against adding the payment-amount watcher more than once, since
	 * updateAccountSection() runs on every refresh() and each extra watcher would fire on every
	 * keystroke.
	 */
	private boolean amountWatcherAdded;
	/**
	 * Same guard for the goods-name and remark watchers, which are added whatever the user's
	 * account state is.
	 */
	private boolean textWatchersAdded;
	/**
	 * Courier option list from TaskPlaceFragment.getPageInfos(); only the first four entries are
	 * shown, and index i maps to the way(i+1) views.
	 */
	ArrayList<PageInfo> addionItems;

	FormViews form;
	WayViews wayViews;
	/**
	 * 验证码倒计时，-1 表示未在倒计时
	 */
	public int countdown = -1;

	/**
	 * Receives ticks for the captcha countdown; it is built with this view, so it can update the
	 * countdown field and captcha button.
	 */
	Handler handler = new CountdownHandler(this);

	public StepTwoView(Context context) {
		super(context);
	}

	public StepTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StepTwoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Supplied from outside through setmProgressDialog(); the event handlers pass it to
	 * CommonUtils.showProgressDialog().
	 */
	ProgressDialog progressDialog;

	/**
	 * Holds the courier-option row (up to four tiles, each with a name and a price) and the
	 * goods-payment input, its fee label and its container.
	 */
	public class WayViews {
		LinearLayout travelLayout;
		LinearLayout way1Layout;
		LinearLayout way2Layout;
		LinearLayout way3Layout;
		LinearLayout way4Layout;
		TextView way1Name;
		TextView way2Name;
		TextView way3Name;
		TextView way4Name;
		TextView way1Value;
		TextView way2Value;
		TextView way3Value;
		TextView way4Value;
		RelativeLayout goodsAccountLayout;
		EditText goodsAccountValueEdit;
		TextView goodsAccountFeeEdit;
	}

	/**
	 * Holds the views of the main form: login-by-captcha fields, sender and receiver edits, trip
	 * summary, addition-fee levels, coupon row and amount labels. Fields are filled once in
	 * initViews() and read by every other method.
	 */
	public class FormViews {
		public LinearLayout loginLayout;
		public EditText loadAccountEdit;
		public EditText passwordEdit;//验证码
		public Button captchaButton;
		public ImageView fromNameTel;
		public ImageView toNameTel;
		ScrollView scrollView;
		Button postButton;
		TextView weightText;
		TextView jiAddrText;
		TextView shouAddrText;
		public TextView voicePassLayout;
		CustomTitleBar titleBar;
		EditText jiPhoneEdit;
		EditText shouPhoneEdit;
		EditText jiNameEdit;
		EditText shouNameEdit;
		EditText goodsNameEdit;
		EditText demoEdit;
		TextView totalAmountText;
		TextView distanceText;
		TextView fourlevelText;
		TextView thrlevelText;
		TextView twolevelText;
		TextView onelevelText;
		LinearLayout onelevelLayout;
		LinearLayout twolevelLayout;
		LinearLayout thrlevelLayout;
		LinearLayout fourlevelLayout;
		CheckBox additionCheckbox;
		LinearLayout additionLayout;
		LinearLayout additionTitleLayout;
		LinearLayout additionItemLayout;
		TextView timeText;
		TextView activityText;
		//实际花费
		TextView realAmountText;
		TextView couponCodeText;

		RelativeLayout couponCodeNameLayout;

        LinearLayout realAmountLayout;

	}

	/**
	 * Starts a LoginJob only while no countdown is running (countdown == -1) and the account field
	 * holds exactly 11 characters, for example "13800000000"; a shorter or longer entry only shows
	 * a toast. The trailing 2 matches the request type that onEventMainThread(NamedModel) accepts.
	 */
	final void sendSmsCode(final String mobile, final String captchaKey) {
		if (countdown == -1) {
			String phoneStr = form.loadAccountEdit.getText().toString();
			if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
				AppUtils.getHttpClient(getContext()).addJob(
                    new LoginJob(phoneStr, captchaKey, mobile,
                        2));
			} else {
				Toast.makeText(this.context, getResources().getString(R.string.imput_tel), Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Runs after the views exist, because it writes to the title bar found in initViews().
	 */
	@Override
	protected void initData() {
		form.titleBar.setTitle("提交订单");
		form.titleBar.setMenuRight(R.drawable.icon_circla_map);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tab_fragment_task2_layout;
	}

    /**
     * Looks up every child view once from rootView. It hides the voice-code link until a captcha
     * request succeeds, then registers with EventBus, so the onEventMainThread handlers start
     * receiving events from this point.
     */
    @Override
    protected void initViews() {
        this.wayViews = new WayViews();
        wayViews.goodsAccountLayout = (RelativeLayout) rootView.findViewById(R.id.goodsaccount_layout);
        wayViews.goodsAccountFeeEdit = (TextView) rootView.findViewById(R.id.goodsaccountfee_edit);
        wayViews.goodsAccountValueEdit = (EditText) rootView.findViewById(R.id.goodsaccountValue_edit);

        this.form = new FormViews();
        form.loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
        form.loadAccountEdit = (EditText) this.rootView.findViewById(R.id.load_account);
        form.passwordEdit = (EditText) this.rootView.findViewById(R.id.general_ed_password);
        form.captchaButton = (Button) this.rootView.findViewById(R.id.general_getcount_btn);

        form.fromNameTel = (ImageView) this.rootView.findViewById(R.id.from_name_tel);
        form.toNameTel = (ImageView) this.rootView.findViewById(R.id.to_name_tel);
        form.scrollView = (ScrollView) this.rootView.findViewById(R.id.scrollview);
        form.postButton = (Button) this.rootView.findViewById(R.id.post_btn);
        form.weightText = (TextView) this.rootView.findViewById(R.id.weight_txt);
        form.jiAddrText = (TextView) this.rootView.findViewById(R.id.ji_addr_txt);
        form.shouAddrText = (TextView) this.rootView.findViewById(R.id.shou_addr_txt);
        form.voicePassLayout = (TextView) this.rootView.findViewById(R.id.voice_pass_layout);
        form.titleBar = (CustomTitleBar) this.rootView.findViewById(R.id.ctb_title);
        form.jiPhoneEdit = (EditText) this.rootView.findViewById(R.id.ji_phone_edit);
        form.shouPhoneEdit = (EditText) this.rootView.findViewById(R.id.shou_phone_edit);
        form.jiNameEdit = (EditText) this.rootView.findViewById(R.id.ji_name_edit);
        form.shouNameEdit = (EditText) this.rootView.findViewById(R.id.shou_name_edit);
        form.goodsNameEdit = (EditText) this.rootView.findViewById(R.id.goods_name_edit);
        form.demoEdit = (EditText) this.rootView.findViewById(R.id.demo_edit);
        form.totalAmountText = (TextView) this.rootView.findViewById(R.id.totalamount_txt);
        form.distanceText = (TextView) this.rootView.findViewById(R.id.distance_txt);
        form.fourlevelText = (TextView) this.rootView.findViewById(R.id.addion_fourlev_txt);
        form.thrlevelText = (TextView) this.rootView.findViewById(R.id.addion_thrlev_txt);
        form.twolevelText = (TextView) this.rootView.findViewById(R.id.addion_twolev_txt);
        form.onelevelText = (TextView) this.rootView.findViewById(R.id.addion_onelev_txt);
        form.onelevelLayout = (LinearLayout) this.rootView.findViewById(R.id.addion_onelev_layout);
        form.twolevelLayout = (LinearLayout) this.rootView.findViewById(R.id.addion_twolev_layout);
        form.thrlevelLayout = (LinearLayout) this.rootView.findViewById(R.id.addion_thrlev_layout);
        form.fourlevelLayout = (LinearLayout) this.rootView.findViewById(R.id.addion_fourlev_layout);
        form.additionCheckbox = (CheckBox) this.rootView.findViewById(R.id.addition_checkbox);
        form.additionLayout = (LinearLayout) this.rootView.findViewById(R.id.addition_layout);
        form.additionTitleLayout = (LinearLayout) this.rootView.findViewById(R.id.addition_title_layout);
        form.additionItemLayout = (LinearLayout) this.rootView.findViewById(R.id.addition_item_layout);
        form.timeText = (TextView) this.rootView.findViewById(R.id.time_txt);
        form.couponCodeText = (TextView) this.rootView.findViewById(R.id.couponCode_txt);
        form.couponCodeNameLayout = (RelativeLayout) this.rootView.findViewById(R.id.couponCode_name_layout);
        form.activityText = (TextView) this.rootView.findViewById(R.id.activity_txt);
        form.realAmountText = (TextView) this.rootView.findViewById(R.id.real_amount_txt);
        form.realAmountLayout = (LinearLayout) this.rootView.findViewById(R.id.real_amount_layout);

        form.voicePassLayout.setVisibility(View.GONE);

        this.wayViews.way1Layout = (LinearLayout) this.rootView.findViewById(R.id.way1_layout);
        this.wayViews.way2Layout = (LinearLayout) this.rootView.findViewById(R.id.way2_layout);
        this.wayViews.way3Layout = (LinearLayout) this.rootView.findViewById(R.id.way3_layout);
        this.wayViews.way4Layout = (LinearLayout) this.rootView.findViewById(R.id.way4_layout);
        this.wayViews.travelLayout = (LinearLayout) this.rootView.findViewById(R.id.travel_layout);
        this.wayViews.way1Name = (TextView) this.rootView.findViewById(R.id.way1_name);
        this.wayViews.way2Name = (TextView) this.rootView.findViewById(R.id.way2_name);
        this.wayViews.way3Name = (TextView) this.rootView.findViewById(R.id.way3_name);
        this.wayViews.way4Name = (TextView) this.rootView.findViewById(R.id.way4_name);
        this.wayViews.way1Value = (TextView) this.rootView.findViewById(R.id.way1_value);
        this.wayViews.way2Value = (TextView) this.rootView.findViewById(R.id.way2_value);
        this.wayViews.way3Value = (TextView) this.rootView.findViewById(R.id.way3_value);
        this.wayViews.way4Value = (TextView) this.rootView.findViewById(R.id.way4_value);

        EventBus.getDefault().register(this);
    }

    /**
     * Connects every control to its listener; each listener is passed this view so it can call
     * back into it. The account field gets two separate text watchers.
     */
    @Override
    public void bindListeners() {
        form.titleBar.setMenuRightListener(new MapClickListener(this));
        form.titleBar.setViewClickListener(new StepTwoTitleBarListener(this));
        form.additionTitleLayout.setOnClickListener(new StepTwoCheckToggleListener(this));
        form.additionCheckbox.setOnCheckedChangeListener(new StepTwoCheckedListener(this));
        form.loadAccountEdit.addTextChangedListener(new StepTwoPhoneWatcher(this));
        form.voicePassLayout.setOnClickListener(new StepTwoStepOneClickListener(this));
        form.loadAccountEdit.addTextChangedListener(new StepTwoPhoneInputWatcher(this));
        form.fromNameTel.setOnClickListener(new StepTwoFromContactClickListener(this));
        form.toNameTel.setOnClickListener(new StepTwoToContactClickListener(this));
        form.postButton.setOnClickListener(new SubmitClickListener(this));
        form.captchaButton.setOnClickListener(new StepTwoResetClickListener(this));
        form.passwordEdit.addTextChangedListener(new StepTwoPasswordWatcher(this));

        // Fee-level tiles are connected from the fourth tile down to the first.
        form.fourlevelLayout.setOnClickListener(new StepTwoJump3ClickListener(this));
        form.thrlevelLayout.setOnClickListener(new StepTwoJump2ClickListener(this));
        form.twolevelLayout.setOnClickListener(new StepTwoJump1ClickListener(this));
        form.onelevelLayout.setOnClickListener(new StepTwoJump0ClickListener(this));
    }

    /**
     * Returns true when the text contains none of the keywords in accountList. On a match it
     * returns false and shows one tip dialog chosen by account state. With no user record, or
     * hasAvatar() false, it shows the login prompt. Otherwise getUserId() 0 gives the upgrade
     * prompt, getUserId() 2 with getBalance() 0 gives the enable prompt, and getUserId() 2 with
     * getBalance() 1 asks the user to move the amount into the payment box. Any other combination
     * returns false with no dialog. Each callback receives the alert view.
     */
    protected boolean checkGoodsAccountInput(String inputString, TextView alert) {
        if (OrderUtils.matchesNoKeyword(inputString, accountList)) {
            return true;
        }
        if (dataCenter != null && dataCenter.hasAvatar()) {
            if (dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 0) {
                StepTwoMerchantDialogListener openVipCallback = new StepTwoMerchantDialogListener(this, alert);
                OrderUtils.showTipDialog(context, "请不要在物品和备注输入款中填写代收货款信息。\n您可以开通高级功能版后使用代收功能", "开通高级功能版", openVipCallback);
            } else if (dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 2 && dataCenter.getBalance() == 0) {
                StepTwoSettingDialogListener setFeeCallback = new StepTwoSettingDialogListener(this, alert);
                // 未开通代收
                OrderUtils.showTipDialog(context, "请不要在物品和备注输入款中填写代收货款信息。\n您可以去开通代收功能", "去开通代收功能", setFeeCallback);
            } else if (dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 2 && dataCenter.getBalance() == 1) {
                // 已开通代收
                StepTwoClearTextListener clearInputCallback = new StepTwoClearTextListener(this, alert);
                OrderUtils.showTipDialog(context, "您已开通代收功能，请将货款额填写入代收货款输入框中。", "我知道了", clearInputCallback);
            }
        } else {
            // 游客
            StepTwoLoginDialogListener loginCallback = new StepTwoLoginDialogListener(this, alert);
            OrderUtils.showTipDialog(context, "请不要在备注与物品输入框中填写货款代收信息。\n您可以登录后开通闪送高级版使用代收功能。", "去登陆", loginCallback);
        }
        return false;
    }

    public void setmProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Must be called when the view is discarded, as the counterpart of the registration in
     * initViews(); until then the bus keeps a reference to this view.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only handles results whose request type is 2, the value passed by sendSmsCode(). On "OK" it
     * shows the voice-code link and starts the 30-step countdown with the event's name and
     * description; on failure it shows the server message, or a default text when that is empty.
     */
    @SuppressWarnings("ConstantConditions")
    public void onEventMainThread(NamedModel event) {
        DebugLog.log("HUASHAO", "CaptchaEvent onEventMainThread");
        if (event != null && event.getRequestType() == 2) {
            if (event.getResult().equals("OK")) {
                form.voicePassLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this.context,
                    context.getResources().getString(R.string.captcha_success), 0).show();
                startCountdown(event.getName(), event.getDescription());
            } else {
                if (TextUtils.isEmpty(event.getMessage())) {
                    Toast.makeText(this.context,
                        context.getResources().getString(R.string.captcha_fail), 0).show();
                } else {
                    Toast.makeText(this.context, event.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks the quick-order fields before submission: the phone must be exactly 11 characters and
     * the captcha must not be empty. Only the first failing check is reported by toast.
     */
    public boolean isCaptchaInputValid() {
        boolean flag = false;
        String phoneNumber = form.loadAccountEdit.getText().toString();
        String captchaCode = form.passwordEdit.getText().toString();

        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(captchaCode)) {
            Toast.makeText(context, context.getResources().getString(R.string.imput_captcha), Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Recolours the first four courier tiles from each option's isHasMore() flag: a set flag gives
     * a blue frame with red price text, a clear flag gives a grey background. Items past index 3
     * are ignored. It ends with setFeeAbout() because the chosen option feeds the fee total.
     */
    final void updateWayColors() {
		int i = 0;
		for (PageInfo p : addionItems) {
			if (i > 3) {
				break;
			}
			switch (i) {
				case 0:
					if (p.isHasMore()) {
						wayViews.way1Layout.setBackgroundResource(R.drawable.shape_blue_frame_bg);
						wayViews.way1Value.setTextColor(getResources().getColor(R.color.common_red_color));
					} else {
						wayViews.way1Layout.setBackgroundResource(R.drawable.shape_gray_bg);
						wayViews.way1Value.setTextColor(getResources().getColor(R.color.task_title_color));
					}
					break;
				case 1:
					if (p.isHasMore()) {
						wayViews.way2Layout.setBackgroundResource(R.drawable.shape_blue_frame_bg);
						wayViews.way2Value.setTextColor(getResources().getColor(R.color.common_red_color));
					} else {
						wayViews.way2Layout.setBackgroundResource(R.drawable.shape_gray_bg);
						wayViews.way2Value.setTextColor(getResources().getColor(R.color.task_title_color));
					}
					break;
				case 2:
					if (p.isHasMore()) {
						wayViews.way3Layout.setBackgroundResource(R.drawable.shape_blue_frame_bg);
						wayViews.way3Value.setTextColor(getResources().getColor(R.color.common_red_color));
					} else {
						wayViews.way3Layout.setBackgroundResource(R.drawable.shape_gray_bg);
						wayViews.way3Value.setTextColor(getResources().getColor(R.color.task_title_color));
					}
					break;
				case 3:
					if (p.isHasMore()) {
						wayViews.way4Layout.setBackgroundResource(R.drawable.shape_blue_frame_bg);
						wayViews.way4Value.setTextColor(getResources().getColor(R.color.common_red_color));
					} else {
						wayViews.way4Layout.setBackgroundResource(R.drawable.shape_gray_bg);
						wayViews.way4Value.setTextColor(getResources().getColor(R.color.task_title_color));
					}
					break;
			}
			i++;
		}

		setFeeAbout(task.getDetail());
	}

	/**
	 * The order lives in TaskPlaceFragment and is shared with the other steps, so changes made
	 * here are seen wherever that order is read.
	 */
	private Order getCurrentTask() {
		return TaskPlaceFragment.getCurrentOrder();
	}

	/**
	 * Highlights one addition-fee level and stores that level's amount through setUStatus(), then
	 * recomputes the fees. Levels 0 to 3 mark the first to fourth tile in red with the pressed
	 * background and grey out the rest. Any other value, such as the -1 sent by refresh(), resets
	 * all four tiles, stores 0 and hides the tile row. The whole addition section is shown only
	 * when the order's urgent flag is set.
	 */
	final void updateFeeOptions(int level) {
		Order task = getCurrentTask();
		TaskPayment paymentInfo = task.getDetail();
		// This visibility depends only on the urgent flag, not on the level passed in.
		if (task.urgent) {
			form.additionLayout.setVisibility(View.VISIBLE);
		} else {
			form.additionLayout.setVisibility(View.GONE);
		}

		// The labels are reset on every call, so each tile always shows the label of its
		// AdditionFeeLevel constant.
		form.fourlevelText.setText(AdditionFeeLevel.FOUREVEL_ADDION.getLabel());
		form.thrlevelText.setText(AdditionFeeLevel.THREVEL_ADDION.getLabel());
		form.twolevelText.setText(AdditionFeeLevel.TWOEVEL_ADDION.getLabel());
		form.onelevelText.setText(AdditionFeeLevel.ONLEVEL_ADDION.getLabel());
		switch (level) {
			case 0:
				form.additionItemLayout.setVisibility(View.VISIBLE);
				form.onelevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.twolevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.thrlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.twolevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.onelevelText.setTextColor(getResources().getColor(R.color.common_red_color));
				form.onelevelText.setBackgroundResource(R.drawable.icon_addtion_press_bg);
				paymentInfo.setUStatus(AdditionFeeLevel.ONLEVEL_ADDION.getAmount());
				break;
			case 1:
				form.additionItemLayout.setVisibility(View.VISIBLE);
				form.onelevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.twolevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.thrlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.onelevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.twolevelText.setTextColor(getResources().getColor(R.color.common_red_color));
				form.twolevelText.setBackgroundResource(R.drawable.icon_addtion_press_bg);
				paymentInfo.setUStatus(AdditionFeeLevel.TWOEVEL_ADDION.getAmount());
				break;
			case 2:
				form.additionItemLayout.setVisibility(View.VISIBLE);
				form.onelevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.twolevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.twolevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.onelevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.thrlevelText.setTextColor(getResources().getColor(R.color.common_red_color));
				form.thrlevelText.setBackgroundResource(R.drawable.icon_addtion_press_bg);
				paymentInfo.setUStatus(AdditionFeeLevel.THREVEL_ADDION.getAmount());
				break;
			// Unlike levels 0 to 2, this case does not change the visibility of the tile row.
			case 3:
				form.onelevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.twolevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.twolevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.onelevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.fourlevelText.setTextColor(getResources().getColor(R.color.common_red_color));
				paymentInfo.setUStatus(AdditionFeeLevel.FOUREVEL_ADDION.getAmount());
				form.fourlevelText.setBackgroundResource(R.drawable.icon_addtion_press_bg);
				break;
			default:
				form.onelevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.twolevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.thrlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				form.fourlevelText.setTextColor(getResources().getColor(R.color.color_808080));
				paymentInfo.setUStatus(0);
				form.fourlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.thrlevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.twolevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.onelevelText.setBackgroundResource(R.drawable.icon_addtion_normal_bg);
				form.additionItemLayout.setVisibility(View.GONE);
				break;
		}
		this.setFeeAbout(paymentInfo);
	}

	/**
	 * Shows up to four courier options from TaskPlaceFragment, or hides the whole row when the
	 * list is null or empty. The first option is flagged and stored as the order's courierInfo, so
	 * a default is chosen before the user taps. Each tile shows the option name and, when
	 * getPageNo() is positive, its price using integer division by 100; for example 250 shows
	 * "+2￥" and 0 hides the price. Colours are then applied by updateWayColors().
	 */
	private void bindWayItems() {
		addionItems = TaskPlaceFragment.getPageInfos();
		if (addionItems == null || addionItems.size() == 0) {
			this.wayViews.travelLayout.setVisibility(View.GONE);
			return;
		}
		this.wayViews.travelLayout.setVisibility(View.VISIBLE);

		addionItems.get(0).setHasMore(true);
		TaskPlaceFragment.getCurrentOrder().courierInfo = addionItems.get(0);
		int i = 0;
		for (PageInfo p : addionItems) {
			if (i > 3) { // up to 4 items
				break;
			}
			switch (i) {
				case 0:
					wayViews.way1Name.setText(p.getName());
					if (p.getPageNo() > 0) {
						wayViews.way1Value.setText("+" + p.getPageNo() / 100 + "￥");
						wayViews.way1Value.setVisibility(View.VISIBLE);
					} else {
						wayViews.way1Value.setVisibility(View.INVISIBLE);
					}
					wayViews.way1Layout.setOnClickListener(new StepTwoFirstItemListener(this));

					break;
				case 1:
					wayViews.way2Name.setText(p.getName());
					if (p.getPageNo() > 0) {
						wayViews.way2Value.setText("+" + p.getPageNo() / 100 + "￥");
						wayViews.way2Value.setVisibility(View.VISIBLE);
					} else {
						wayViews.way2Value.setVisibility(View.INVISIBLE);
					}
					wayViews.way2Layout.setOnClickListener(new StepTwoSecondItemListener(this));
					break;

				case 2:
					wayViews.way3Name.setText(p.getName());
					if (p.getPageNo() > 0) {
						wayViews.way3Value.setText("+" + p.getPageNo() / 100 + "￥");
						wayViews.way3Value.setVisibility(View.VISIBLE);
					} else {
						wayViews.way3Value.setVisibility(View.INVISIBLE);
					}
					wayViews.way3Layout.setOnClickListener(new StepTwoThirdItemListener(this));
					break;

				case 3:
					wayViews.way4Name.setText(p.getName());
					if (p.getPageNo() > 0) {
						wayViews.way4Value.setText("+" + p.getPageNo() / 100 + "￥");
						wayViews.way4Value.setVisibility(View.VISIBLE);
					} else {
						wayViews.way4Value.setVisibility(View.INVISIBLE);
					}
					wayViews.way4Layout.setOnClickListener(new StepTwoFourthItemListener(this));
					break;
			}
			i++;
		}
		updateWayColors();
	}

	/**
	 * Requests a voice code through VoiceSmsJob for an 11-character account entry; the result
	 * returns through onEventMainThread(ExtraModelH), which accepts request type 2, the same value
	 * passed here.
	 */
	final void sendRequest(final String userAction,final String mobile) {
		String phoneStr = form.loadAccountEdit.getText().toString();
		if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
			AppUtils.getHttpClient(getContext()).addJob(new VoiceSmsJob(phoneStr, 2, -1, mobile, userAction));
		} else {
			Toast.makeText(this.context, getResources().getString(R.string.imput_tel), Toast.LENGTH_LONG).show();
		}
	}


    /**
     * Shows the goods-payment section only for a user record with hasAvatar(), getUserId() 2 and
     * getBalance() equal to AdvancePaymentSwitch.OPEN's status. The hint is the configured maximum
     * divided by 100; for example a goodsAccountMaxValue of 500000 gives "最多5000". The amount and
     * fee fields are cleared on each call. For every other user the payment box and the courier
     * row are both hidden.
     */
    protected void updateAccountSection() {
        accountList = OrderUtils.getFeeKeywords(context);
        if (dataCenter != null && dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 2 && dataCenter.getBalance() == AdvancePaymentSwitch.OPEN.getStatus()) {
            HashMap goodsAccountConfig = PersonalPreference.getInstance(context).getGoodsAccountConfig();
            int max = ((Integer) goodsAccountConfig.get("goodsAccountMaxValue")).intValue();
            wayViews.goodsAccountLayout.setVisibility(View.VISIBLE);
            wayViews.goodsAccountValueEdit.setHint("最多" + max / 100);
            wayViews.goodsAccountFeeEdit.setText("");
            wayViews.goodsAccountValueEdit.setText("");
            if (!amountWatcherAdded) {
                wayViews.goodsAccountValueEdit.addTextChangedListener(new StepTwoAmountWatcher(this));
                amountWatcherAdded = true;
            }
            // The courier options are bound only on this branch, so a user without the payment
            // feature never sees them.
            bindWayItems();
        } else {
            wayViews.goodsAccountLayout.setVisibility(View.GONE);
            wayViews.travelLayout.setVisibility(View.GONE);
        }

        if (!textWatchersAdded) {
            form.goodsNameEdit.addTextChangedListener(new StepTwoGoodsNameWatcher(this));
            form.demoEdit.addTextChangedListener(new StepTwoAddressWatcher(this));
            textWatchersAdded = true;
        }
    }

    /**
     * Copies the order's stored text fields into the six edit boxes, writing "" for any field that
     * is empty or when there is no order. The same field-to-box pairs are reversed in
     * getViewData(), so a round trip keeps each value in its box.
     */
    protected void fillTaskContacts() {
        task = getCurrentTask();
        if (task == null || TextUtils.isEmpty(task.deliveryAddress)) {
            form.jiPhoneEdit.setText("");
        } else {
            form.jiPhoneEdit.setText(task.deliveryAddress);
        }
        if (task == null || TextUtils.isEmpty(task.pickupAddress)) {
            form.jiNameEdit.setText("");
        } else {
            form.jiNameEdit.setText(task.pickupAddress);
        }
        if (task == null || TextUtils.isEmpty(task.remark)) {
            form.shouPhoneEdit.setText("");
        } else {
            form.shouPhoneEdit.setText(task.remark);
        }
        if (task == null || TextUtils.isEmpty(task.receiverPhone)) {
            form.shouNameEdit.setText("");
        } else {
            form.shouNameEdit.setText(task.receiverPhone);
        }
        if (task == null || TextUtils.isEmpty(task.district)) {
            form.goodsNameEdit.setText("");
        } else {
            form.goodsNameEdit.setText(task.district);
        }
        if (task == null || TextUtils.isEmpty(task.status)) {
            form.demoEdit.setText("");
        } else {
            form.demoEdit.setText(task.status);
        }
    }

    /**
     * Reloads the user record first, because resetSubmitState(), setFeeAbout() and
     * updateAccountSection() all branch on dataCenter. The addition checkbox is cleared and level
     * -1 is applied before the summary and contacts are drawn, so a previous urgent-fee choice
     * never carries over.
     */
    public void refresh() {
        this.dataCenter = AppDataDao.getInstance(context).getUserInfo();
        this.task = getCurrentTask();

        form.scrollView.scrollTo(0, 0);
        form.additionCheckbox.setChecked(false);
        updateFeeOptions(-1);

        showTaskSummary();
        fillTaskContacts();
        resetSubmitState();

        // Runs before updateAccountSection(), which may bind courier options and call
        // setFeeAbout() again, so the last fee calculation includes the default courier option.
        setFeeAbout(task.getDetail());
        updateAccountSection();
    }

    /**
     * Clears the quick-login fields every time. A logged-in user gets an enabled submit button and
     * no login block. A guest sees the login block, with the captcha and submit buttons both
     * disabled and the submit button labelled for quick ordering. The real-amount row is shown in
     * both cases.
     */
    protected void resetSubmitState() {
        form.passwordEdit.setText("");
        form.loadAccountEdit.setText("");
        if (dataCenter != null && dataCenter.hasAvatar()) {
            // 已登录用户
            form.realAmountLayout.setVisibility(View.VISIBLE);
            form.loginLayout.setVisibility(View.GONE);

            form.postButton.setEnabled(true);
            form.postButton.setText("提交订单");
            form.postButton.setBackgroundResource(R.drawable.btn_style_yellow_dark);
        } else {
            // 游客
            form.realAmountLayout.setVisibility(View.VISIBLE);
            form.loginLayout.setVisibility(View.VISIBLE);

            form.captchaButton.setEnabled(false);
            form.captchaButton.setBackgroundResource(R.drawable.btn_style_dark);

            form.postButton.setBackgroundResource(R.drawable.btn_style_dark);
            form.postButton.setEnabled(false);
            form.postButton.setText("快捷下单");
        }
    }

    /**
     * Fills the read-only trip summary. A rating of 0 shows immediate pickup; any other value
     * formats task.userId as the booked time. The two address lines append the second part after
     * "--" only when that part is not empty.
     */
    protected void showTaskSummary() {
        this.task = getCurrentTask();
        if (task.rating.intValue() == 0) {
            form.timeText.setText("立即取件");
        } else {
            form.timeText.setText("(预约)" + DateUtil.formatDateTime(DateUtil.toDate(task.userId)));
        }

        form.distanceText.setText("距离: " + task.city + "公里");
        form.weightText.setText("重量: " + String.valueOf(task.priority) + "公斤");
        if (TextUtils.isEmpty(task.transId)) {
            form.jiAddrText.setText(task.couponInfo);
        } else {
            form.jiAddrText.setText(task.couponInfo + "--" + task.transId);
        }
        if (TextUtils.isEmpty(task.senderPhone)) {
            form.shouAddrText.setText(task.receiverName);
        } else {
            form.shouAddrText.setText(task.receiverName + "--" + task.senderPhone);
        }
    }

    /**
     * Asks the view listener, when one is set, to intercept with code 0; with no listener nothing
     * happens.
     */
    public void refreshTaskPlace() {
		if (viewListener != null) viewListener.intercept(0);
	}

	/**
	 * Writes the six edit boxes back into the shared order, reversing fillTaskContacts(). The
	 * payment amount is parsed as an integer into orderType; a blank or whitespace-only box stores
	 * 0.
	 */
	private void getViewData() {
		TaskPlaceFragment.getCurrentOrder().pickupAddress = form.jiNameEdit.getText().toString();
		TaskPlaceFragment.getCurrentOrder().deliveryAddress = form.jiPhoneEdit.getText().toString();
		TaskPlaceFragment.getCurrentOrder().receiverPhone = form.shouNameEdit.getText().toString();
		TaskPlaceFragment.getCurrentOrder().remark = form.shouPhoneEdit.getText().toString();
		TaskPlaceFragment.getCurrentOrder().status = form.demoEdit.getText().toString();
		TaskPlaceFragment.getCurrentOrder().district = form.goodsNameEdit.getText().toString();
		if (!StringUtils.isBlank(wayViews.goodsAccountValueEdit.getText().toString())) {
			TaskPlaceFragment.getCurrentOrder().orderType = Integer.valueOf(wayViews.goodsAccountValueEdit.getText().toString());
		} else {
			TaskPlaceFragment.getCurrentOrder().orderType = 0;
		}
	}

	/**
	 * Closes the captcha dialog when one was built and starts a 30-step countdown on a separate
	 * thread. The mobile and captchaKey arguments are not used here.
	 */
	private void startCountdown(final String mobile,  final String captchaKey) {
		if (voiceDialog.getDialog() != null) voiceDialog.getDialog().dismiss();
		countdown = 30;
		new CountdownThread(this).start();
	}

	/**
	 * Saves the form into the order first, then checks fields in order and reports only the first
	 * problem by toast. Each phone number must start with "1" and be at least 11 characters long,
	 * so "1380000000" (10 characters) fails. The payment limit applies only when the config has
	 * goodsAccountMaxValue; for example with 500000 an orderType above 5000 fails. A booked order
	 * (rating 1) must also pass isBookingTimeValid().
	 */
	final boolean validateInput() {
		getViewData();
		boolean flag = false;
		if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().pickupAddress)) {
			Toast.makeText(this.context, "寄件人姓名不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().deliveryAddress)) {
			Toast.makeText(this.context, "寄件人手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (TaskPlaceFragment.getCurrentOrder().deliveryAddress.length() < 11
				|| !TaskPlaceFragment.getCurrentOrder().deliveryAddress.startsWith("1")) {
			Toast.makeText(this.context, "请输入正确的寄件人手机号码", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().receiverPhone)) {
			Toast.makeText(this.context, "收件人姓名不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().remark)) {
			Toast.makeText(this.context, "收件人手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (TaskPlaceFragment.getCurrentOrder().remark.length() < 11
				|| !TaskPlaceFragment.getCurrentOrder().remark.startsWith("1")) {
			Toast.makeText(this.context, "请输入正确的收件人手机号码", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(TaskPlaceFragment.getCurrentOrder().district)) {
			Toast.makeText(this.context, "物品名称不能为空", Toast.LENGTH_LONG).show();
		} else {
			HashMap goodsAccountConfig = PersonalPreference.getInstance(context).getGoodsAccountConfig();
			if (goodsAccountConfig != null && goodsAccountConfig.containsKey("goodsAccountMaxValue")) {
				int max = ((Integer) goodsAccountConfig.get("goodsAccountMaxValue")).intValue();
				if (TaskPlaceFragment.getCurrentOrder().orderType > max / 100) {
					Toast.makeText(this.context, "代收货款最大为" + max / 100 + "元", Toast.LENGTH_LONG).show();
					return false;
				}
			}
			if (TaskPlaceFragment.getCurrentOrder().rating.intValue() == 1 && !isBookingTimeValid()) {
				Toast.makeText(this.context, "只可预约两小时以后两天以内的订单，请重新选择预约时间。", Toast.LENGTH_LONG).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The booked time is read from the order's userId as epoch milliseconds. The difference is
	 * converted to whole minutes with truncation, so 118.9 minutes counts as 118 and fails, while
	 * 119 minutes or more passes.
	 */
	private boolean isBookingTimeValid() {
		long userId = TaskPlaceFragment.getCurrentOrder().userId;
		DebugLog.log("HUASHAO", "DEV=" + (userId - System.currentTimeMillis()) / 60000L);
		if ((userId - System.currentTimeMillis()) / 60000L < 119L) {
			return false;
		}
		return true;
	}

	/**
	 * Called after extra account data arrives. On "OK" it reloads the user record and rebuilds the
	 * payment section, which may show or hide the payment and courier rows.
	 */
	public void onEventMainThread(final ExtraModelC event) {
		CommonUtils.showProgressDialog(context, false, "数据上传中", progressDialog);

		if (event.getResult().equals("OK")) {
            dataCenter = AppDataDao.getInstance(context.getApplicationContext()).getUserInfo();
            updateAccountSection();
		}
	}

	/**
	 * Handles voice-code results for request type 2, as sent by sendRequest(). On "OK" it shows a
	 * message dialog and closes the captcha dialog when one exists; on failure it shows the server
	 * message, or a default text when that is empty.
	 */
	public void onEventMainThread(final ExtraModelH event) {
		if (event == null || event.getRequestType() == 2) {
			DebugLog.log("HUASHAO", "VoiceSmsEvent onEventMainThread");
			if (event != null && event.getResult().equals("OK")) {
				MessageDialog dialog = new MessageDialog.Builder(context).build();
				dialog.show();
				if (voiceDialog.getDialog() != null) voiceDialog.getDialog().dismiss();
			} else if (TextUtils.isEmpty(event.getMessage())){
				Toast.makeText(this.context, context.getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.context, event.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

    /**
     * Reuses one builder and one dialog for every captcha round and shows the dialog only if it is
     * not already visible. The image string is split on commas, and the text after the first comma
     * is decoded as a Base64 bitmap. The dialog is then given the captcha key, the current account
     * entry, the action and request type 2, with a PayCallback that carries the same action.
     */
    private void showVoiceDialog(final String mobile, final String captchaKey, final int action) {
        if (voiceDialog == null) {
            voiceDialog = new CaptchaDialogBuilder(context);
        }

        Dialog dialog = voiceDialog.getDialog();
        if (dialog  == null) {
            dialog = voiceDialog.build();
        }

        if (!dialog.isShowing()) dialog.show();
        final String[] str = mobile.split(",");

        final Bitmap bitmap = CommonUtils.decodeBase64Bitmap(str[1]);

        voiceDialog.setCaptcha(captchaKey, bitmap);
        String loadPhone = form.loadAccountEdit.getText().toString();
        voiceDialog.setRequest(loadPhone, action, 2);
        voiceDialog.setCallback(new PayCallback(this, action));
    }

    /**
     * Sets the button label to a sending state and queues a CaptchaJob for an 11-character account
     * entry. onEventMainThread(TextModel) always puts the label back, on success and on failure.
     */
    final void sendVerifyCode(final int action) {
        String phoneStr = form.loadAccountEdit.getText().toString();
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            Toast.makeText(this.context, getResources().getString(R.string.imput_tel_first), Toast.LENGTH_LONG).show();
        } else {
            form.captchaButton.setText("发送中...");
            AppUtils.getHttpClient(getContext()).addJob(new CaptchaJob(phoneStr, action, 2));
        }
    }

    /**
     * On "OK" for request type 2 it opens the image-captcha dialog with the returned image, key
     * and flag; the flag becomes the action carried by the dialog.
     */
    public void onEventMainThread(final TextModel event) {
        if (event == null || event.getRequestType() == 2) {
            CommonUtils.showProgressDialog(context, false, "正在提交", progressDialog);
            if (event != null && event.getResult().equals("OK")) {
                form.captchaButton.setText("发送验证码");
                showVoiceDialog(event.getCaptchaImage(), event.getCaptchaKey(), event.getCaptchaFlag());
            } else {
                if (TextUtils.isEmpty(event.getMessage())) {
                    Toast.makeText(this.context, context.getResources().getString(R.string.captcha_voice_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.context, event.getMessage(), Toast.LENGTH_LONG).show();
                }
                form.captchaButton.setText("发送验证码");
            }
        }
    }

    /**
     * Only results with sort order 2 are handled. On "OK" the user record is replaced, and the
     * request type chooses one follow-up. Type 0 applies the coupon fields from the user info when
     * nickName is not empty. Type 1 opens the coupon list for this order with its city, task
     * number, amount, current coupon and position. Type 2 opens the merchant-opening or
     * merchant-setting screen, depending on getUserId() and getBalance().
     */
    public void onEventMainThread(final ReferenceModel event) {
        CommonUtils.showProgressDialog(context, false, "正在提交", progressDialog);

        if (event.getSortOrder() == 2) {
            if (event.getResult().equals("OK")) {

                this.dataCenter = event.getUserInfo();
                switch (event.getRequestType()) {
                    case 0:
                        if (!TextUtils.isEmpty(event.getUserInfo().nickName)) {
                            TaskPlaceFragment.getCurrentOrder().getDetail().setTaskNumber(TaskPlaceFragment.getCurrentOrder().createTime);
                            TaskPlaceFragment.getCurrentOrder().getDetail().setCouponCode(event.getUserInfo().nickName);
                            TaskPlaceFragment.getCurrentOrder().getDetail().setCouponAmount(Integer.valueOf(event.getUserInfo().level));
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(context, CouponstatisListActivity.class);
                        intent.putExtra("couponListType", CouponScope.BINDORDER.name());
                        intent.putExtra("citycode", TaskPlaceFragment.getCurrentOrder().taskType);
                        intent.putExtra("tasknumber", TaskPlaceFragment.getCurrentOrder().createTime);
                        intent.putExtra("amount", TaskPlaceFragment.getCurrentOrder().getDetail().getTotalAmount());

                        intent.putExtra("couponNumber", TaskPlaceFragment.getCurrentOrder().getDetail().getCouponCode());
                        intent.putExtra("type", TaskPlaceFragment.getCurrentOrder().getDetail().getPosition());
                        context.startActivity(intent);
                        break;
                    case 2:
                        if (dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 0) {
                            intent = new Intent(context, OpenMerchantActivity.class);
                            intent.putExtra("refer", 2);
                            context.startActivity(intent);
                        } else if (dataCenter.hasAvatar() && dataCenter.getUserId().intValue() == 2 && dataCenter.getBalance() == 0) {
                            intent = new Intent(context, SettingMerchantActivity.class);
                            intent.putExtra("refer", 2);
                            context.startActivity(intent);
                        }
                        break;
                }
                // The form is saved into the order before refresh(), because refresh() refills the
                // edit boxes from the order and would otherwise wipe what the user typed.
                getViewData();
                refresh();
            } else if (event.getResult().equals("ER") && event.getSortOrder() == 2 && event.message != null) {
                CustomToast.make(this.context, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes any coupon from the order: no code, amount 0 and position -1. It clears the coupon
     * label and recomputes the fees.
     */
    public void onEventMainThread(SimpleModel event) {
        task = getCurrentTask();
        task.getDetail().setCouponCode((String) null);
        task.getDetail().setCouponAmount(Integer.valueOf(0));
        task.getDetail().setPosition(-1);
        form.couponCodeText.setText("");
        setFeeAbout(task.getDetail());
    }

    /**
     * A null category clears the coupon the same way as the SimpleModel handler. Otherwise the
     * discount is moved two decimal places to the right and truncated to an int, so a discount of
     * 5.5 is stored as 550.
     */
    public void onEventMainThread(CategoryItem event) {
        task = getCurrentTask();
        if (event.getCategory() == null) {
            task.getDetail().setCouponCode((String) null);
            task.getDetail().setCouponAmount(Integer.valueOf(0));
            task.getDetail().setPosition(-1);
            form.couponCodeText.setText("");
        } else {
            task.getDetail().setCouponCode(event.getCategory().getCouponName());
            task.getDetail().setCouponAmount(Integer.valueOf(event.getCategory().getDiscount().movePointRight(2).intValue()));
            task.getDetail().setPosition(event.getCategory().getType());
        }
        setFeeAbout(task.getDetail());
    }

    /**
     * Keeps only the digits of the picked number; when the result starts with "861", its first two
     * characters are dropped, so "8613800000000" becomes "13800000000". Source type 0 fills the
     * sender boxes and any other value fills the receiver boxes. The order is updated directly, so
     * the values hold even before getViewData() runs.
     */
    public void onEventMainThread(ContactPickEvent event) {
        String str = event.getNumberText();
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        if ((str != null) && (str.startsWith("861"))) {
            str = str.substring(2, str.length());
        }
        if (event.getSourceType() == 0) {
            form.jiNameEdit.setText(event.getName());
            form.jiPhoneEdit.setText(str);
            TaskPlaceFragment.getCurrentOrder().pickupAddress = event.getName();
            TaskPlaceFragment.getCurrentOrder().deliveryAddress = str;
        } else {
            form.shouNameEdit.setText(event.getName());
            form.shouPhoneEdit.setText(str);
            TaskPlaceFragment.getCurrentOrder().receiverPhone = event.getName();
            TaskPlaceFragment.getCurrentOrder().remark = str;
        }
    }

    /**
     * Only passes the shared progress dialog to CommonUtils.showProgressDialog(); the event's
     * contents are not read.
     */
    public void onEventMainThread(ContactModel event) {
        CommonUtils.showProgressDialog(context, false, "请稍后", progressDialog);
    }

	/**
	 * Recomputes everything price-related. The chosen courier option's getPageNo() is stored
	 * through setTStatus(), or 0 when none is chosen. A logged-in user gets a coupon row that
	 * opens the coupon picker and shows the discount when a code and a positive amount are set; a
	 * guest's row opens login instead. Both amounts come from OrderUtils using the cached task,
	 * while the coupon text reads the taskDetail argument.
	 */
	public void setFeeAbout(TaskPayment taskDetail) {
		if (task == null) {
			task = getCurrentTask();
		}

		if (task.courierInfo != null) {
			task.getDetail().setTStatus(TaskPlaceFragment.getCurrentOrder().courierInfo.getPageNo());
		} else {
			task.getDetail().setTStatus(0);
		}

        if (this.dataCenter != null && this.dataCenter.hasAvatar()) {
            form.couponCodeNameLayout.setVisibility(View.VISIBLE);
            form.couponCodeNameLayout.setOnClickListener(new StepTwoCouponListener(this));
            if (taskDetail.getCouponCode() != null && taskDetail.getCouponAmount().intValue() > 0) {
                form.couponCodeText.setText("优惠" + OrderUtils.formatFee(taskDetail.getCouponAmount().intValue()) + "元");
            } else {
                form.couponCodeText.setText("使用优惠券");
            }
        } else {
            form.couponCodeText.setText("登陆后可使用优惠券");
            form.couponCodeNameLayout.setOnClickListener(new StepTwoLoginClickListener(this));
        }
        form.realAmountText.setText(OrderUtils.formatFee(OrderUtils.calcNetIncome(task)) + "元");
        form.totalAmountText.setText("总价: " + OrderUtils.formatFee(OrderUtils.calcTotalFee(task)) + "元");
    }



}

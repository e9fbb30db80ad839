/*
 * Third step of placing an order: shows the current order's summary and lets the user choose how
 * to pay. initViews must run first, because it registers the view on EventBus and fills the widget
 * holders that bindListeners and every update method read; unregisterEventBus balances that
 * registration. updateView then refreshes the header, details, a default weixin choice, the
 * account box and the amounts, in that order. The order is never held here for long: each step
 * fetches it from TaskPlaceFragment and writes the payment choice straight into its detail, which
 * PostClickListener later submits.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.order.advancepayment.AdvancePaymentSwitch;
import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.widget.CenterDialog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.PaymentModel;
import cn.ixrelin.constant.enums.PayType;

import de.greenrobot.event.EventBus;

public class StepThrView extends BasePlaceView {

    /**
     * Cached current order, refreshed by most update methods; updateAccount reads it without
     * refreshing, so it relies on an earlier call inside updateView.
     */
    private Order task;
    private GoodsAccountViews goodsAccount;
    /**
     * These two fields are package-private so the listener classes in this package can reach the
     * widgets and the dialog.
     */
    PlaceViews views;
    ProgressDialog progressDialog;

    public StepThrView(Context context) {
        super(context);
    }

    public StepThrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepThrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Joins the parts with "--" unless the second is empty, null or the literal text "null": ("A",
     * "B") gives "A--B", while ("A", "null") gives "A".
     */
    private void setAddressText(TextView addressTxt, String s1, String s2) {
        if (!TextUtils.isEmpty(s2) && !s2.equals("null")) {
            addressTxt.setText(s1 + "--" + s2);
        } else {
            addressTxt.setText(s1);
        }
    }

    /**
     * Fetched on every call, so listeners act on whichever order the fragment holds at that
     * moment.
     */
    final Order getuTask() {
        return TaskPlaceFragment.getCurrentOrder();
    }

    /**
     * Writes the detail directly as well as checking the radio, because setChecked(true) on an
     * already checked radio fires no listener; when the state does change, WeixinCheckListener
     * writes the same values and unchecks the other two.
     */
    private void selectWeixinPayment() {
        task = getuTask();
        TaskPayment detail = task.getDetail();
        detail.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
        detail.setPayMethod(PayType.WEIXIN_APP);
        views.weixinRadio.setChecked(true);
    }

    /**
     * Rebuilds the consignee block from a freshly inflated item on each call; with no current
     * order the block is left as it was.
     */
    private void showConsigneeView() {
        Order sstask = TaskPlaceFragment.getCurrentOrder();
        if (sstask != null) {
            View copyView = LayoutInflater.from(context).inflate(R.layout.expand_item_layout, null);
            TextView shouNameText = (TextView) copyView.findViewById(R.id.shou_name_edit);
            TextView shouAddrText = (TextView) copyView.findViewById(R.id.shou_addr_txt);

            // The name line is receiverPhone and remark joined by a comma; the address line goes
            // through setAddressText with receiverName and senderPhone.
            shouNameText.setText(sstask.receiverPhone + "," + sstask.remark);
            setAddressText(shouAddrText, sstask.receiverName, sstask.senderPhone);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Clearing first stops repeated updates from stacking copies; the item was inflated
            // without a parent, so its layout params are supplied here.
            views.shouAddrLayout.removeAllViews();
            views.shouAddrLayout.addView(copyView, params);
        }
    }

    @Override
    protected void initViews() {
        // Pairs with unregisterEventBus; while registered, each posted PaymentModel reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        goodsAccount = new GoodsAccountViews();
        goodsAccount.layout = (RelativeLayout) rootView.findViewById(R.id.goodsaccount_layout);
        goodsAccount.feeText = (TextView) rootView.findViewById(R.id.goodsaccountfee_edit);
        goodsAccount.valueText = (TextView) rootView.findViewById(R.id.goodsaccountValue_edit);


        views = new PlaceViews();
        views.titleBar = (CustomTitleBar) rootView.findViewById(R.id.ctb_title);
        views.scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        views.postButton = (Button) rootView.findViewById(R.id.post_btn);
        views.alipayRadio = (RadioButton) rootView.findViewById(R.id.radio_alipay);
        views.weixinRadio = (RadioButton) rootView.findViewById(R.id.radio_weixin);
        views.yinlianRadio = (RadioButton) rootView.findViewById(R.id.radio_yinlian);
        views.alipayLayout = (LinearLayout) rootView.findViewById(R.id.alipay_pay_layout);
        views.weixinLayout = (LinearLayout) rootView.findViewById(R.id.weixin_pay_layout);
        views.yinlianLayout = (LinearLayout) rootView.findViewById(R.id.yinlian_pay_layout);
        views.payLayout = (LinearLayout) rootView.findViewById(R.id.pay_layout);
        views.jiAddrText = (TextView) rootView.findViewById(R.id.ji_addr_txt);
        views.jiNameText = (TextView) rootView.findViewById(R.id.ji_name_txt);
        views.payLayout = (LinearLayout) rootView.findViewById(R.id.pay_layout);
        views.shouAddrLayout = (LinearLayout) rootView.findViewById(R.id.shou_addr_layout);
        views.timeText = (TextView) rootView.findViewById(R.id.time_txt);
        views.actualTotalText = (TextView) rootView.findViewById(R.id.actual_totalcount_txt);
        views.totalCountText = (TextView) rootView.findViewById(R.id.totalcount_txt);
        views.accountText = (TextView) rootView.findViewById(R.id.account_txt);
        views.travelWayLayout = (RelativeLayout) rootView.findViewById(R.id.travelvay_layout);
        views.travelWayText = (TextView) rootView.findViewById(R.id.travelway_txt);
        views.goodsNameText = (TextView) rootView.findViewById(R.id.goods_name_txt);
        views.demoText = (TextView) rootView.findViewById(R.id.demo_txt);
        views.activityText = (TextView) rootView.findViewById(R.id.activity_txt);
        views.accountCheckBox = (CheckBox) rootView.findViewById(R.id.account_checkBox);
        views.accountNameLayout = (LinearLayout) rootView.findViewById(R.id.account_name_layout);
        views.goodsLayout = (RelativeLayout) rootView.findViewById(R.id.goods_layout);
        views.demoLayout = (RelativeLayout) rootView.findViewById(R.id.demo_layout);
    }

    /**
     * Needs initViews first. Rows and radios both get listeners: a row click checks its radio, and
     * that radio's check listener updates the order and clears the other two.
     */
    @Override
    public void bindListeners() {
        views.yinlianLayout.setOnClickListener(new YinlianClickListener(this));
        views.weixinLayout.setOnClickListener(new WeixinClickListener(this));
        views.alipayLayout.setOnClickListener(new AlipayClickListener(this));
        views.yinlianRadio.setOnCheckedChangeListener(new UpmpCheckListener(this));
        views.alipayRadio.setOnCheckedChangeListener(new AlipayCheckListener(this));
        views.weixinRadio.setOnCheckedChangeListener(new WeixinCheckListener(this));
        views.titleBar.setViewClickListener(new TitleBarListener(this));
        views.postButton.setOnClickListener(new PostClickListener(this));
    }

    @Override
    public void initData() {
        views.titleBar.setTitle("");
    }

    public void setmProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog's OK button clears the current order through CancelClickListener.
     */
    public void showCancelDialog() {
        CenterDialog.Builder builder = new CenterDialog.Builder(context);
        builder.setOkListener(new CancelClickListener(this)).build().show();
        builder.setTitleVisibility(View.GONE);
    }

    /**
     * Order matters: updateHeader and updateDetails refresh task for updateAccount, weixin is
     * selected before updatePayment may switch to balance or coupon pay, and updateAccount sets
     * the checkbox that updatePayment reads.
     */
    public void updateView() {
        updateHeader();
        updateDetails();
        selectWeixinPayment();
        updateAccount();
        updatePayment();
    }

    protected void updateHeader() {
        task = getuTask();
        // The coupon text stands alone when transId is empty; otherwise "--" and transId follow
        // it.
        if (TextUtils.isEmpty(task.transId)) {
            views.jiAddrText.setText(task.couponInfo);
        } else {
            views.jiAddrText.setText(task.couponInfo + "--" + task.transId);
        }
        views.jiNameText.setText(task.pickupAddress + "," + task.deliveryAddress);
        showConsigneeView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tab_fragment_task3_layout;
    }

    /**
     * Works on int amounts, which OrderUtils.formatFee turns into display text.
     */
    protected void updatePayment() {
        task = getuTask();
        TaskPayment detail = task.getDetail();

        int totalFee = OrderUtils.calcTotalFee(task);
        int totalDeposit = detail.getCouponAmount();
        // The shown total is the fee less the coupon: a fee of 1500 with a 500 coupon shows
        // formatFee(1000).
        int actualMoney = totalFee - totalDeposit;
        views.totalCountText.setText(OrderUtils.formatFee(actualMoney) + "");

        // The activity line shows the coupon capped at the order total: a coupon of 800 on a total
        // of 500 shows 500, and zero or less hides the line.
        int activityAmt = detail.getCouponAmount();
        if (activityAmt > detail.getTotalAmount()) {
            activityAmt = detail.getTotalAmount();
        }

        if (activityAmt > 0) {
            views.activityText.setText("" + OrderUtils.formatFee(activityAmt) + "");
            views.activityText.setVisibility(View.VISIBLE);
        } else {
            views.activityText.setVisibility(View.GONE);
        }

        // Balance use is reset on each call and reapplied only while the account box is checked,
        // at the smaller of net income and pay amount: 300 against 200 uses 200.
        detail.setBalanceAmount(0);
        detail.setSelected(false);
        if (views.accountCheckBox.isChecked()) {
            detail.setSelected(true);

            int hsBal = OrderUtils.calcNetIncome(TaskPlaceFragment.getCurrentOrder());
            if (hsBal > detail.getPayAmount().intValue()) {
                detail.setBalanceAmount(detail.getPayAmount().intValue());
            } else {
                detail.setBalanceAmount(hsBal);
            }
        }
        // The online amount is whatever calcNetIncome returns for the current order at this point,
        // after the balance fields were set.
        detail.setOnlineAmount(OrderUtils.calcNetIncome(TaskPlaceFragment.getCurrentOrder()));
        views.actualTotalText.setText(OrderUtils.formatFee(detail.getOnlineAmount()) + "");
        if (detail.getOnlineAmount() > 0) {
            // Weixin is preselected only when the pay section was hidden, so a method the user
            // picked stays while the section remains visible.
            if (views.payLayout.getVisibility() != View.VISIBLE) {
                views.payLayout.setVisibility(View.VISIBLE);
                selectWeixinPayment();
            }
        } else {
            // Nothing left to pay online: balance pay when some balance is used, otherwise coupon
            // pay with the account box cleared; the pay section is hidden in both cases.
            if (detail.getBalanceAmount() > 0) {
                detail.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
                detail.setPayMethod(PayType.BALANCE_PAY);
            } else {
                detail.setSelected(false);
                // If the box was checked, this fires the AccountCheckListener attached in
                // updateAccount.
                views.accountCheckBox.setChecked(false);

                detail.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
                detail.setPayMethod(PayType.COUPON_PAY);
            }
            views.payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pay amount and pre-checks the box only when it is above zero; the box is made
     * visible and enabled in both cases.
     */
    protected void updateAccount() {
        TaskPayment detail = task.getDetail();
        views.accountText.setText(OrderUtils.formatFee(detail.getPayAmount()) + "");

        if (detail.getPayAmount().intValue() > 0) {
            views.accountCheckBox.setChecked(true);
            views.accountCheckBox.setVisibility(View.VISIBLE);
        } else {
            views.accountCheckBox.setChecked(false);
            views.accountCheckBox.setVisibility(View.VISIBLE);
        }
        views.accountCheckBox.setEnabled(true);

        // Listeners are attached after the setChecked calls, so on the first call those calls
        // notify nobody; on later calls the listener from the previous call still fires before
        // this new one replaces it.
        views.accountNameLayout.setOnClickListener(new AccountNameClickListener(this));

        views.accountCheckBox.setOnCheckedChangeListener(new AccountCheckListener(this));
    }

    protected void updateDetails() {
        task = getuTask();

        // A rating of 0 blanks the time; otherwise the text is userId parsed by DateUtil.toDate
        // and then formatted.
        if (task.rating == 0) {
            views.timeText.setText("");
        } else {
            views.timeText.setText(""
                    + DateUtil.formatTime(DateUtil.toDate(task.userId)));
        }

        // Null or whitespace-only text hides its row, here and for status below.
        if (task.district == null || TextUtils.isEmpty(task.district.trim())) {
            views.goodsLayout.setVisibility(View.GONE);
        } else {
            views.goodsNameText.setText(task.district);
            views.goodsLayout.setVisibility(View.VISIBLE);
        }

        if (task.status == null || TextUtils.isEmpty(task.status.trim())) {
            views.demoLayout.setVisibility(View.GONE);
        } else {
            views.demoText.setText(task.status);
            views.demoLayout.setVisibility(View.VISIBLE);
        }

        // The travel row needs all of these: a dataCenter with an avatar, getUserId() equal to 2,
        // getBalance() equal to the OPEN switch status, and courierInfo on the order.
        if (dataCenter == null || !dataCenter.hasAvatar() || dataCenter.getUserId() != 2 || dataCenter.getBalance() != AdvancePaymentSwitch.OPEN.getStatus()) {
            views.travelWayLayout.setVisibility(View.GONE);
        } else {
            if (task.courierInfo != null) {
                views.travelWayText.setText(task.courierInfo.getName());
                views.travelWayLayout.setVisibility(View.VISIBLE);
            } else {
                views.travelWayLayout.setVisibility(View.GONE);
            }
        }

        if (task.orderType > 0) {
            goodsAccount.layout.setVisibility(View.VISIBLE);
            goodsAccount.valueText.setText(task.orderType + "");
            // The fee is computed on orderType times 100 and divided back as a float: orderType 5
            // calls calcAccountFee(500), and a result of 25 shows "0.25".
            float value = OrderUtils.calcAccountFee(task.orderType * 100) / 100f;
            goodsAccount.feeText.setText(value + "");
        } else {
            goodsAccount.layout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PaymentModel; it passes false with
     * the stored dialog, the counterpart of the true call in PostClickListener, and ignores the
     * returned value.
     */
    public void onEventMainThread(PaymentModel str) {
        CommonUtils.showProgressDialog(context, false, "", progressDialog);
    }

    /**
     * Holder for the widgets found in initViews, with package-private fields so the listener
     * classes can toggle the payment radios.
     */
    public class PlaceViews {
        CustomTitleBar titleBar;
        ScrollView scrollView;
        Button postButton;
        RadioButton alipayRadio;
        RadioButton weixinRadio;
        RadioButton yinlianRadio;
        LinearLayout alipayLayout;
        LinearLayout weixinLayout;
        LinearLayout yinlianLayout;
        LinearLayout payLayout;
        TextView jiAddrText;
        TextView jiNameText;
        TextView goodsNameText;
        TextView demoText;
        RelativeLayout travelWayLayout;
        TextView travelWayText;
        TextView totalCountText;
        TextView activityText;
        TextView timeText;
        LinearLayout accountNameLayout;
        TextView accountText;
        CheckBox accountCheckBox;
        TextView actualTotalText;
        LinearLayout shouAddrLayout;
        RelativeLayout goodsLayout;
        RelativeLayout demoLayout;
    }

    /**
     * Holder for the goods-account row, which updateDetails shows only when orderType is above
     * zero.
     */
    public class GoodsAccountViews {
        RelativeLayout layout;
        TextView feeText;
        TextView valueText;
    }
}

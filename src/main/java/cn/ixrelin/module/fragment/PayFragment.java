/*
 * Shows the pay screen for an order passed in the "SSTASK_INFO" argument and drives payment from
 * it. refreshViews fills the sender, receivers, goods and fees, then updatePriceDisplay splits the
 * total into coupon, account balance and an online remainder, storing each amount in the order's
 * TaskPayment. Payment replies come back on the main thread through EventBus (PaymentModel,
 * StatusModel), through the PaymentManager callback, or through onActivityResult. Every route ends
 * in handlePayResult. On success the order is marked, returned to the activity and the screen
 * closes. The EventBus registration made in initViews is released in onDestroy.
 */
package cn.ixrelin.module.fragment;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.AppUtils;
import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.OrderEnums;
import cn.ixrelin.common.business.order.model.OrderIcon;
import cn.ixrelin.common.business.order.model.OrderSchedule;
import cn.ixrelin.common.business.order.model.TaskDto;
import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.model.NameValuePair;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.model2.AmountRecord;
import cn.ixrelin.model2.BaseRecord;
import cn.ixrelin.model2.PriceRecord;
import cn.ixrelin.net.event.PaymentModel;
import cn.ixrelin.net.event.StatusModel;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayFragment extends BaseFragment implements PaymentManager.PaymentCallback {
    
    PayViews views;
    Order task;
    private ProgressDialog progressDialog;
    JobManager taskManager;
    private AccountViews accountViews;
    
    /**
     * Returns total minus balance minus coupon, auto-unboxing all three, so none may be null. The
     * result can be negative: total 1000, coupon 1200, balance 0 gives -200.
     */
    private int calcPayableAmount(TaskPayment payment) {
        int payableAmount = payment.getTotalAmount()-payment.getBalanceAmount()-payment.getCouponAmount();
        return payableAmount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_task3_layout;
    }

    @Override
    protected void initViews() {
        // The order must be in the arguments, and its payment and task list must be non-null;
        // later code reads them without checks.
        task = (Order)getArguments().getSerializable("SSTASK_INFO");
        
        accountViews = new AccountViews();
        accountViews.goodsAccountLayout = (RelativeLayout)findView(R.id.goodsaccount_layout);
        accountViews.goodsAccountFeeTxt = (TextView)findView(R.id.goodsaccountfee_edit);
        accountViews.goodsAccountValueTxt = (TextView)findView(R.id.goodsaccountValue_edit);
        
        views = new PayViews();
        views.travelWayTxt = (TextView)findView(R.id.travelway_txt);
        views.titleBar = (CustomTitleBar)findView(R.id.ctb_title);
        views.scrollView = (ScrollView)findView(R.id.scrollview);
        views.postBtn = (Button)findView(R.id.post_btn);
        views.alipayRadio = (RadioButton)findView(R.id.radio_alipay);
        views.weixinRadio = (RadioButton)findView(R.id.radio_weixin);
        views.yinlianRadio = (RadioButton)findView(R.id.radio_yinlian);
        views.alipayLayout = (LinearLayout)findView(R.id.alipay_pay_layout);
        views.weixinLayout = (LinearLayout)findView(R.id.weixin_pay_layout);
        views.yinlianLayout = (LinearLayout)findView(R.id.yinlian_pay_layout);
        views.payLayout = (LinearLayout)findView(R.id.pay_layout);
        
        views.senderAddrTxt = (TextView)findView(R.id.ji_addr_txt);
        views.receiverAddrLayout = (LinearLayout)findView(R.id.shou_addr_layout);
        views.senderNameTxt = (TextView)findView(R.id.ji_name_txt);
        views.timeTxt = (TextView)findView(R.id.time_txt);
        views.actualTotalCountTxt = (TextView)findView(R.id.actual_totalcount_txt);
        views.totalCountTxt = (TextView)findView(R.id.totalcount_txt);
        views.accountTxt = (TextView)findView(R.id.account_txt);
        views.goodsNameTxt = (TextView)findView(R.id.goods_name_txt);
        views.demoTxt = (TextView)findView(R.id.demo_txt);
        views.activityTxt = (TextView)findView(R.id.activity_txt);
        views.accountCheckBox = (CheckBox)findView(R.id.account_checkBox);
        views.accountNameLayout = (LinearLayout)findView(R.id.account_name_layout);
        views.goodsLayout = (RelativeLayout)findView(R.id.goods_layout);
        views.demoLayout = (RelativeLayout)findView(R.id.demo_layout);
        
        // Registration must come before any PaymentModel or StatusModel is posted, or those
        // replies are lost.
        EventBus.getDefault().register(this);
        
        initProgressDialog();
        
        bindPayListeners();
        
        // Runs last because it needs every view field above and the listeners from
        // bindPayListeners.
        refreshViews();

    }
    
    
    /**
     * Defaults the order to online payment through the Weixin app method and checks the matching
     * radio so the UI agrees with the stored choice.
     */
    private void selectWeixinPay() {
        task.getPayment().setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
        task.getPayment().setPayMethod(PayType.WEIXIN_APP);
        views.weixinRadio.setChecked(true);
    }

    /**
     * Holds the pay screen's views, found once in initViews.
     */
    class PayViews {
        CustomTitleBar titleBar;
        ScrollView scrollView;
        Button postBtn;
        
        RadioButton weixinRadio;
        RadioButton yinlianRadio;
        RadioButton alipayRadio;
        
        RelativeLayout goodsLayout;
        RelativeLayout demoLayout;
        
        LinearLayout payLayout;
        LinearLayout alipayLayout;     //alipay
        LinearLayout weixinLayout;     //weixin
        LinearLayout yinlianLayout;     //yinlian
        TextView senderAddrTxt;         //ji addr
        LinearLayout receiverAddrLayout;     //shou addr list
        TextView senderNameTxt;         //ji name
        TextView timeTxt;         //time
        TextView totalCountTxt;         //total count
        TextView accountTxt;         //account count
        TextView actualTotalCountTxt;         //actual total count
        TextView activityTxt;         //activity count
        TextView goodsNameTxt;         //goods name
        TextView demoTxt;         //demo
        TextView travelWayTxt;         //travel way
        
        CheckBox accountCheckBox;
        LinearLayout accountNameLayout;     //account check

        /**
         * Private, so only the enclosing fragment builds it.
         */
        private PayViews() {}
    }
    
    public class AccountViews {
        RelativeLayout goodsAccountLayout;
        TextView goodsAccountFeeTxt;
        TextView goodsAccountValueTxt;
    }
    
    /**
     * Appends "--" and subRow unless subRow is empty or the literal text "null". For example,
     * ("A", "B") gives "A--B" and ("A", "null") gives "A".
     */
    private void setAddrText(TextView txt, String common, String subRow) {
        if (!TextUtils.isEmpty(subRow) && !subRow.equals("null")) {
            txt.setText(common + "--" + subRow);
        } else {
            txt.setText(common);
        }
        
    }
    
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中。。。");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // ProgressCancelListener receives the fragment and is called when the user dismisses the
        // cancelable dialog.
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }
    
    private void showReceiverAddrs() {
        if ((task != null) && (task.getTaskList() != null) 
            && (task.getTaskList().size() > 0)) {
            // Clears old rows first, since refreshViews can run again after a payment reply and
            // would otherwise add duplicates.
            views.receiverAddrLayout.removeAllViews();
            int i = 0;
            for (TaskDto t : task.getTaskList()) {
                ++i;
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.expand_item_layout, null);
                TextView shouName = (TextView)v.findViewById(R.id.shou_name_edit);
                TextView shouAddr = (TextView)v.findViewById(R.id.shou_addr_txt);
                shouName.setText(t.getToName() + "," + t.getToMobile());
                // The 1-based position is prefixed straight onto the address with no separator, so
                // the first row reads "1" followed by the address.
                String common = i + "" + t.getToAdddress();
                setAddrText(shouAddr, common, t.getToBusinessName());
                
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                views.receiverAddrLayout.addView(v, params);
            }
        }
    }

    @Override
    public void onResult(NameValuePair ret) {
        handlePayResult(ret);
    }
    
    public void showProgress(boolean show) {
        if (progressDialog != null) {
            if (show) {
                // The custom layout is set only after show(), because ProgressDialog builds its
                // own content when it is first shown and would replace anything set earlier.
                progressDialog.show();
                LinearLayout layout = new LinearLayout(getActivity());
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog_view, null);
                layout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView t = (TextView)v.findViewById(R.id.note_txt);
                String s = "";
                t.setText(s);
                layout.setGravity(Gravity.CENTER);
                progressDialog.setContentView(layout);
            } else {
                progressDialog.dismiss();
            }
        }
    }
    
    public void handlePayResult(NameValuePair event) {
        // A null event comes from onActivityResult when pay_result matches none of its three known
        // values; it is only logged.
        if (event == null) {
            DebugLog.log("PayDebug", "event == null");
        } else if (event.value.equals("success")) {
            //发布成功的toast
            CustomToast.make(getActivity(), "", Toast.LENGTH_LONG)
            .show();
            //修改订单状态，使更新用户界面正确显示
            task.setStatus(20);
            
            // A schedule entry is added only when the order already has a schedule list; the
            // status is set either way.
            ArrayList<OrderSchedule> orderSchedules = task.getSchedules();
            if (orderSchedules != null) {
                OrderSchedule schedule = new OrderSchedule();
                schedule.title = "骑士抢单中";
                schedule.description = "请耐心等待附近骑士接单,订单在2小时内无"
                		+ "人抢单会自动取消订单";
                schedule.time = DateUtil.formatDateTime(new Date());
                schedule.status = 20;
                schedule.icon = OrderIcon.PENDING_GRAB_ICON.getCode();
                orderSchedules.add(schedule);
                task.setSchedules(orderSchedules);
            }
            // Every sub-task gets the same status code 20 as the order and the new schedule entry.
            for (TaskDto dto : task.getTaskList()) {
                dto.setStatus(20);
            }
            Intent intent = new Intent();
            intent.putExtra("SSTASK_INFO", task);
            // Returns the changed order to the calling activity with result code 101, then closes
            // the screen.
            getActivity().setResult(101, intent);
            getActivity().finish();
        } else {
            //发布失败的toast
            if (!TextUtils.isEmpty(event.name)) {
                CustomToast.make(getActivity(), event.name, Toast.LENGTH_LONG)
                .show();
            } else {
                CustomToast.make(getActivity(), "", Toast.LENGTH_LONG)
                .show();
            }
        }
    }
    
    @Override
    protected void initData() {
        // AppUtils.getHttpClient returns the JobManager used to queue the statistics job below.
        taskManager = AppUtils.getHttpClient(getActivity().getApplicationContext());
      //统计任务
        TaskPlaceFragment.currentStep = 5;
        // The step value 5 is stored in TaskPlaceFragment's static field and also passed to the
        // job.
        taskManager.addJob(new StatisticsJob(5));
    }
    
	public void refreshViews() {
        views.titleBar.setTitle("");
        fillTaskInfo();
        updatePriceDisplay();
        fillGoodsInfo();
        // Resets the method to Weixin on every refresh, so a reply that calls refreshViews also
        // drops the user's earlier radio choice.
        selectWeixinPay();
        initPayOptions();
        // The second call is needed because initPayOptions changes the account checkbox, and the
        // first call computed the balance share from the old checkbox state.
        updatePriceDisplay();
    }
    
    protected void fillTaskInfo() {
        // Uses the first sub-task as the sender, so the task list must not be empty.
        TaskDto dto = task.getTaskList().get(0);
        views.senderNameTxt.setText(dto.getFromName() + "," + dto.getFromMobile());
        // The text after "--" comes from the first sub-task's getToContact value.
        setAddrText(views.senderAddrTxt, dto.getFromAdddress(), dto.getToContact());
        showReceiverAddrs();
    }
    
    public void updatePriceDisplay() {
        TaskPayment payment = task.getPayment();
        
        // Displayed total is total minus coupon, floored at 0. For example, total 1000 and coupon
        // 1200 shows 0.
        int totalAmount = payment.getTotalAmount().intValue() - payment.getCouponAmount().intValue();
        if (totalAmount < 0) {
            totalAmount = 0;
        }
        
        views.totalCountTxt.setText(OrderUtils.formatFee(totalAmount) + "");
        
        int couponAmount = payment.getCouponAmount();
        // The shown discount is capped at the total, so the coupon line never shows more than the
        // order costs.
        if (couponAmount > payment.getTotalAmount()) {
            couponAmount = payment.getTotalAmount();
        }
        
        if (couponAmount > 0) {
            views.activityTxt.setText("" + OrderUtils.formatFee(couponAmount) + "");
            views.activityTxt.setVisibility(View.VISIBLE);
        } else {
            views.activityTxt.setVisibility(View.GONE);
        }
        
                
        
        // 计算在线支付的金额
        boolean isSelected = views.accountCheckBox.isChecked();
        // Balance is zeroed before calcPayableAmount so that a balance from an earlier run does
        // not lower the remainder computed now.
        task.getPayment().setBalanceAmount(0);
        payment.setSelected(false);
        if (isSelected) {
            payment.setSelected(true);
            // When the account box is checked, the balance share is min(total - coupon,
            // payAmount). For example, total 1500, coupon 500 and payAmount 600 give 600, leaving
            // 400 online. With payAmount 2000 the share is 1000, leaving 0.
            int actualCouponAmount = calcPayableAmount(payment);
            if (actualCouponAmount > payment.getPayAmount().intValue()) {
                payment.setBalanceAmount(payment.getPayAmount().intValue());
            } else {
                payment.setBalanceAmount(actualCouponAmount);
            }
        }

        int payableAmount = calcPayableAmount(task.getPayment());
        payment.setOnlineAmount(payableAmount);
        
        views.actualTotalCountTxt.setText(OrderUtils.formatFee(payment.getOnlineAmount()) + "");
        views.accountTxt.setText(OrderUtils.formatFee(payment.getPayAmount()) + "");
        
        //如果在线支付的金额大于0 显示支付选项
        
        if (payment.getOnlineAmount() > 0) {
            // Weixin is re-selected only when the pay options go from hidden to visible, so a
            // method picked while they stay visible survives recalculation.
            if (views.payLayout.getVisibility() != View.VISIBLE) {
                views.payLayout.setVisibility(View.VISIBLE);
                selectWeixinPay();
            }
        } else {
            // With nothing left to pay online, the method becomes balance pay if the account
            // covers something, otherwise coupon pay with the account box cleared. In both cases
            // the pay options are hidden.
            if (payment.getBalanceAmount() > 0) {
                payment.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
                payment.setPayMethod(PayType.BALANCE_PAY);
            }else {
                payment.setSelected(false);
                views.accountCheckBox.setChecked(false);
                payment.setPaymentType(OrderEnums.PaymentType.ONLINE_PAYMENT.getCode());
                payment.setPayMethod(PayType.COUPON_PAY);
            }
            views.payLayout.setVisibility(View.GONE);
        }
    }
    
    protected void initPayOptions() {
        TaskPayment payment = task.getPayment();
        //设置优惠券信息
        views.accountTxt.setText(OrderUtils.formatFee(payment.getPayAmount()) + "");
        // The account box starts checked only when payAmount is positive. It is visible and
        // enabled either way.
        if (payment.getPayAmount().intValue() > 0) {
            views.accountCheckBox.setChecked(true);
            views.accountCheckBox.setVisibility(View.VISIBLE);
        } else {
            views.accountCheckBox.setChecked(false);
            views.accountCheckBox.setVisibility(View.VISIBLE);
        }

        views.accountCheckBox.setEnabled(true);
        views.accountNameLayout.setOnClickListener(new CheckToggleClickListener(this));

        // On the first call the listener is attached after setChecked, so that initial change does
        // not reach CheckedListener. On later refreshViews calls it is already attached.
        views.accountCheckBox.setOnCheckedChangeListener(new CheckedListener(this));
    }
    
    protected void fillGoodsInfo() {
        TaskDto dto = task.getTaskList().get(0);
        //时间设定
        if (dto.getTaskFlag() == OrderEnums.OrderType.Normal.getCode()) {
            views.timeTxt.setText("");
        } else {
            Date appointmentTime = DateUtil.toDate(dto.getPickupAppointmentDate());
            views.timeTxt.setText(DateUtil.formatTime(appointmentTime));
        }
        //设置物品信息
        if (task.getGoodsName() == null || TextUtils.isEmpty(task.getGoodsName().trim())) {
            views.goodsLayout.setVisibility(View.GONE);
        } else {
            views.goodsNameTxt.setText(task.getGoodsName());
            views.goodsLayout.setVisibility(View.VISIBLE);
        }
        //设置备注
        if (task.getRemarks() == null || TextUtils.isEmpty(task.getRemarks().trim())) {
            views.demoLayout.setVisibility(View.GONE);
        } else {
            views.demoTxt.setText(task.getRemarks());
            views.demoLayout.setVisibility(View.VISIBLE);
        }
        //设置出行方式
        if (StringUtils.isBlank(task.getTravelWayName())) {
            views.travelWayTxt.setText("");
        } else {
            views.travelWayTxt.setText(task.getTravelWayName());
            views.travelWayTxt.setVisibility(View.VISIBLE);
        }
        //设置商品价值保价
        if (dto.getServiceType() > 0) {
            accountViews.goodsAccountLayout.setVisibility(View.VISIBLE);
            // getServiceType is shown as the insured value divided by 100 with integer division,
            // so 12345 shows "123". The fee from calcAccountFee is divided as a float and keeps
            // its fraction.
            accountViews.goodsAccountValueTxt.setText(String.valueOf(dto.getServiceType()/100) + "");
            float feet = OrderUtils.calcAccountFee(dto.getServiceType());
            String s = String.valueOf(feet/100);
            accountViews.goodsAccountFeeTxt.setText(s + "");
        } else {
            accountViews.goodsAccountLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Each pay-method row and radio gets its own listener object holding this fragment. The post
     * button gets PayClickListener.
     */
    protected void bindPayListeners() {
        views.yinlianLayout.setOnClickListener(new SelectAlipayClickListener(this));
        views.weixinLayout.setOnClickListener(new SelectUnionPayClickListener(this));
        views.alipayLayout.setOnClickListener(new SelectWeixinClickListener(this));
        views.yinlianRadio.setOnCheckedChangeListener(new UnionPayCheckedListener(this));
        views.alipayRadio.setOnCheckedChangeListener(new AlipayCheckedListener(this));
        views.weixinRadio.setOnCheckedChangeListener(new WeixinCheckedListener(this));
        views.postBtn.setOnClickListener(new PayClickListener(this));
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Reads "pay_result" whatever the request and result codes are. "success", "fail" and
        // "cancel" are matched ignoring case, and "cancel" carries a message that the failure
        // toast shows.
        if(data != null){
            Bundle b = data.getExtras();
            String resultStr = b.getString("pay_result");
            DebugLog.log("PayDebug", resultStr);
            NameValuePair result = null;
            if (resultStr.equalsIgnoreCase("success")) {
                result = new NameValuePair("", "success");
            } else if (resultStr.equalsIgnoreCase("fail")) {
                result = new NameValuePair("", "failed");
            } else if (resultStr.equalsIgnoreCase("cancel")) {
                result = new NameValuePair("用户取消了支付", "failed");
            }
            handlePayResult(result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Undoes the registration from initViews so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PaymentModel event) {
        // With the empty status and a payment result, the Alipay, UPMP and Weixin app types go to
        // PaymentManager with this fragment as the callback. Any other type is treated as success
        // at once.
        if (event.status.equals("") && event.getPaymentResult() != null) {
            if (event.getPaymentResult().payType == PayType.ALIPAY_WS ||
                    event.getPaymentResult().payType == PayType.UPMP ||
                    event.getPaymentResult().payType == PayType.WEIXIN_APP) {
                PaymentManager.getInstance().pay(getActivity(), event.getPaymentResult().payType, event.getPaymentResult(), this);
            } else {
                NameValuePair ret = new NameValuePair("", "success");
                handlePayResult(ret);
            }
        } else {
            if (event.getBaseRecord() != null) {
                BaseRecord record = event.getBaseRecord();
                // A fee record updates payAmount, reading a PriceRecord for the rider code or an
                // AmountRecord for the platform code. Its name is then shown in a tip dialog.
                if (record.getCode() == OrderUtils.FeeType.TYPE_RIDER) {
                    task.getPayment().setPayAmount(((PriceRecord)record).getAmount());
                } else if (record.getCode() == OrderUtils.FeeType.TYPE_PLATFORM){
                    task.getPayment().setPayAmount(((AmountRecord)record).getAmount());
                }
                OrderUtils.showTipDialog(getActivity(), record.getName(), "", null);
            } else if (!TextUtils.isEmpty(event.message)){
                //发布失败的toast
                CustomToast.make(getActivity(), event.message, Toast.LENGTH_LONG)
                .show();
            } else {
                //发布失败的toast
                CustomToast.make(getActivity(), "", Toast.LENGTH_LONG)
                .show();
            }
            // Recomputes the whole screen so a new payAmount changes the balance share and the
            // online amount.
            refreshViews();
        }
        // Runs on every path, so the progress dialog closes whether payment continues, succeeds or
        // fails.
        showProgress(false);
    }
    
    public void onEventMainThread(StatusModel event) {
        // Routes a status reply into the same result handling as payment callbacks.
        handlePayResult(event.getNameValuePair());
    }
}

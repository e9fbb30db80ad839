/*
 * Recharge screen: the user picks a preset amount or types one and chooses a pay channel;
 * getAmountInFen and getSelectedPayType read these choices from the widgets on demand.
 * RechargeEvent, received via EventBus, carries the server's pay order, which is handed to
 * PayManager. PayResultEvent shows or hides the progress dialog. A pay_result returned to
 * onActivityResult is turned into a PayResult for onRechargeResult. On success that method returns
 * the amount with result code 100 and finishes.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.AdInfo;
import cn.ixrelin.bean.PayResult;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.db.CityDao;
import cn.ixrelin.fragment.TaskPlaceFragment;
import cn.ixrelin.net.event.PayResultEvent;
import cn.ixrelin.net.event.RechargeEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.pay.PayType;
import cn.ixrelin.payment.PayManager;
import cn.ixrelin.util.Logger;
import cn.ixrelin.widget.CustomTitleBar;
import cn.ixrelin.widget.MessageToast;

import com.http.request.core.OrderService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity {
    LinearLayout adLayout;
    TextView adText;
    TextView adLink;

    RadioButton alipayRadio;
    RadioButton weixinRadio;
    RadioButton yinlianRadio;
    LinearLayout alipayPayLayout;
    LinearLayout weixinPayLayout;
    LinearLayout yinlianPayLayout;
    RadioButton money1Radio;
    RadioButton money2Radio;
    RadioButton money3Radio;
    RadioButton money4Radio;
    EditText customMoney;
    TextView userTel;
    Button postBtn;
    UserInfo loginUser = null;
    OrderService requestManager;

    /**
     * Returned to the caller under "amount" on success; this class only reads it.
     */
    public String amount;

    AdInfo adInfo;
    ProgressDialog progressDialog;

    /**
     * Checks Alipay, then UPMP, then WeChat, and returns null when none is checked; onCreate
     * checks WeChat by default.
     */
    final PayType getSelectedPayType() {
        if (alipayRadio.isChecked()) {
            return PayType.ALIPAY_WS;
        } else if (yinlianRadio.isChecked()) {
            return PayType.UPMP;
        } else if (weixinRadio.isChecked()) {
            return PayType.WEIXIN_APP;
        } else {
            return null;
        }
    }

    /**
     * Same scheme as the rating screen: the dialog is created lazily and its content is swapped
     * for a custom view after show().
     */
    private void showProgress(boolean show) {
        if (progressDialog == null)
            initProgressDialog();
        if (show) {
            progressDialog.show();
            LinearLayout loadlayout = new LinearLayout(
                    this);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.progress_dialog_view, null);
            TextView noteTxt = (TextView) view.findViewById(R.id.note_txt);
            noteTxt.setText("提交中");
            loadlayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            loadlayout.setGravity(Gravity.CENTER);
            progressDialog.setContentView(loadlayout);

        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Preset amounts. findView uses them as the labels of the four money radios, and
     * getAmountInFen multiplies them by 100.
     */
    private int[] moneyOptions = {1000, 2000, 5000, 10000};

    /**
     * Typed text wins over the presets: "15" gives "1500". With the field empty and the second
     * preset checked, 2000 gives "200000". Returns null when the field is empty and no preset is
     * checked. Typed text must parse as an int.
     */
    final String getAmountInFen() {
        String iMoney = customMoney.getText().toString();
        if (TextUtils.isEmpty(iMoney)) {
            if (money1Radio.isChecked()) {
                iMoney = String.valueOf(moneyOptions[0]);
            } else if (money2Radio.isChecked()) {
                iMoney = String.valueOf(moneyOptions[1]);
            } else if (money3Radio.isChecked()) {
                iMoney = String.valueOf(moneyOptions[2]);
            } else if (money4Radio.isChecked()) {
                iMoney = String.valueOf(moneyOptions[3]);
            } else {
                return null;
            }
        }

        if (iMoney != null) {
            int m = Integer.valueOf(iMoney) * 100;
            return "" + m;
        }

        return null;
    }

    private void selectDefaultPayType() {
        weixinRadio.setChecked(true);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("验证中。。");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog
                .setOnCancelListener(new RechargeProgressCancelListener(this));
    }

    /**
     * A null event, from an unrecognised pay_result, is only logged. Result "success" returns
     * amount with code 100 and finishes. Anything else toasts the event's message, or a generic
     * failure text when the message is empty.
     */
    public void onRechargeResult(PayResult event) {
        if(event == null){
            Logger.debug("debug_log", "event == null");
        }else{
            if (event.result.equals("success")) {
                MessageToast.makeText(this, "充值成功", 1).show();
                Intent data = new Intent();
                data.putExtra("amount", amount);
                setResult(100, data);
                finish();
            } else {
                if (!TextUtils.isEmpty(event.message))
                    MessageToast.makeText(this, event.message, 1).show();
                else
                    MessageToast.makeText(this, "充值失败",
                            1).show();
            }
        }
    }

    @Override
    protected void findView() {
        // Expects a logged-in user; their phone fills userTel.
        loginUser = CityDao.getInstance(this).getLoginUser();
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        titleBar.setTitle("充值");
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        adText = (TextView) findViewById(R.id.ad_text);
        adLink = (TextView) findViewById(R.id.ad_link);

        alipayRadio = (RadioButton) findViewById(R.id.radio_alipay);
        weixinRadio = (RadioButton) findViewById(R.id.radio_weixin);
        yinlianRadio = (RadioButton) findViewById(R.id.radio_yinlian);
        alipayPayLayout = (LinearLayout) findViewById(R.id.alipay_pay_layout);
        weixinPayLayout = (LinearLayout) findViewById(R.id.weixin_pay_layout);
        yinlianPayLayout = (LinearLayout) findViewById(R.id.yinlian_pay_layout);
        money1Radio = (RadioButton) findViewById(R.id.money_1);
        money2Radio = (RadioButton) findViewById(R.id.money_2);
        money3Radio = (RadioButton) findViewById(R.id.money_3);
        money4Radio = (RadioButton) findViewById(R.id.money_4);
        customMoney = (EditText) findViewById(R.id.coustom_money);
        userTel = (TextView) findViewById(R.id.user_tel);
        userTel.setText(loginUser.getPhone());
        postBtn = (Button) findViewById(R.id.post_btn);

        // Labels come from moneyOptions, so the shown amounts and the charged amounts stay in
        // step.
        money1Radio.setText(String.valueOf(moneyOptions[0]));
        money2Radio.setText(String.valueOf(moneyOptions[1]));
        money3Radio.setText(String.valueOf(moneyOptions[2]));
        money4Radio.setText(String.valueOf(moneyOptions[3]));
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void initData() {
        // Only the first ad returned is used; with none the ad area is hidden.
        ArrayList adInfos = CityDao.getInstance(this).getAds(1);
        if (adInfos != null && adInfos.size() > 0)
            adInfo = (AdInfo) adInfos.get(0);
        if (adInfo != null) {
            adLayout.setVisibility(View.VISIBLE);
            adText.setText(adInfo.content);
            adLink.setOnClickListener(new RechargeAdLinkClickListener(this));
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");
            Logger.debug("debug_log", pay_result);
            PayResult event = null;
            if (pay_result.equalsIgnoreCase("success")) {
                event = new PayResult("", "success");
            } else if (pay_result.equalsIgnoreCase("fail")) {
                event = new PayResult("支付失败！", "failed");
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                event = new PayResult("用户取消了支付", "failed");
            }

            onRechargeResult(event);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        selectDefaultPayType();
        requestManager = AppComponents.getRequestService(getApplicationContext());
        EventBus.getDefault().register(this);
        // Records step 4 in the static TaskPlaceFragment.currentStep, which every user of that
        // class sees.
        TaskPlaceFragment.currentStep = 4;
        requestManager.add(new PageRequest(4));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With status "OK" and a pay order, payment starts with the channel stored in the order, not
     * the radio selection.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.status.equals("OK") && event.getPayOrder() != null) {
            PayManager.getInstance().pay(RechargeActivity.this, event.getPayOrder().payType,
                    event.getPayOrder(), new RechargePayListener(this));
        } else {
            if (event.getMessage() != null) {
                MessageToast.makeText(this, event.getMessage(),
                        1).show();
            } else {
                MessageToast.makeText(this, "充值失败",
                        1).show();
            }
        }

        // The progress dialog is hidden in every case, including after the hand-off to PayManager.
        showProgress(false);
    }

    /**
     * Lets other code show or hide this screen's progress dialog through EventBus.
     */
    public void onEventMainThread(PayResultEvent event) {
        // 显示加载的框
        showProgress(event.isShow());
    }

    @Override
    protected void setListener() {
        customMoney.addTextChangedListener(new RechargeMoneyTextWatcher(this));
        yinlianPayLayout.setOnClickListener(new RechargeYinlianLayoutClickListener(this));
        weixinPayLayout.setOnClickListener(new RechargeWeixinLayoutClickListener(this));
        alipayPayLayout.setOnClickListener(new RechargeAlipayLayoutClickListener(this));
        yinlianRadio
                .setOnCheckedChangeListener(new RechargeYinlianCheckedListener(this));
        alipayRadio
                .setOnCheckedChangeListener(new RechargeAlipayCheckedListener(this));
        weixinRadio
                .setOnCheckedChangeListener(new RechargeWeixinCheckedListener(this));
        money1Radio
                .setOnCheckedChangeListener(new RechargeMoney1CheckedListener(this));
        money2Radio
                .setOnCheckedChangeListener(new RechargeMoney2CheckedListener(this));
        money3Radio
                .setOnCheckedChangeListener(new RechargeMoney3CheckedListener(this));
        money4Radio
                .setOnCheckedChangeListener(new RechargeMoney4CheckedListener(this));
        // The submit button's handling lives in RechargeSubmitClickListener, which is given this
        // activity.
        postBtn.setOnClickListener(new RechargeSubmitClickListener(this));
    }
}

/*
 * A screen for topping up the user's balance. The user picks an amount, either one of four presets
 * or a typed value, and a payment channel. The submit listener and the other listeners handle the
 * request. A DeliveryModel reply carrying payment data is passed to PaymentManager, and
 * StatusModel events show or hide the progress dialog. Payment results come back either through
 * onActivityResult or through handleResult. Success returns the amount to the caller with result
 * code 100, and onDestroy queues a CheckJob.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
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

import cn.ixrelin.R;
import cn.ixrelin.AppUtils;
import cn.ixrelin.constant.enums.PayType;
import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.DeliveryModel;
import cn.ixrelin.net.event.StatusModel;
import cn.ixrelin.job.CheckJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.ContactInfo;
import cn.ixrelin.model.NameValuePair;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RechargeActivity extends BaseTemplateActivity {

	JobManager requestExecutor;
    /**
     * Sent back to the caller as the "amount" extra when payment succeeds.
     */
    public String amount;
	EditText customMoney;

	Button postButton;

	LinearLayout adLayout;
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
	TextView userTel;
	
	ContactInfo adContact ;

	/**
	 * Preset amounts, one per money radio in order; findView also uses them as the radio labels.
	 */
	private int[] presetAmounts = { 1000, 2000, 5000, 10000 };

	TextView adText;
	
	TextView adLink;

	UserInfo userInfo=null;

	ProgressDialog progressDialog;

	/**
	 * Checked in order alipay, yinlian, weixin; returns null only when no channel is checked.
	 * onCreate checks weixin by default.
	 */
	final PayType getSelectedPayType() {
		if (alipayRadio.isChecked()) {
			return PayType.ALIPAY_WS;
		} else if (yinlianRadio.isChecked()) {
			return PayType.UPMP;
		} else if (weixinRadio.isChecked()) {
			return PayType.WEIXIN_APP;
		}
		return null;
	}

	void showLoading(boolean loading) {
		if (progressDialog == null) {
			initProgressDialog();
		}
		if (loading) {
			progressDialog.show();
			LinearLayout layout = new LinearLayout(this);
			View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView noteText = (TextView) view.findViewById(R.id.note_txt);
			noteText.setText("提交中");
			layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.CENTER);
			progressDialog.setContentView(layout);
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * Typed text takes precedence over the presets, and the result is scaled by 100 and returned
	 * as text. For example, an empty field with money2 checked gives "2000" and then "200000",
	 * while typed "15" gives "1500". With no text and no preset checked, the result is null.
	 */
	final String getAmount() {
		String amountString = customMoney.getText().toString();
		if (TextUtils.isEmpty(amountString)) {
			if (money1Radio.isChecked()) {
				amountString = String.valueOf(presetAmounts[0]);
			} else if (money2Radio.isChecked()) {
				amountString = String.valueOf(presetAmounts[1]);
			} else if (money3Radio.isChecked()) {
				amountString = String.valueOf(presetAmounts[2]);
			} else if (money4Radio.isChecked()) {
				amountString = String.valueOf(presetAmounts[3]);
			} else {
				return null;
			}
		}
		if (amountString != null) {
			// Integer.valueOf throws NumberFormatException on non-digit text, and the int product
			// wraps for values above 21474836.
			amountString = "" + Integer.valueOf(amountString) * 100;
		}
		return amountString;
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
		progressDialog.setOnCancelListener(new RechargeCancelListener(this));
	}

	/**
	 * A null event is only logged. A value of "success" closes the screen with result 100 and the
	 * amount. Otherwise the name is shown as the error text when present.
	 */
	public void handleResult(NameValuePair event) {
		if (event == null) {  
			DebugLog.log("devlog", "event == null");
		} else if (event.value.equals("success")) {
			CustomToast.make(this, "充值成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.putExtra("amount", amount);
			setResult(100, intent);
			finish();
		} else if (!TextUtils.isEmpty(event.name)) {
			CustomToast.make(this, event.name, Toast.LENGTH_LONG).show();
		} else {
			CustomToast.make(this, "充值失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void findView() {
		userInfo=AppDataDao.getInstance(this).getUserInfo();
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
		userTel= (TextView) findViewById(R.id.user_tel);
		// The label shows the user's name from the stored user info, which must exist for this
		// screen.
		userTel.setText(userInfo.getName());
		postButton = (Button) findViewById(R.id.post_btn);
		money1Radio.setText(String.valueOf(presetAmounts[0]));
		money2Radio.setText(String.valueOf(presetAmounts[1]));
		money3Radio.setText(String.valueOf(presetAmounts[2]));
		money4Radio.setText(String.valueOf(presetAmounts[3]));
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void initData() {
		// Only the first ad of space 1 is used; its address field serves as the ad text.
		ArrayList<ContactInfo> adContacts =AppDataDao.getInstance(this).getAdsBySpaceId(1);
		if(adContacts !=null && adContacts.size()>0){
			adContact = adContacts.get(0);
		}
		if(adContact!=null){
			adLayout.setVisibility(View.VISIBLE);
			adText.setText(adContact.address);
			adLink.setOnClickListener(new RechargeAgreementClickListener(this));
		}else{
			adLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, and only the "pay_result" extra decides the
		// outcome.
		if (data != null) {
			String result = data.getExtras().getString("pay_result");
			DebugLog.log("devlog", result);
			/**
			 * 支付的结果返回时候要注意，结果是success则成功,，结果是fail则失败
			 */
			NameValuePair event = null;
			// Matching is case-insensitive. Any value other than success, fail or cancel leaves
			// event null, which handleResult only logs.
			if (result.equalsIgnoreCase("success")) {
				event = new NameValuePair("", "success");
			} else if (result.equalsIgnoreCase("fail")) {
				event = new NameValuePair("支付失败！", "failed");

			} else if (result.equalsIgnoreCase("cancel")) {
				event = new NameValuePair("用户取消了支付", "failed");
			}
			handleResult(event);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_recharge_layout);
		selectDefaultPayType();
		requestExecutor = AppUtils.getHttpClient(getApplicationContext());
		EventBus.getDefault().register(this);
		// Writes shared static state on TaskPlaceFragment, visible to every user of that field.
		TaskPlaceFragment.currentStep = 4;
		requestExecutor.addJob(new StatisticsJob(4));
	}

	@Override
	public void onDestroy() {
		// A CheckJob is queued every time this screen is destroyed, whether or not a payment was
		// made.
		requestExecutor.addJob(new CheckJob());
		EventBus.getDefault().unregister(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onEventMainThread(DeliveryModel event) {
		// Payment starts only for an OK status with payment data, on the channel named in that
		// data. The dialog is dismissed in every case.
		if (event.status.equals("OK") && event.getPaymentResult()!=null) {
			PaymentManager.getInstance().pay(this, event.getPaymentResult().payType, event.getPaymentResult(),
					new RechargeBalanceCallback(this));
		} else {
			String msg = event.getMessage() != null ? event.getMessage() : "充值失败";
			CustomToast.make(this, msg, Toast.LENGTH_LONG).show();
		}
		showLoading(false);
	}

	public void onEventMainThread(StatusModel event) {
		// The dialog follows the loading flag carried by each status event.
		showLoading(event.isLoading());
	}

	@Override
	protected void setListener() {
		customMoney.addTextChangedListener(new RechargeAmountWatcher(this));
		yinlianPayLayout.setOnClickListener(new RechargeYinlianClickListener(this));
		weixinPayLayout.setOnClickListener(new RechargeWeixinClickListener(this));
		alipayPayLayout.setOnClickListener(new RechargeAlipayClickListener(this));
		yinlianRadio.setOnCheckedChangeListener(new RechargeYinlianCheckListener(this));
		alipayRadio.setOnCheckedChangeListener(new RechargeAlipayCheckListener(this));
		weixinRadio.setOnCheckedChangeListener(new RechargeWeixinCheckListener(this));
		money1Radio.setOnCheckedChangeListener(new RechargeMoney1CheckListener(this));
		money2Radio.setOnCheckedChangeListener(new RechargeMoney2CheckListener(this));
		money3Radio.setOnCheckedChangeListener(new RechargeMoney3CheckListener(this));
		money4Radio.setOnCheckedChangeListener(new RechargeMoney4CheckListener(this));
		postButton.setOnClickListener(new RechargeSubmitListener(this));
	}
}

/*
 * Shows the account balance with loading, failure and loaded states. onCreate registers with the
 * EventBus, then queues a BalanceRequest through the JobManager. The reply arrives as a
 * BalanceEvent on the main thread and either sets the displayed amount or shows the failure view.
 * Tapping the failure view retries. A result from another screen with code 100 and an amount adds
 * that amount to the stored balance.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.data.event.BalanceEvent;
import cn.ixrelin.data.request.BalanceRequest;
import cn.ixrelin.data.request.PageRequest;
import cn.ixrelin.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class AccountActivity extends BaseActivity {

	private View loadingView;
	private View failLoadingView;
	private TextView balanceText;
	private Button postButton;
	private JobManager presenter;
	private int balance;

	/**
	 * Shows the loading view before queuing the request; the matching BalanceEvent decides the
	 * next state.
	 */
	final void loadBalance() {
		setViewState(0);
		presenter.addJob(new BalanceRequest());
	}

	// 0: loading, 1: load failed, 2: loaded
	private void setViewState(int s) {
		switch (s) {
		case 1:
			this.loadingView.setVisibility(View.GONE);
			this.failLoadingView.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.loadingView.setVisibility(View.GONE);
			this.failLoadingView.setVisibility(View.GONE);
			break;
		case 0:
			this.loadingView.setVisibility(View.VISIBLE);
			this.failLoadingView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The 14dip span covers only the appended unit: for amount "123" the text is "123 元" and the
	 * span runs from index 3 to 5.
	 */
	private void setBalanceText(String amount) {
		String s = amount + " 元";
		SpannableString ss = new SpannableString(s);
		AbsoluteSizeSpan txtDicimalSize = new AbsoluteSizeSpan(14, true);
		ss.setSpan(txtDicimalSize, amount.length(),
				amount.length() + " 元".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceText.setText(ss);
	}

	@Override
	protected void findView() {
		loadingView = findViewById(R.id.fullscreen_loading);
		failLoadingView = findViewById(R.id.fullscreen_failloading);
		this.balanceText = (TextView) findViewById(R.id.account_txt);
		postButton = (Button) findViewById(R.id.post_btn);
		CustomTitleBar ctb_title = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb_title.setTitle("账户余额 ");
		ctb_title.setRightTitle("明细");
		ctb_title.setMenuRightListener(new MenuRightListener(this));
		postButton.setOnClickListener(new PostClickListener(this));
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accout_layout);
		// Registration comes before loadBalance so the BalanceEvent reply cannot arrive while
		// nothing is listening; onDestroy unregisters.
		EventBus.getDefault().register(this);

		presenter = AppComponents.getClient(this);
		// loadBalance needs loadingView and failLoadingView from findView to be set already, or
		// setViewState throws NullPointerException.
		this.loadBalance();

		presenter.addJob(new PageRequest(11));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			try {
				// The amount extra is a string parsed as an integer; a non-number throws, is
				// caught, and leaves the balance unchanged.
				if (resultCode == 100 && data.hasExtra("amount")) {
					Integer amount = Integer.valueOf(data
							.getStringExtra("amount"));
					balance += amount;
					// Integer division by 100 drops the remainder, e.g. a balance of 12345 shows
					// as 123.
					setBalanceText(String.valueOf(balance / 100));
				}
			} catch (Exception e) {

			}
			// super is called only when data is present.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		failLoadingView.setOnClickListener(new RetryClickListener(this));
	}

	public void onEventMainThread(BalanceEvent event) {
		try {
			// Only status "OK" counts as loaded. A null status shows the fail view like any
			// other status.
			if ("OK".equals(event.getStatus())) {
				balance = event.getBalance();
				setBalanceText(String.valueOf(event.getBalance() / 100));
				setViewState(2);
			} else {
				setViewState(1);
			}
		} catch (Exception e) {

		}

	}

}

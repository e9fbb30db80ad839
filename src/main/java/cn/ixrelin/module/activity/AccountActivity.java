/*
 * Shows the account balance. onCreate registers for EventBus, takes the JobManager, queues a
 * BalanceJob through loadAccount and then StatisticsJob(11). The balance reply is handled as a
 * PriceModel event on the main thread, which stores it and swaps the spinner for the content. The
 * stored balance is also raised locally when another screen returns result code 100 with an
 * "amount" extra.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.net.event.PriceModel;
import cn.ixrelin.job.BalanceJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

/**
 * 账户余额
 */
public class AccountActivity extends BaseTemplateActivity {
    private View loadingView, failView;
    private TextView balanceText;
    private Button postButton;
    private JobManager dispatcher;
    /**
     * Integer balance in hundredths of the shown unit, set by the PriceModel handler and added to
     * by onActivityResult.
     */
    private int balance;

    /**
     * Shows the spinner first, then queues the request; the screen leaves the loading state only
     * when a PriceModel event arrives.
     */
    final void loadAccount() {
        showState(0);
        dispatcher.addJob(new BalanceJob());
    }

    /**
     * 0 shows the loading view, 1 the failure view, and 2 hides both so the content shows; any
     * other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accout_layout);
        EventBus.getDefault().register(this);
        dispatcher = AppUtils.getHttpClient(this);
        loadAccount();
        dispatcher.addJob(new StatisticsJob(11));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        loadingView = this.findViewById(R.id.fullscreen_loading);
        failView = this.findViewById(R.id.fullscreen_failloading);
        balanceText = (TextView) this.findViewById(R.id.account_txt);
        postButton = (Button) this.findViewById(R.id.post_btn);
        CustomTitleBar ctb = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb.setTitle("账户余额 ");
        ctb.setRightTitle("明细");
        ctb.setMenuRightListener(new OpenTransactionClickListener(this));
        postButton.setOnClickListener(new OpenRechargeClickListener(this));

    }

    @Override
    protected void setListener() {
        failView.setOnClickListener(new AccountClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    public void onEventMainThread(PriceModel event) {
        try {
            // A status other than "OK" shows the failure view; a null status throws here, the
            // catch swallows it, and the current view state stays.
            if (event.getStatus().equals("OK")) {
                balance = event.getPrice().intValue();
                // Shown with two decimals: 12345 shows as "123.45 元".
                showBalance(BigDecimal.valueOf(balance, 2).toPlainString());
                showState(2);
            } else {
                showState(1);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                if (resultCode == 100 && data.hasExtra("amount")) {
                    Integer amount = Integer.valueOf(data.getStringExtra("amount"));
                    // The extra is in hundredths too: a balance of 12345 plus "500" gives 12845,
                    // shown as "128.45 元". A non-numeric extra throws, is ignored, and the balance
                    // stays as it was.
                    balance += amount;
                    showBalance(BigDecimal.valueOf(balance, 2).toPlainString());
                }
            } catch (Exception e) {
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showBalance(String money) {
        // Only the " 元" suffix is set to 14dip: for "123.45" the span covers characters 6 to 8,
        // and the number keeps the view's own text size.
        SpannableString ss = new SpannableString(money + " 元");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, money.length(), money.length() + " 元".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        balanceText.setText(ss);
    }
}

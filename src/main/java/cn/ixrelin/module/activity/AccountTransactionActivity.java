/*
 * Shows three pages of balance history in a ViewPager, one per BalanceDetailType: consume,
 * recharge and refund, in the order of titles. The adapter hands out one cached
 * TransactionFragment per type, keyed by type name in fragments, and passes the type as a
 * "TransType" string argument. Header tabs and page swipes are wired through listener objects, and
 * selectTab restyles the headers for a given index. onCreate also queues StatisticsJob(12) on the
 * JobManager that initData sets up.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.model.BalanceDetailType;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.TransactionFragment;

import com.path.android.jobqueue.JobManager;

import java.util.HashMap;

/**
 * 交易明细
 */
public class AccountTransactionActivity extends BaseFragmentActivity {
    ViewPager pager;
    private TextView consumeTab, rechargeTab, refundTab;
    /**
     * Page titles by position; indices 0, 1 and 2 must line up with the CONSUME, RECHARGE and
     * REFUND cases in getItem and with the tab order in selectTab.
     */
    private static final String[] titles = {"消费明细", "充值记录", "退款记录"};
    private JobManager dispatcher;
    /**
     * Raw map from BalanceDetailType name to TransactionFragment, so a page reuses the same
     * fragment across getItem calls.
     */
    private HashMap fragments = new HashMap();

    /**
     * Highlights the tab at index and resets the other two to transparent with blue text: 0 is
     * consume with the left-rounded background, 1 is recharge with a solid blue fill, and 2 is
     * refund with the right-rounded background. Any other index leaves all three tabs unchanged.
     */
    final void selectTab(int index) {
        switch (index) {
            case 0:
                rechargeTab.setBackgroundResource(R.color.transparentColor);
                rechargeTab.setTextColor(getResources().getColor(R.color.common_blue_color));

                refundTab.setBackgroundResource(R.color.transparentColor);
                refundTab.setTextColor(getResources().getColor(R.color.common_blue_color));

                consumeTab.setBackgroundResource(R.drawable.trans_head_left_bg);
                consumeTab.setTextColor(getResources().getColor(R.color.white));

                break;
            case 1:
                rechargeTab.setBackgroundResource(R.color.common_blue_color);
                rechargeTab.setTextColor(getResources().getColor(R.color.white));

                refundTab.setBackgroundResource(R.color.transparentColor);
                refundTab.setTextColor(getResources().getColor(R.color.common_blue_color));

                consumeTab.setBackgroundResource(R.color.transparentColor);
                consumeTab.setTextColor(getResources().getColor(R.color.common_blue_color));
                break;
            case 2:
                refundTab.setBackgroundResource(R.drawable.trans_head_right_bg);
                refundTab.setTextColor(getResources().getColor(R.color.white));

                rechargeTab.setBackgroundResource(R.color.transparentColor);
                rechargeTab.setTextColor(getResources().getColor(R.color.common_blue_color));

                consumeTab.setBackgroundResource(R.color.transparentColor);
                consumeTab.setTextColor(getResources().getColor(R.color.common_blue_color));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transac_layout);
        // dispatcher is assigned only in initData, so this line needs initData to have run during
        // the calls above; otherwise dispatcher is still null here.
        dispatcher.addJob(new StatisticsJob(12));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void findView() {
        CustomTitleBar ctb = (CustomTitleBar) this.findViewById(R.id.ctb_title);
        ctb.setTitle("交易明细");
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TransactionPagerAdapter(getSupportFragmentManager()));
        rechargeTab = (TextView) this.findViewById(R.id.rechage_txt);
        refundTab = (TextView) this.findViewById(R.id.refund_txt);
        consumeTab = (TextView) this.findViewById(R.id.cosume_txt);
    }

    @Override
    protected void setListener() {
        consumeTab.setOnClickListener(new TransactionTabZeroClickListener(this));
        rechargeTab.setOnClickListener(new TransactionTabOneClickListener(this));
        refundTab.setOnClickListener(new TransactionTabTwoClickListener(this));
        pager.setOnPageChangeListener(new TransactionPageChangeListener(this));

    }

    @Override
    protected void initData() {
        dispatcher = AppUtils.getHttpClient(this);
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class TransactionPagerAdapter extends FragmentPagerAdapter {

        public TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps any position into range, so 4 maps to titles[1]; the titles are
            // Chinese, which has no case, so toUpperCase leaves them unchanged.
            return titles[position % titles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh Bundle with the type name and sets it on the cached or new
            // fragment, so a reused fragment has its arguments replaced. A position outside 0 to 2
            // would fall through and return null, but getCount keeps positions within that range.
            TransactionFragment frag = null;

            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putString("TransType", BalanceDetailType.CONSUME.name());
                    if (fragments.containsKey(BalanceDetailType.CONSUME.name())) {
                        frag = (TransactionFragment) fragments.get(BalanceDetailType.CONSUME.name());
                    } else {
                        frag = new TransactionFragment();
                        fragments.put(BalanceDetailType.CONSUME.name(), frag);
                    }
                    frag.setArguments(bundle);
                    break;
                case 1:
                    bundle.putString("TransType", BalanceDetailType.RECHARGE.name());
                    if (fragments.containsKey(BalanceDetailType.RECHARGE.name())) {
                        frag = (TransactionFragment) fragments.get(BalanceDetailType.RECHARGE.name());
                    } else {
                        frag = new TransactionFragment();
                        fragments.put(BalanceDetailType.RECHARGE.name(), frag);
                    }
                    frag.setArguments(bundle);
                    break;
                case 2:
                    bundle.putString("TransType", BalanceDetailType.REFUND.name());
                    if (fragments.containsKey(BalanceDetailType.REFUND.name())) {
                        frag = (TransactionFragment) fragments.get(BalanceDetailType.REFUND.name());
                    } else {
                        frag = new TransactionFragment();
                        fragments.put(BalanceDetailType.REFUND.name(), frag);
                    }
                    frag.setArguments(bundle);
                    break;
            }
            return frag;
        }
    }
}

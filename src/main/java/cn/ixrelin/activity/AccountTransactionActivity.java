/*
 * Shows three transaction lists, consumption, recharge and refund, in a ViewPager with a matching
 * row of tab labels. The pager adapter builds one TransactionFragment per type and keeps it in
 * fragmentCache, keyed by the TransType name. Each fragment gets its type in its arguments. Tab
 * clicks and page changes are wired in bindListeners, and selectTab restyles the labels to
 * highlight the chosen one. Indexes 0, 1 and 2 map to consume, recharge and refund, the same order
 * as TITLES and the pager positions.
 */
package cn.ixrelin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.bean.TransType;
import cn.ixrelin.data.request.PageRequest;
import cn.ixrelin.fragment.BaseFragmentActivity;
import cn.ixrelin.fragment.TransactionFragment;
import cn.ixrelin.widget.CustomTitleBar;

import com.path.android.jobqueue.JobManager;

import java.util.HashMap;

public class AccountTransactionActivity extends BaseFragmentActivity {
	private static final String[] TITLES = { "消费明细", "充值记录", "退款记录" };
	ViewPager pager;
	/**
	 * Raw map from TransType name to fragment; it lets getItem hand back the same fragment for a
	 * type on repeated calls.
	 */
	private HashMap fragmentCache = new HashMap();
	private TextView rechargeTab;
	private TextView refundTab;
	private TextView consumeTab;
	private JobManager presenter;

	/**
	 * Each case restyles all three labels, so no highlight is left over from the previous tab. The
	 * outer tabs use left and right drawable backgrounds, while the middle one uses a plain color.
	 * An index outside 0 to 2 changes nothing.
	 */
	final void selectTab(int index) {
		switch (index) {
		case 0:
			this.rechargeTab
					.setBackgroundResource(R.color.transparentColor);
			rechargeTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			this.refundTab
					.setBackgroundResource(R.color.transparentColor);
			refundTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			this.consumeTab
					.setBackgroundResource(R.drawable.trans_head_left_bg);
			consumeTab.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			this.rechargeTab.setBackgroundResource(R.color.common_blue_color);
			rechargeTab.setTextColor(getResources().getColor(R.color.white));
			this.refundTab
					.setBackgroundResource(R.color.transparentColor);
			refundTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			this.consumeTab
					.setBackgroundResource(R.color.transparentColor);
			consumeTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			break;
		case 2:
			this.refundTab
					.setBackgroundResource(R.drawable.trans_head_right_bg);
			refundTab.setTextColor(getResources().getColor(R.color.white));
			this.rechargeTab
					.setBackgroundResource(R.color.transparentColor);
			rechargeTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			this.consumeTab
					.setBackgroundResource(R.color.transparentColor);
			consumeTab.setTextColor(getResources().getColor(
					R.color.common_blue_color));
			break;
		}
	}

	@Override
	protected void initView() {
		CustomTitleBar ctb_title = (CustomTitleBar) findViewById(R.id.ctb_title);
		ctb_title.setTitle("交易明细");
		this.pager = ((ViewPager) findViewById(R.id.pager));
		this.pager.setAdapter(new TransactionPagerAdapter(
				getSupportFragmentManager()));
		this.rechargeTab = ((TextView) findViewById(R.id.rechage_txt));
		this.refundTab = ((TextView) findViewById(R.id.refund_txt));
		this.consumeTab = ((TextView) findViewById(R.id.cosume_txt));
	}

	@Override
	protected void bindListeners() {
		this.consumeTab.setOnClickListener(new ConsumeTabListener(this));
		this.rechargeTab.setOnClickListener(new RechargeTabListener(this));
		this.refundTab.setOnClickListener(new RefundTabListener(this));
		this.pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void initPresenter() {
		presenter = AppComponents.getClient(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transac_layout);
		// presenter must already be set by initPresenter at this point; otherwise addJob throws
		// NullPointerException.
		presenter.addJob(new PageRequest(12));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class TransactionPagerAdapter extends FragmentPagerAdapter {
		public TransactionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * Positions run 0 to 2, following getCount, which is 3. A cached fragment is reused, and
		 * its arguments are replaced with a fresh bundle naming its type. Any other position would
		 * return null.
		 */
		@Override
		public Fragment getItem(int position) {
			TransactionFragment tf = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				bundle.putString("TransType", TransType.CONSUME.name());
				if (fragmentCache.containsKey(TransType.CONSUME.name()))
					tf = (TransactionFragment) fragmentCache.get(TransType.CONSUME
							.name());
				else {
					tf = new TransactionFragment();
					fragmentCache.put(TransType.CONSUME.name(), tf);
				}
				tf.setArguments(bundle);
				break;
			case 1:
				bundle.putString("TransType", TransType.RECHARGE.name());
				if (fragmentCache.containsKey(TransType.RECHARGE.name()))
					tf = (TransactionFragment) fragmentCache.get(TransType.RECHARGE
							.name());
				else {
					tf = new TransactionFragment();
					fragmentCache.put(TransType.RECHARGE.name(), tf);
				}
				tf.setArguments(bundle);
				break;
			case 2:
				bundle.putString("TransType", TransType.REFUND.name());
				if (fragmentCache.containsKey(TransType.REFUND.name()))
					tf = (TransactionFragment) fragmentCache.get(TransType.REFUND
							.name());
				else {
					tf = new TransactionFragment();
					fragmentCache.put(TransType.REFUND.name(), tf);
				}
				tf.setArguments(bundle);
				break;
			}
			return tf;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLES, e.g. position 4 gives index 1.
			return TITLES[(position % TITLES.length)].toUpperCase();
		}
	}
}

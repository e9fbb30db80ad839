/*
 * Shows the amount not yet withdrawn above a two-page ViewPager of collected-payment records and
 * withdrawal records, with a button that opens WithdrawGoodsActivity. findView builds the pager
 * and calls getData, which queues a BusinessTypeJob4 and shows the loading view. The reply arrives
 * as a ListModelA event on the main thread, which fills the amount text and hides the loading or
 * fail view; ListModelB events update the same text. The tab labels and the pager stay in step:
 * tapping a label moves the pager, and each page change restyles the labels through
 * updateTabStyle.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.module.fragment.BaseFragment;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.CollectPayRecordFragment;
import cn.ixrelin.module.fragment.WithdrawCashRecordFragment;
import cn.ixrelin.job.BusinessTypeJob4;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.net.event.ListModelA;
import cn.ixrelin.net.event.ListModelB;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;

//代收页主页面：Tab：代收记录
public class GoodsPayListActivity extends BaseFragmentActivity {
	private TextView cashTxt;
	private TextView withdrawTxt;
	private TextView collectPayTxt;
	private Button withdrawBtn;
	/**
	 * Sentinel meaning no amount has been shown yet; a failed reply shows the fail view only while
	 * amount still equals it.
	 */
	private final int defaultValue = -1;
	private int amount = defaultValue;
	private boolean loading = false;
	private HashMap params = new HashMap();
	private JobManager requestSender;

	private View loadingView;
	private View failView;
	private WithdrawCashRecordFragment withdrawFragment;
	private CollectPayRecordFragment collectPayFragment;
	/**
	 * Its length sets the pager's page count; index 0 is the collect-payment page and index 1 the
	 * withdrawal page, matching getItem and updateTabStyle.
	 */
	private static final String[] tabTitles = new String[] {"代收货款记录","提现货款记录"};
	ViewPager viewPager;


	/**
	 * 显示状态
	 * @param state
	 */
	private void showState(int state) {
		// 0 shows the loading view, 1 shows the fail view, and 2 hides both so the pager shows;
		// any other value leaves both views unchanged.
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

	/**
	 * 展示等待提现金额
	 * @param value
	 */
	private void showWithdrawAmount(String value) {
		String displayAmount = "未提现货款： " + value + " 元";
		int indexNaN = "未提现货款： ".length();
		SpannableString ss = new SpannableString(displayAmount);
		ForegroundColorSpan placeColor = new ForegroundColorSpan(getResources().getColor(R.color.common_blue_color));
		// Only the number is colored: with value "123.45" the prefix is 7 characters, so the span
		// runs from 7 to 13 and the surrounding text keeps the default color.
		ss.setSpan(placeColor, indexNaN, indexNaN + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cashTxt.setText(ss);
	}

	/**
	 * Index 0 gives the collect-payment label the left filled background and white text, while the
	 * withdrawal label goes transparent with blue text; index 1 swaps them and uses the right
	 * background. Other indices change nothing.
	 */
	final void updateTabStyle(int index) {
		switch (index) {
		case 0:
			withdrawTxt.setBackgroundResource(R.color.transparentColor);
			withdrawTxt.setTextColor(getResources().getColor(R.color.common_blue_color));

			collectPayTxt.setBackgroundResource(R.drawable.trans_head_left_bg);
			collectPayTxt.setTextColor(getResources().getColor(R.color.white));

			break;

		case 1:
			collectPayTxt.setBackgroundResource(R.color.transparentColor);
			collectPayTxt.setTextColor(getResources().getColor(R.color.common_blue_color));

			withdrawTxt.setBackgroundResource(R.drawable.trans_head_right_bg);
			withdrawTxt.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy. EventBus delivers onEventMainThread methods on
		// the UI thread. Registered before setContentView starts the first fetch, so its reply is kept.
		EventBus.getDefault().register(this);
		setContentView(R.layout.goodspay_list_layout);

		requestSender = AppUtils.getHttpClient(this);
		// Reports a statistics event with code 35 through the JobManager obtained with this
		// activity as context; the amount request in getData uses the one obtained from the
		// application instance.
		requestSender.addJob(new StatisticsJob(35));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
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

	@Override
	protected void initData() {

	}

	@Override
	protected void findView() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		titleBar.setTitle("我的货款");

		loadingView = findViewById(R.id.fullscreen_loading);
		failView = findViewById(R.id.fullscreen_failloading);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));

		withdrawTxt = (TextView) findViewById(R.id.withdraw_txt);
		collectPayTxt = (TextView) findViewById(R.id.collectpay_txt);
		cashTxt = (TextView) findViewById(R.id.cash_txt);
		withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabStyle(position);
			}
		});

		withdrawBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GoodsPayListActivity.this, WithdrawGoodsActivity.class));
			}
		});

		// The fail view is shown only while no amount has been shown yet, so tapping it retries
		// the first load.
		failView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
			}
		});

		// The first amount request starts here, after every view that showState and
		// showWithdrawAmount touch has been looked up.
		getData();
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void setListener() {
		collectPayTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The smooth scroll fires onPageSelected, which restyles the labels, so the click
				// handlers do not call updateTabStyle themselves.
				viewPager.setCurrentItem(0, true);
			}
		});
		withdrawTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, true);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabStyle(position);
			}
		});

	}

	/**
	 * The loading flag allows only one amount request at a time. Only the ListModelA handler
	 * clears it.
	 */
	protected void getData() {
		if (!loading) {
			showState(0);
			loading = true;
			AppUtils.getHttpClient(RootApplication.getInstance())
			.addJob(new BusinessTypeJob4(0, 1));
		}
	}

	public void onEventMainThread(ListModelA event) {
		loading = false;
		if (event != null) {
			// Any url other than "OK" counts as failure. An amount that is already shown stays on
			// screen; only a screen with no amount yet switches to the fail view.
			if (event.getUrl().equals("OK")) {
				amount = event.getAvailAmount();
				// Shown with two decimals: 12345 shows as "123.45".
				showWithdrawAmount(BigDecimal.valueOf(amount, 2).toPlainString());
				showState(2);
			} else {
				if (amount == defaultValue) {
					showState(1);
				}
			}
		}
	}

	/**
	 * Shown the same way as ListModelA, but this does not touch the loading flag. It can
	 * arrive without a request from this screen.
	 */
	public void onEventMainThread(ListModelB event) {
		if (event != null) {
			if (event.getUrl().equals("OK")) {
				amount = event.getAvailAmount();
				showWithdrawAmount(BigDecimal.valueOf(amount, 2).toPlainString());
				showState(2);
			} else {
				if (amount == defaultValue) {
					showState(1);
				}
			}
		}
	}


	/**
	 * FragmentPagerAdapter keeps the fragments it creates. getItem also caches both fragments in
	 * activity fields, so each position always gets the same instance.
	 */
	private class RecordPagerAdapter extends FragmentPagerAdapter {

		public RecordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			BaseFragment fragment = null;
			// A position above 1 would return null, but getCount limits positions to 0 and 1.
			switch (position) {
			case 0:
				if(collectPayFragment == null){
					collectPayFragment = new CollectPayRecordFragment();
				}
				fragment = collectPayFragment;
				break;
			case 1:
				if(withdrawFragment == null){
					withdrawFragment = new WithdrawCashRecordFragment();
				}
				fragment = withdrawFragment;
				break;
			}
			return fragment;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside the array; toUpperCase leaves these Chinese
			// titles unchanged.
			return tabTitles[position % tabTitles.length].toUpperCase();
		}
	}



}

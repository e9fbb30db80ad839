/*
 * A two-page settings screen: a ViewPager holding an account fragment and a no-disturb fragment,
 * with two title texts acting as tabs. findView builds the adapter and attaches it to the pager.
 * getData then binds the ViewPagerTab to the pager with a TabPageChangeListener and adds an
 * indicator strip, and updateTabColor(0) marks the left tab. Clicks on the left and right texts go
 * to TabZeroClickListener and TabOneClickListener, which receive this activity and can reach the
 * package-visible pager. The adapter creates each fragment once and keeps it in the activity's
 * fields.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.ViewPagerTab;
import cn.ixrelin.module.fragment.BaseFragment;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.NodisturbFragment;
import cn.ixrelin.module.fragment.OpenMGoodsAccountFragment;

public class SettingMerchantActivity extends BaseFragmentActivity {

	private TextView rightTxt;
	private TextView leftTxt;

	private NodisturbFragment noDisturbFragment;
	private OpenMGoodsAccountFragment openAccountFragment;

	/** 切换页面 */
	ViewPager pager;
	/** Tab */
	private ViewPagerTab tabs;
	/** 适配器 */
	private MyFragmentAdapter pagerAdapter;

	/**
	 * Page 0 turns the left text blue and the right text normal, and page 1 does the reverse; any
	 * other value leaves both colours unchanged.
	 */
	final void updateTabColor(int page) {
		switch (page) {
		case 0: {
			rightTxt.setTextColor(getResources().getColor(R.color.common_color));
			leftTxt.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		}

		case 1: {
			leftTxt.setTextColor(getResources().getColor(R.color.common_color));
			rightTxt.setTextColor(getResources().getColor(R.color.common_blue_color));
			break;
		}
		default: {
			break;
		}
		}
	}

	// 初始化Tab并绑定ViewPager
	private void getData() {
		tabs = (ViewPagerTab) findViewById(R.id.viewpager_tab);
		tabs.setupWithViewPager(pager, new TabPageChangeListener(this));
		ImageView tablineImageView = new ImageView(this);
		// A width of 0 with weight 1.0 means the strip's width comes from its layout weight rather
		// than from its content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		tablineImageView.setBackgroundColor(getResources().getColor(R.color.common_blue_color));
		tablineImageView.setLayoutParams(layoutParams);
		tabs.addView(tablineImageView);

	}

	@Override
	protected void findView() {
		CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
		customTitleBar.setTitle(this.getResources().getString(R.string.menu_setingmerchant));
		rightTxt = (TextView) this.findViewById(R.id.rightb_txt);
		leftTxt = (TextView) this.findViewById(R.id.left_txt);
		pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.invalidate();
		// getData runs after the adapter is attached, so the tab is bound to a pager that already
		// has its two pages.
		getData();
		updateTabColor(0);
	}

	@Override
	protected void initData() {
		// do nothing
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_merchant_layout);
	}

	@Override
	protected void setListener() {
		leftTxt.setOnClickListener(new TabZeroClickListener(this));
		rightTxt.setOnClickListener(new TabOneClickListener(this));
	}

	/**
	 * 
	 * 适配器
	 * 
	 */
	public class MyFragmentAdapter extends FragmentPagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at 2 to match the two cases that getItem can build.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is created on the first request for its position and reused after
			// that, so position 1 builds a NodisturbFragment once. Any position other than 0 or 1
			// returns null.
			BaseFragment fragment = null;
			switch (position) {
			case 0: {
				if (openAccountFragment == null) {
					openAccountFragment = new OpenMGoodsAccountFragment();
				}
				fragment = openAccountFragment;
				break;
			}

			case 1: {
				if (noDisturbFragment == null) {
					noDisturbFragment = new NodisturbFragment();
				}
				fragment = noDisturbFragment;
				break;
			}
			default: {
				break;
			}
			}
			return fragment;
		}

	}
}

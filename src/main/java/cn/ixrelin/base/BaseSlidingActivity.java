/*
 * Base for sliding-menu activities: the subclass passes a title resource to the constructor,
 * onCreate drops the window title, applies the activity animation and sets that title, and the
 * lifecycle callbacks register the activity with RootApplication and report it to MobclickAgent.
 */
package cn.ixrelin.base;

import android.os.Bundle;
import android.view.Window;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.widget.slidingmenu.lib.app.SlidingFragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseSlidingActivity extends SlidingFragmentActivity {

	private int titleResId;
	
	public BaseSlidingActivity(int titleResId) {
		this.titleResId=titleResId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setWindowAnimations(R.style.ActivityAnimation);
		setTitle(titleResId);
		
	}
	
	/**
	 * addActivity runs at every onStart, while removeActivity runs only once, here.
	 */
	@Override
	protected void onDestroy() {
		// 把当前Activity从List中移除
		RootApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		//注册当前类，可以给RootApplication访问
		RootApplication.getInstance().addActivity(this);
	}

}

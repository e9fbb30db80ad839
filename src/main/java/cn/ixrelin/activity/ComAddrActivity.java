/*
 * Shows the common-address layout and nothing more; every BaseActivity hook here is left empty, so
 * no views are bound, no data is loaded and no listeners are set.
 */
package cn.ixrelin.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;

public class ComAddrActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comaddr_layout);
	}
	
	
	@Override
	protected void findView() {
		
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	protected void hideDevelopmentVersion() {
	}

}

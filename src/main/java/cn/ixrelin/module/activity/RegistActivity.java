/*
 * A host screen that puts a RegistFragment into its container and leaves all template hooks empty.
 */
package cn.ixrelin.module.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.RegistFragment;

public class RegistActivity extends BaseFragmentActivity {

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would create a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contain_layout, new RegistFragment()).commit();
		}
	}
}

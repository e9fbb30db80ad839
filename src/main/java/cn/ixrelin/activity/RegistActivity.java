/*
 * Registration screen: it hosts RegistFragment in contain_layout and leaves the
 * BaseFragmentActivity hooks empty. The fragment is added only on first creation. After recreation
 * the fragment manager restores it, and adding it again would stack a second copy.
 */
package cn.ixrelin.activity;

import android.os.Bundle;

import cn.ixrelin.R;
import cn.ixrelin.fragment.BaseFragmentActivity;
import cn.ixrelin.fragment.RegistFragment;

public class RegistActivity extends BaseFragmentActivity {
	@Override
	protected void findView() {
	}

	@Override
	protected void hideDevelopmentVersion() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contain_layout, new RegistFragment()).commit();
		}
	}
}

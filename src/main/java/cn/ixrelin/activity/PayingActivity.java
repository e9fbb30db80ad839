/*
 * Hosts a PayFragment for the order given in the SSTASK_INFO extra and relays payment results to
 * it. The fragment's arguments carry the task field, which initData fills. onActivityResult finds
 * the fragment again by payingTag.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.fragment.BaseFragmentActivity;
import cn.ixrelin.fragment.PayFragment;
import cn.ixrelin.model.OrderTask;

public class PayingActivity extends BaseFragmentActivity {

	private OrderTask task;

	/**
	 * Tag under which the pay fragment is added and later looked up for result forwarding.
	 */
	public String payingTag = "paying_tag";
	public String paySuccessTag = "paysuccess_tag";

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		task = (OrderTask) this.getIntent().getSerializableExtra("SSTASK_INFO");
	}

	@Override
	protected void afterInit() {
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only results whose extras hold a non-empty pay_result.
		if (data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				String result = b.getString("pay_result");
				if (!TextUtils.isEmpty(result)) {				
					FragmentManager fm = getSupportFragmentManager();
					Fragment df = fm.findFragmentByTag(payingTag);
					df.onActivityResult(requestCode,resultCode,data);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_layout);
		FragmentManager fm = getSupportFragmentManager();
		Bundle mBundle = new Bundle();
		PayFragment fragment = new PayFragment();
		mBundle.putSerializable("SSTASK_INFO", task);
		fragment.setArguments(mBundle);
		// Added only on first creation; after recreation the manager restores the earlier fragment
		// under the same tag, and the one built here goes unused.
		if (savedInstanceState == null) fm.beginTransaction().add(R.id.contain_layout, fragment, payingTag).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

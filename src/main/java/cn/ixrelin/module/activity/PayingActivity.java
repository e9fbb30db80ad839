/*
 * Hosts a PayFragment for the order passed in "SSTASK_INFO" and forwards payment results to it.
 * The fragment is added under payingTag only on a fresh start. Activity results that carry a
 * non-empty "pay_result" extra are passed on to that fragment.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.PayFragment;

public class PayingActivity extends BaseFragmentActivity {

	private Order order;

	/** 付款中tag */
	public String payingTag = "paying_tag";

	/** 付款成功tag */
	public String paySuccessTag = "paysuccess_tag";

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		// onCreate copies this field into the fragment's arguments, so it must be set before that
		// point.
		order = (Order) getIntent().getSerializableExtra("SSTASK_INFO");
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String payResult = bundle.getString("pay_result");
				if (!TextUtils.isEmpty(payResult)) {
					// The fragment is found by payingTag, the tag it was added under in onCreate.
					getSupportFragmentManager().findFragmentByTag(payingTag).onActivityResult(requestCode,
							resultCode, data);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);

		PayFragment payFragment = new PayFragment();
		Bundle args = new Bundle();
		args.putSerializable("SSTASK_INFO", order);
		payFragment.setArguments(args);
		// On recreation the fragment manager restores the earlier fragment, so adding it again
		// would put a second copy on screen.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.contain_layout, payFragment, payingTag)
					.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

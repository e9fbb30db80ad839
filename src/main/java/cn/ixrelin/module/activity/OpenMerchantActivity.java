/*
 * Runs a two-step merchant opening flow inside one fragment container. onCreate shows the protocol
 * fragment without a back stack entry. A PlainModel event from the EventBus then swaps in the
 * submit fragment, with animations and a back stack entry, and a Placeholder event steps back
 * through onBackPressed. The activity registers on the bus in onCreate and unregisters in
 * onDestroy. It forwards successful results for request codes 0 and 1 to the submit fragment,
 * which getFragment creates on first use and caches in a field.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.ixrelin.R;
import cn.ixrelin.net.event.PlainModel;
import cn.ixrelin.net.event.Placeholder;
import cn.ixrelin.module.fragment.BaseFragmentActivity;
import cn.ixrelin.module.fragment.OpenMerchantProtocolFragment;
import cn.ixrelin.module.fragment.OpenMerchantSubmitFrament;

import de.greenrobot.event.EventBus;

public class OpenMerchantActivity extends BaseFragmentActivity {

	FragmentManager fragmentManager;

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are forwarded, but the super call below runs for every result.
		if (resultCode == RESULT_OK) {
			// request codes 0 and 1 are handed on to the submit fragment
			switch (requestCode) {
			case 0:
			case 1:
				// submitFragment stays null until the submit step has been shown once, so results
				// that arrive earlier are not forwarded.
				if (null != submitFragment) {
					submitFragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_merchant_layout);

		fragmentManager = getSupportFragmentManager();
		showFragment("frag_protocol", false);

		// Registering lets the onEventMainThread methods receive events on the main thread, and
		// the matching unregister in onDestroy releases this activity from the bus.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// switches to the submit form, keeping the protocol page on the back stack
	public void onEventMainThread(PlainModel event) {
		showFragment("frag_submit", true);
	}

	public void onEventMainThread(Placeholder event) {
		// From the submit step this pops its back stack entry, which restores the protocol
		// fragment.
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An empty back stack means the protocol page is showing, so Back finishes the activity
		// directly instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragmentManager.getBackStackEntryCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showFragment(String fragTag, boolean isBackStack) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// For example, showFragment("frag_submit", true) replaces the protocol page and records
		// the entry "frag_submit", so Back reverses it with the close animations.
		if (isBackStack) {
			transaction.setCustomAnimations(R.anim.activity_open_enter,
					R.anim.activity_open_exit,
					R.anim.activity_close_enter,
					R.anim.activity_close_exit);
			transaction.replace(R.id.fragment_container, getFragment(fragTag), fragTag);
			transaction.addToBackStack(fragTag);
		} else {
			transaction.replace(R.id.fragment_container, getFragment(fragTag), fragTag);
		}
		transaction.commit();
	}

	private Fragment getFragment(String fragTag) {
		Fragment fragment = null;
		// Each tag maps to one cached instance, so showing a step again reuses the same fragment
		// object, and an unknown tag yields null.
		if ("frag_protocol".equals(fragTag)) {
			if (null == protocolFragment) {
				protocolFragment = new OpenMerchantProtocolFragment();
			}
			fragment = protocolFragment;
		} else if ("frag_submit".equals(fragTag)) {
			if (null == submitFragment) {
				submitFragment = new OpenMerchantSubmitFrament();
			}
			fragment = submitFragment;
		}
		return fragment;
	}

	OpenMerchantProtocolFragment protocolFragment;

	OpenMerchantSubmitFrament submitFragment;
}

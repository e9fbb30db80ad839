/*
 * Retry button handler that reloads the collect-pay records, using whatever page value the
 * fragment currently holds.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class CollectPayRecordRetryClickListener implements View.OnClickListener {

	final CollectPayRecordFragment fragment;
	
CollectPayRecordRetryClickListener(CollectPayRecordFragment fragment) {
	this.fragment = fragment;
}
@Override
	public void onClick(View v) {
		fragment.loadRecords();
	}

}

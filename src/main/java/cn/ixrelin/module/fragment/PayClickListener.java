/*
 * On tap, shows the fragment's progress and queues a PayTaskJob built from the task's payment,
 * carrying whatever method the pay boxes last set.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

import cn.ixrelin.job.PayTaskJob;

class PayClickListener implements View.OnClickListener {

	final PayFragment fragment;
	
PayClickListener(PayFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.showProgress(true);

		PayTaskJob job = new PayTaskJob(fragment.task.getPayment(), 5);
		fragment.taskManager.addJob(job);

	}

}

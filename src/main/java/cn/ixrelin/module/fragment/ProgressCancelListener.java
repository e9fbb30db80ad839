/*
 * Cancelling the progress dialog runs an empty handler, so a pay job already queued is left alone.
 */
package cn.ixrelin.module.fragment;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final PayFragment fragment;
	
ProgressCancelListener( PayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {


	}

}

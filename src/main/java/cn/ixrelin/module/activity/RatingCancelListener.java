/*
 * Cancel listener for RatingCouriesAcitity's dialog. Its onCancel body is empty, so cancelling
 * triggers no action here.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

/**
 * Listener for dialog cancel.
 */
class RatingCancelListener implements DialogInterface.OnCancelListener {

	final RatingCouriesAcitity activity;

	RatingCancelListener(RatingCouriesAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}

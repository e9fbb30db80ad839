/*
 * Cancel listener that does nothing, so the dialog still closes on cancel.
 */
package cn.ixrelin.common.util;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		// do nothing
	}
}

/*
 * Cancel listener with an empty body, so cancelling the dialog it is attached to triggers nothing
 * in TaskPlaceFragment.
 */
package cn.ixrelin.module.fragment;

import android.content.DialogInterface;

class TaskPlaceCancelListener implements DialogInterface.OnCancelListener {
    final TaskPlaceFragment fragment;

    TaskPlaceCancelListener(TaskPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

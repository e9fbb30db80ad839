/*
 * Cancel listener for a dialog on the task search screen. Its handler is empty, so cancelling
 * triggers no further action.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SearchTaskActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    DialogCancelListener(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}

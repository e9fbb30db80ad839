/*
 * Cancel listener for a dialog on the shortcut login screen. Its handler is empty, so cancelling
 * triggers nothing further.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class LoginCancelListener2 implements DialogInterface.OnCancelListener {
    final ShotCutLoginActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    LoginCancelListener2(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}

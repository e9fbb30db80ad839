/*
 * Cancel listener for a complain-screen dialog; onCancel does nothing, so cancelling only closes
 * the dialog.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class ComplainCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final ComplainActivity activity;

    ComplainCancelListener(ComplainActivity complainactivity)
    {
        super();
        activity = complainactivity;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
    }
}

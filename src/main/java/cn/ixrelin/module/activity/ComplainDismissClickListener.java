/*
 * Click handler that dismisses the dialog it was built with and does nothing else to the complain
 * activity.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.view.View;

class ComplainDismissClickListener implements View.OnClickListener
{
    final ComplainActivity activity;
    final Dialog dialog;

    ComplainDismissClickListener(ComplainActivity complainactivity, Dialog dialog1)
    {
        super();
        activity = complainactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

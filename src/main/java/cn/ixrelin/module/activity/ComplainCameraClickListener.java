/*
 * Camera option of a complain-screen dialog: starts capture through the PhotoCapture singleton
 * with request code 0, then dismisses the dialog once that call returns.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.view.View;

import cn.ixrelin.common.util.PhotoCapture;

class ComplainCameraClickListener implements View.OnClickListener
{
    final ComplainActivity activity;
    final Dialog dialog;

    ComplainCameraClickListener(ComplainActivity complainactivity, Dialog dialog1)
    {
        super();
        activity = complainactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        PhotoCapture.getInstance().startCamera(activity, 0);
        dialog.dismiss();
    }
}

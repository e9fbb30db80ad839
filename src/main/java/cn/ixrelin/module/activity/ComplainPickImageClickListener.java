/*
 * Gallery option of a complain-screen dialog: sends a system pick intent for images on external
 * storage and closes the dialog.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class ComplainPickImageClickListener implements View.OnClickListener
{
    final ComplainActivity activity;
    final Dialog dialog;

    ComplainPickImageClickListener(ComplainActivity complainactivity, Dialog dialog1)
    {
        super();
        activity = complainactivity;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 1 differs from the camera listener's 0, so the two kinds of result can
            // be told apart.
            activity.startActivityForResult(intent, 1);
            dialog.dismiss();
        }
        catch(Exception exception)
        {
            // If the launch throws, for example when no app handles the pick intent, the trace is
            // printed and the dialog stays open, because dismiss is skipped.
            exception.printStackTrace();
        }
    }
}

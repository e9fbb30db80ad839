/*
 * Cancel listener for a comment-screen dialog; its onCancel body is empty, so cancelling only
 * closes the dialog.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class CommentCancelListener implements DialogInterface.OnCancelListener
{
    final CommentTaskActivity activity;

    CommentCancelListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
    }
}

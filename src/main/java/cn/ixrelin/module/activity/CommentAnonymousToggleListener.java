/*
 * Flips the comment screen's anonymous checkbox on every click, so tapping the view this listener
 * is attached to toggles the box.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CommentAnonymousToggleListener implements View.OnClickListener
{
    final CommentTaskActivity activity;

    CommentAnonymousToggleListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onClick(View view)
    {
        activity.anonymousCheck.setChecked(!activity.anonymousCheck.isChecked());
    }
}

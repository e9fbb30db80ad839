/*
 * Click handler that calls the comment activity's postRating on every click, whichever view fired
 * it.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CommentBackClickListener implements View.OnClickListener
{
    final CommentTaskActivity activity;

    CommentBackClickListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onClick(View view)
    {
        activity.postRating();
    }
}

/*
 * Click handler that calls the comment activity's loadRatings on every click, whichever view fired
 * it.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener
{
    final CommentTaskActivity activity;

    CommentSubmitClickListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onClick(View view)
    {
        activity.loadRatings();
    }
}

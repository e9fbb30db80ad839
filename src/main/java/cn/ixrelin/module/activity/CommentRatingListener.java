package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.RatingBar;

import cn.ixrelin.model.Notice;

import java.util.Iterator;

/**
 * Shows the notice list for any rating below full stars, and resets it once the rating reaches
 * full stars.
 */
class CommentRatingListener implements RatingBar.OnRatingBarChangeListener
{
    final CommentTaskActivity activity;

   CommentRatingListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        // A full rating hides the notices, clears the anonymous box and unmarks every notice, then
        // redraws the list.
        if(f == activity.ratingBar.getNumStars())
        {
            activity.noticeLayout.setVisibility(View.GONE);
            activity.anonymousCheckBox.setChecked(false);
            if(activity.notices != null && activity.notices.size() > 0)
            {
                Iterator iterator = activity.notices.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ((Notice)iterator.next()).read = false;
                } while(true);
            }
            activity.noticeAdapter.notifyDataSetChanged();
        } else
        {
            activity.noticeLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Reacts to rating-bar changes on the comment screen: a full-star rating hides the label layout,
 * unchecks anonymous, clears every entry's read flag and redraws the list, while any lower rating
 * shows the label layout again.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.RatingBar;

import cn.ixrelin.model.Notice;

import java.util.Iterator;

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
        // Exact float-to-int compare: with 5 stars only 5.0 takes this branch, and 4.5 goes to the
        // else.
        if(f == activity.taskRating.getNumStars())
        {
            activity.labelLayout.setVisibility(View.GONE);
            activity.anonymousCheck.setChecked(false);
            if(activity.ratings != null && activity.ratings.size() > 0)
            {
                Iterator iterator = activity.ratings.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ((Notice)iterator.next()).read = false;
                } while(true);
            }
            activity.ratingAdapter.notifyDataSetChanged();
        } else
        {
            activity.labelLayout.setVisibility(View.VISIBLE);
        }
    }
}

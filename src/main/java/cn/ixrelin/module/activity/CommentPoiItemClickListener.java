/*
 * Toggles the read flag of the tapped entry in the comment activity's ratings list, then redraws
 * the list through ratingAdapter and logs the position and title.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.model.Notice;

class CommentPoiItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentTaskActivity activity;

    CommentPoiItemClickListener(CommentTaskActivity commenttaskactivity)
    {
        super();
        activity = commenttaskactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        DebugLog.log("kestrel", (new StringBuilder("onItemClick = poi")).append(i).toString());
        // The adapter position indexes ratings directly, so the list and the adapter must stay in
        // the same order.
        Notice notice = (Notice)activity.ratings.get(i);
        // A second tap on the same row restores the original flag.
        notice.read = !notice.read;
        activity.ratingAdapter.notifyDataSetChanged();
        DebugLog.log("kestrel", (new StringBuilder("onItemClick = poi")).append(i).append("entity").append(notice.title).toString());
    }
}

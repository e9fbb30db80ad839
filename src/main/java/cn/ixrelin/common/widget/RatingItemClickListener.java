/*
 * Flips the read flag of the clicked Notice in the page's comments list, then redraws the list
 * through its adapter.
 */
package cn.ixrelin.common.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.Notice;

class RatingItemClickListener implements AdapterView.OnItemClickListener {
final RatingPage page;

RatingItemClickListener(RatingPage ratingPage) {
	page = ratingPage;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	((Notice) page.comments.get(position)).read = !((Notice) page.comments.get(position)).read;
	page.commentAdapter.notifyDataSetChanged();
}
}

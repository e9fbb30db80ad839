/*
 * Forwards a long press on a picture slot to the adapter's long-click listener with the holder's
 * current adapter position.
 */
package cn.ixrelin.common.adapter;

import android.view.View;

import cn.ixrelin.common.util.DebugLog;

class PicLongClickListener implements View.OnLongClickListener {


	final PicAdapter.PicViewHolder holder;
	final PicAdapter adapter;

	PicLongClickListener(PicAdapter.PicViewHolder holder,PicAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}


	@Override
	public boolean onLongClick(final View v) {

		DebugLog.log("PicAdapter", "insert onLongClick=" + holder.getAdapterPosition());

		if (adapter.itemLongClickListener != null)
			adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());

		// Always reports the long press as consumed, ignoring the listener's return value and
		// doing so even when no listener is set. As a result, no normal click follows it.
		return true;

	}

}

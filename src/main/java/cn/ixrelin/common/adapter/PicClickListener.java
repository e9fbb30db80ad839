/*
 * Forwards a picture-slot click to the adapter's item click listener with the holder's adapter
 * position at that moment.
 */
package cn.ixrelin.common.adapter;

import android.view.View;

import cn.ixrelin.common.util.DebugLog;

class PicClickListener implements View.OnClickListener {


	final PicAdapter.PicViewHolder holder;
	final PicAdapter adapter;

	PicClickListener(PicAdapter.PicViewHolder holder,PicAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}


	@Override
	public void onClick(final View v) {
		// getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending; it is
		// passed on unchanged.
		DebugLog.log("PicAdapter", "insert onClick=" + holder.getAdapterPosition());
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
	}


}

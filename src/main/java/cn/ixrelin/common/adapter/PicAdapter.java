/*
 * Drives a RecyclerView of picture slots from a list of ComplainActivity.ImageInfo, inflating
 * pic_item_layout for each holder and filling its ImageView background from the item's uri. Each
 * holder wires its item view to PicClickListener and PicLongClickListener. These look up the
 * holder's current adapter position and forward it to the listeners registered here. getItems
 * hands out the same list reference the adapter reads, so changes made through it must be followed
 * by a notify call.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.BitmapUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.module.activity.ComplainActivity;

import java.util.ArrayList;

/**
 * Holds ComplainActivity.ImageInfo entries. An item without a uri shows the add-picture placeholder
 * instead of an image.
 */
public class PicAdapter extends RecyclerView.Adapter {

	/**
	 * Has no default value, so setItems must run before the RecyclerView asks for the item count.
	 */
	private ArrayList items;

	private Context context;

	/**
	 * Package-private so the listener classes can read it at click time; while it is null, clicks
	 * are only logged.
	 */
	OnItemClickListener itemClickListener;

	OnItemLongClickListener itemLongClickListener;

	public PicAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		itemClickListener = l;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener l) {
		itemLongClickListener = l;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		// Triggers a full refresh because the whole list reference is replaced.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PicViewHolder holder = createPicViewHolder(parent, viewType);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PicViewHolder tg = (PicViewHolder) holder;
		bindPicViewHolder(tg, position);
	}

	class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView picView;

		public PicViewHolder(View itemView) {
			super(itemView);
			picView = (ImageView) itemView.findViewById(R.id.img_add);
			// The next line replaces this listener, so clicks reach PicClickListener and this
			// holder's empty onClick is not used.
			itemView.setOnClickListener(this); // 设置监听器
			itemView.setOnClickListener(new PicClickListener(this,PicAdapter.this));
			itemView.setOnLongClickListener(new PicLongClickListener(this,PicAdapter.this));
		}

		@Override
		public void onClick(View v) {

		}

	}
 

	public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
		PicViewHolder holder = null;
		// Inflates against the parent without attaching, so the root's layout params are built for
		// the RecyclerView.
		View convertView = LayoutInflater.from(context).inflate(R.layout.pic_item_layout, parent, false);
		holder = new PicViewHolder(convertView);
		DebugLog.log("PicAdapter", "onCreateViewHolder viewType=" + viewType);
		return holder;
	}

	public void bindPicViewHolder(PicViewHolder holder, int position) {
		 
		// Positions past the end are ignored. If decoding fails, the exception is swallowed and
		// the view's background is cleared.
		if (position < items.size()) {
			ComplainActivity.ImageInfo item = (ComplainActivity.ImageInfo) items.get(position);
			if(item.uri!=null){
				Bitmap bitmap;
				try {
					// Only the uri's path component is passed to decodeSampledBitmap.
					bitmap = BitmapUtils.decodeSampledBitmap(item.uri.getPath());
					holder.picView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} catch (Exception e) {
					holder.picView.setBackgroundDrawable(null);
 				}
			}else {
				holder.picView.setBackgroundResource(R.drawable.icon_addpic);
			}
		}
		DebugLog.log("PicAdapter", "onBindViewHolder position=" + position);
	}

	public static interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	public static interface OnItemLongClickListener {
		public boolean onItemLongClick(View v, int position);
	}

	public ArrayList getItems() {
		return items;
	}
	
	/**
	 * Removes the item from the shared list first, then calls notifyItemRemoved with the same position.
	 */
	public void removeItem(int position){
		items.remove(position);
		// This shifts the adapter positions of the following holders. That is why the click
		// listeners read positions at click time instead of caching them.
		notifyItemRemoved(position);
		DebugLog.log("PicAdapter", "remove poi=" + position);
	}


}

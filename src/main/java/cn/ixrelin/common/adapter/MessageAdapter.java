/*
 * Shows ShipmentDraft entries as message rows with phone, address and formatted creation date,
 * caching each row's views in a MessageViewHolder stored as the view tag. A row is clickable only
 * when the draft has a non-blank remark. Its click goes to MessageClickListener, which reads
 * context from this adapter. setItems swaps the list reference without notifying.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.util.DateUtil;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ShipmentDraft;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;

	protected int pageSize = 20;
	protected int pageIndex = 0;

	protected int pageLimit = 30;
	protected List items = null;
	 
	
	private class MessageViewHolder {
		TextView  subtitleView;
		TextView  createDateView;
		TextView contentView;
		ImageView nextImg;
	}

	public MessageAdapter(Context ctx) {
		super();
		this.context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public void setItems(List items) {
		this.items= items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		return (items != null && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 

	@Override
	public View getView( int position, View convertView,ViewGroup parent ) {
		MessageViewHolder holder;
		if ( convertView == null ) {
			convertView = inflater.inflate ( R.layout.message_item, null );
			holder = new MessageViewHolder ();
			holder.subtitleView = (TextView)convertView.findViewById ( R.id.tv_subtitle );
			holder.contentView = (TextView)convertView.findViewById ( R.id.message_content);
			holder.nextImg=(ImageView)convertView.findViewById(R.id.next_img);
			holder.createDateView=(TextView)convertView.findViewById(R.id.tv_create_date);
			// The tag lets later calls with a recycled convertView skip the findViewById lookups.
			convertView.setTag ( holder );
		} else {
			holder =(MessageViewHolder)convertView.getTag ();
		}

		// Unlike getItem, this has no null or bounds check. getCount returns 0 for a null list, so
		// no row is requested then.
		final ShipmentDraft draft=(ShipmentDraft)items.get(position);
		holder.subtitleView.setText ( draft.phone);
		holder.contentView.setText(draft.address);
		if(StringUtils.isBlank(draft.remark)){
			// a recycled row may still carry the listener of another message
			convertView.setOnClickListener(null);
			holder.nextImg.setVisibility(View.GONE);
		}else{
			convertView.setOnClickListener(new MessageClickListener(this,draft));
			holder.nextImg.setVisibility(View.VISIBLE);
		}
		// createTime is parsed by DateUtil.toDate and then rendered by DateUtil.formatDate.
		holder.createDateView.setText(DateUtil.formatDate(DateUtil.toDate(draft.createTime)));
		// Urgent drafts colour the subtitle with message_content_color and others with
		// message_title_color. Both branches set it, so recycled rows are reset.
		if(draft.urgent){
			holder.subtitleView.setTextColor(context.getResources().getColor(R.color.message_content_color));
		}else{
			holder.subtitleView.setTextColor(context.getResources().getColor(R.color.message_title_color));
		}
		
 
		return convertView;
	}

	
	@Override
	public int  getViewTypeCount(){
		return 2;
	}
	
	

	
}

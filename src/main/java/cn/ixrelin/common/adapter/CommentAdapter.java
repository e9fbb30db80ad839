/*
 * Binds a list of Notice objects to rows that show each title and colour the row by its read flag.
 * setComments stores the list reference without notifying. getCount reports zero until a list is
 * set, so the list view only calls getView once comments is non-null.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.Notice;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list whose elements are cast to Notice in getItem and getView.
	 */
	private ArrayList comments;

	public CommentAdapter(Context context) {
		super();
		this.context = context;
	}

 
	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? ((Notice) comments.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 

	@Override
	public View getView( int position, View convertView,ViewGroup parent ) {
		if ( convertView == null ) {
			LayoutInflater inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)); 
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate ( R.layout.comment_item_layout, null );
		} 
		
		final TextView contentView =(TextView)convertView.findViewById(R.id.rating_label);
		contentView.setText(((Notice)comments.get(position)).title);
		
		// Read notices get the color_d63e4d background and unread ones get color_808080, with the
		// same text colour in both cases. Each branch sets the background, so a recycled row never
		// keeps the previous item's state.
		if(((Notice)comments.get(position)).read){
			contentView.setBackgroundResource(R.color.color_d63e4d);
			contentView.setTextColor(context.getResources().getColor(R.color.color_f2f2f2));
		}else{
			contentView.setTextColor(context.getResources().getColor(R.color.color_f2f2f2));
			contentView.setBackgroundResource(R.color.color_808080);
		}
		
		
 
		return convertView;
	}

	
	
	

	
}

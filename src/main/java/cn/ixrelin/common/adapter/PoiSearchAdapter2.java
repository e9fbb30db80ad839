/*
 * Lists AddressDetail search results. Each row shows the detail text and an optional district
 * line, and the row at selectedIndex is highlighted with a check mark. Both setters only store the
 * value, so callers must call notifyDataSetChanged for the list to redraw.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.AddressDetail;

import java.util.ArrayList;

public class PoiSearchAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList pois;
	/**
	 * Starts at 0, so the first result is highlighted until another index is set. A value that
	 * matches no position, such as -1, highlights nothing.
	 */
	private int selectedIndex = 0;
	
	public PoiSearchAdapter2(Context context) {
		this.context = context;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
 
	
	public void setPois(ArrayList pois) {
		this.pois = pois;
	}


	@Override
	public int getCount() {
		return pois != null ? pois.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pois != null ? (AddressDetail) pois.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder here, so every call repeats the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)); 
			convertView =  inflater.inflate(R.layout.poi_search_item_view, null);
		}
		TextView addrTxt = (TextView)convertView.findViewById(R.id.addr_txt);
		addrTxt.setText(((AddressDetail) pois.get(position)).getDetail());
		
		TextView addrDetail = (TextView)convertView.findViewById(R.id.addr_detail);
		
		RelativeLayout contentLayout=(RelativeLayout)convertView.findViewById(R.id.content_layout);
		
		ImageView checkImg = (ImageView)convertView.findViewById(R.id.check_img);
		
		// An empty or null district hides the second line. The visible case is set explicitly so a
		// recycled row that was hidden shows it again.
		if (!TextUtils.isEmpty(((AddressDetail) pois.get(position)).getDistrict())){
			addrDetail.setText(((AddressDetail) pois.get(position)).getDistrict());
			addrDetail.setVisibility(View.VISIBLE);
		} else{
			addrDetail.setVisibility(View.GONE);
		}
		
		// With selectedIndex 2, row 2 gets edit_blue_fram and a visible check image, while every
		// other row gets serch_poi_bg and a hidden one.
		if (position == selectedIndex) {
			contentLayout.setBackgroundResource(R.drawable.edit_blue_fram);
			checkImg.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setBackgroundResource(R.drawable.serch_poi_bg);
			checkImg.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
}

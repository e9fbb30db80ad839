/*
 * Lists AddressDetail search results, with the detail text on top and an optional district line
 * below. getView inflates poi_search_item_view only for fresh views and looks up both TextViews
 * each time. setItems stores the list without notifying observers.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.AddressDetail;

import java.util.ArrayList;

public class PoiSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AddressDetail> items;

    public PoiSearchAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<AddressDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.poi_search_item_view, null);
        }

        TextView addrTxt = (TextView) convertView.findViewById(R.id.addr_txt);
        // The main line is set on every call, so recycled rows always show the current item's
        // detail.
        addrTxt.setText(items.get(position).getDetail());

        TextView addrDetail = (TextView) convertView.findViewById(R.id.addr_detail);

        // TextUtils.isEmpty treats null and "" alike, so the district line is hidden in both
        // cases. Visibility is set on both paths, so a recycled row that showed a district does
        // not keep it.
        if(!TextUtils.isEmpty(items.get(position).getDistrict())){
            addrDetail.setText(items.get(position).getDistrict());
            addrDetail.setVisibility(View.VISIBLE);
        }else{
            addrDetail.setVisibility(View.GONE);
        }
        return convertView;
    }

}

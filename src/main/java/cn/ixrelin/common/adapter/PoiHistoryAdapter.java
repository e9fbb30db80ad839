/*
 * Shows past ShipmentDetail entries, each as a receiver line and a sender line. getView inflates
 * poi_history_item_view only when no view is recycled and looks up both TextViews on every call.
 * setItems replaces the list without notifying observers.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.common.business.payment.weixin.StringUtils;
import cn.ixrelin.model.ShipmentDetail;

import java.util.ArrayList;

public class PoiHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShipmentDetail> items;

    public PoiHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ShipmentDetail> items) {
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
            convertView = inflater.inflate(R.layout.poi_history_item_view, null);
        }

        TextView addrTxt = (TextView) convertView.findViewById(R.id.addr_txt);
        TextView nameText = (TextView) convertView.findViewById(R.id.name);
        // When StringUtils reports the receiver phone as empty or null, only the name is shown;
        // otherwise name and phone are joined as "name---phone".
        if(StringUtils.isEmptyOrNull(items.get(position).getReceiverPhone()))
            addrTxt.setText(items.get(position).getReceiverName());
        else
            addrTxt.setText(items.get(position).getReceiverName()+"---"+items.get(position).getReceiverPhone());
        // Sender name and phone are joined by a comma with no space, and no empty check is made on
        // either.
        nameText.setText(items.get(position).getSenderName() +","+ items.get(position).getSenderPhone());
        return convertView;
    }

}

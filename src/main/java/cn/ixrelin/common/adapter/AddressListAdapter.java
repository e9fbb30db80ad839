/*
 * Backs the history and favourite address list. setData hands in the rows, and each row shows the
 * receiver's name and phone. The action text reads 取消收藏 when the address's collect flag is 1 and
 * 收藏 otherwise. Tapping it posts an ItemClickEvent with the row position through
 * AddressCollectClickListener, so the receiver looks the address up by index.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.ShipmentDetail;

import java.util.ArrayList;

/**
 * 历史与收藏地址列表，每行的收藏按钮发出 ItemClickEvent。
 */
public class AddressListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShipmentDetail> items;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ShipmentDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before setData.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item_layout, null);
        }
        ShipmentDetail item = items.get(position);
        ((TextView) convertView.findViewById(R.id.addr_txt)).setText(item.getReceiverName());
        ((TextView) convertView.findViewById(R.id.addr_detail)).setText(item.getReceiverPhone());
        TextView actionText = (TextView) convertView.findViewById(R.id.action_txt);
        // Any flag other than 1, including 0, shows the collect label.
        actionText.setText(item.getCollectFlag() == 1 ? "取消收藏" : "收藏");
        // Only the position is sent, so whoever handles the event must index the same list this
        // adapter currently holds.
        actionText.setOnClickListener(new AddressCollectClickListener(position));
        return convertView;
    }
}

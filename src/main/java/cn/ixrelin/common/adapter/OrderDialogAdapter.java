/*
 * Feeds a dialog list of order rows from an untyped list. Its entries are read as
 * HashMap<String,Object> with String values under "orderNumber" and "statusDes". getView inflates
 * list_dialog_item only for fresh views, looks up its two TextViews on every call, and underlines
 * the order number. setItems stores the list without notifying observers.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDialogAdapter extends BaseAdapter {

    private Context context;

    private ArrayList items;

    public OrderDialogAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Unchecked cast; an entry that is not a HashMap fails with ClassCastException here or in
        // getView.
        return items!=null?(HashMap<String,Object>)items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_dialog_item,null);
        }

        TextView statusTxt = (TextView) convertView.findViewById(R.id.status_txt);
        TextView orderNumTxt = (TextView) convertView.findViewById(R.id.ordernumber_txt);

        // Applied on every bind because fresh and recycled views take the same path.
        orderNumTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Null entries are shown with empty text.
        if(items.get(position)!=null) {
            // A non-String value under either key fails the String cast at this point.
            orderNumTxt.setText((String) ((HashMap<String, Object>) items.get(position)).get("orderNumber"));
            statusTxt.setText((String) ((HashMap<String, Object>) items.get(position)).get("statusDes"));
        } else {
            orderNumTxt.setText("");
            statusTxt.setText("");
        }

        return convertView;
    }
}

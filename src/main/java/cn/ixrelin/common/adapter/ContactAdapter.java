/*
 * Binds a list of Contact records to rows that each show a phone type label and a phone number.
 * setItems replaces the list and notifies observers. getView inflates contact_item_layout once per
 * recycled view, stores its two TextViews in a ContactViewHolder tag, and reuses them on later
 * calls.
 */
package cn.ixrelin.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrelin.R;
import cn.ixrelin.model.Contact;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private Context context;

    private List<Contact> items;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and triggers a redraw; later edits to that same list show
     * only after another notify.
     */
    public void setItems(List<Contact> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getView and its unguarded items.get from
        // running before setItems.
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
        ContactViewHolder contactViewHolder = null;
        if (convertView == null) {
            contactViewHolder = new ContactViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_item_layout, null);
            contactViewHolder.phoneTypeText = (TextView) convertView.findViewById(R.id.phone_type);
            contactViewHolder.phoneText = (TextView) convertView.findViewById(R.id.contact_phone);
            convertView.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) convertView.getTag();
        }

        contactViewHolder.phoneTypeText.setText(items.get(position).getPhoneType());
        contactViewHolder.phoneText.setText(items.get(position).getPhone());


        return convertView;
    }

    /**
     * Kept in the row's tag so findViewById runs only when a row is first inflated.
     */
    public class ContactViewHolder {
        TextView phoneTypeText;
        TextView phoneText;
    }

}

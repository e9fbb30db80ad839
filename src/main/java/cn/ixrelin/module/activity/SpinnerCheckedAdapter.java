/*
 * Adapter for the province, city and district spinners. The closed spinner uses ArrayAdapter's own
 * view from resource and list, while each dropdown row shows the entry of items at the same
 * position.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.List;

/**
 * 省、市、区下拉框的适配器，下拉行用 spinner_item_layout 显示 items 中同一位置的文字。
 */
class SpinnerCheckedAdapter extends ArrayAdapter {
    final InvoiceApplyActivity activity;
    /**
     * Read by position in getDropDownView, so it needs at least as many entries as the adapter's
     * list, or opening the dropdown throws.
     */
    final List items;

    SpinnerCheckedAdapter(InvoiceApplyActivity activity, Context context, int resource, List list, List items) {
        super(context, resource, list);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
        ((TextView) row.findViewById(R.id.spinner_item_label)).setText((CharSequence) items.get(position));
        return row;
    }
}

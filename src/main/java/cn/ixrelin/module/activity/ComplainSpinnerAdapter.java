/*
 * ArrayAdapter for the complaint spinners. Its drop-down rows are inflated from
 * spinner_item_layout and labelled from a separate items list, while the collapsed view keeps
 * ArrayAdapter's default rendering of objects.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.ArrayList;
import java.util.List;

class ComplainSpinnerAdapter extends ArrayAdapter {

    final ArrayList items;
    final ComplainActivity complainActivity;


     ComplainSpinnerAdapter(ComplainActivity activity, Context context, int resource, List objects, ArrayList items) {
        super(context, resource, objects);
        complainActivity = activity;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. The items list therefore needs a CharSequence entry
        // for every position the drop-down shows.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
        ((TextView) convertView.findViewById(R.id.spinner_item_label)).setText((CharSequence) items.get(position));
        return convertView;
    }
}

/*
 * Array adapter for the dialog's spinner. Each drop-down row is labelled from a second list passed
 * in at construction; SpinnerDialog passes the same list for both.
 */
package cn.ixrelin.common.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.List;

final class SpinnerAdapter extends ArrayAdapter {
	SpinnerAdapter(Context context, int resource, List objects, List list) {
		super(context, resource, objects);
		items = list;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is always replaced, so every call inflates a new row. List
		// entries must be CharSequences, because the label is set by casting.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
		TextView spinner_item_label_txt = (TextView) convertView
				.findViewById(R.id.spinner_item_label);
		spinner_item_label_txt.setText((CharSequence) items.get(position));
		return convertView;
	}

	final List items;
}

/*
 * ArrayAdapter whose collapsed view comes from list, while each drop-down row is inflated from
 * spinner_item_layout and labelled from the parallel items list.
 */
package cn.ixrelin.module.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixrelin.R;

import java.util.List;

class OpenMerchantSubmitSpinnerAdapter extends ArrayAdapter {
	final OpenMerchantSubmitFrament fragment;
	/**
	 * These are the drop-down labels. Entries must be CharSequences, and there must be at least as
	 * many as in list, because getDropDownView indexes this list by the same position.
	 */
	final List items;

	OpenMerchantSubmitSpinnerAdapter(OpenMerchantSubmitFrament fragment,
			Context context, int resource, List list, List items) {
		super(context, resource, list);
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// A fresh row is inflated for every drop-down position.
		row = LayoutInflater.from(getContext()).inflate(
				R.layout.spinner_item_layout, null);
		TextView label = (TextView) row.findViewById(R.id.spinner_item_label);
		label.setText((CharSequence) items.get(position));
		return row;
	}
}

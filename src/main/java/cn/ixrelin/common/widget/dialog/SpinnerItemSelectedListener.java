/*
 * On each spinner selection it forwards the event to the optional spinnerCallback and records the
 * position as selectedIndex. It then clears the reason field and shows that field only for the
 * last entry.
 */
package cn.ixrelin.common.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.common.widget.dialog.SpinnerDialog.SpinnerDialogBuilder;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SpinnerDialogBuilder builder;

	SpinnerItemSelectedListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (builder.spinnerCallback != null)
			builder.spinnerCallback.onItemClick(parent, view, position, id);
		builder.selectedIndex = position;
		builder.reasonEdit.setText("");
		// With four reasons, position 3 shows the free-text field and positions 0 to 2 hide it.
		if (position == builder.items.size() - 1) {
			builder.reasonEdit.setVisibility(View.VISIBLE);
		} else {
			builder.reasonEdit.setVisibility(View.GONE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		;
	}
}

/*
 * Keeps the fragment's city field in step with the city spinner. Spinner position 0 means no
 * choice, and position n maps to cities entry n-1.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.LinkInfo;

class OpenMerchantSubmitFirstItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final OpenMerchantSubmitFrament fragment;

OpenMerchantSubmitFirstItemSelectedListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// For example, pos 3 with five cities picks cities.get(2), while pos 0, a null list or a
		// position past the end sets city to null.
		if (fragment.cities != null && fragment.cities.size() > pos - 1 && pos > 0) {
			fragment.city = (LinkInfo) fragment.cities.get(pos - 1);
		} else {
			fragment.city = null;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing-selected only keeps the spinner visible, and city keeps its previous value.
		parent.setVisibility(View.VISIBLE);
	}
}

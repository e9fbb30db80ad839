/*
 * Keeps the fragment's businessType in step with the business-type spinner. Position 0 means no
 * choice, and position n maps to businessTypes entry n-1.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.Option;

class OpenMerchantSubmitSecondItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

   final OpenMerchantSubmitFrament fragment;

   OpenMerchantSubmitSecondItemSelectedListener(OpenMerchantSubmitFrament fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// With two types, pos 2 selects entry 1, while pos 3 fails the size check (2 > 2 is false)
		// and clears businessType.
		if (fragment.businessTypes != null && fragment.businessTypes.size() > pos -1 &&  pos > 0) {
			fragment.businessType  = (Option) fragment.businessTypes.get(pos - 1);
		} else {
			fragment.businessType = null;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing-selected only keeps the spinner shown and leaves businessType unchanged.
		parent.setVisibility(View.VISIBLE);
	}
}

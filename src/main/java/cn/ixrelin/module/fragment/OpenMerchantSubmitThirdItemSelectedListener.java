/*
 * Tracks the chosen sales platform and shows the site URL input only for platforms whose selected
 * flag is set. Position 0 clears the choice, and position n maps to platformTypes entry n-1.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.SelectableItem;

class OpenMerchantSubmitThirdItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final OpenMerchantSubmitFrament fragment;

OpenMerchantSubmitThirdItemSelectedListener(OpenMerchantSubmitFrament fragment) {
	this.fragment = fragment;
}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {


		if (fragment.platformTypes != null && fragment.platformTypes.size() > pos -1 && pos > 0) {
			fragment.salesPlatform  = (SelectableItem) fragment.platformTypes.get(pos - 1);

			// Choosing a flagged platform shows siteUrlLayout, and choosing any other platform
			// hides it.
			if (fragment.salesPlatform.selected) {
				fragment.siteUrlLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.siteUrlLayout.setVisibility(View.GONE);
			}
		} else {
			// Clearing salesPlatform leaves siteUrlLayout at whatever visibility it last had.
			fragment.salesPlatform = null;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		parent.setVisibility(View.VISIBLE);
	}
	
}

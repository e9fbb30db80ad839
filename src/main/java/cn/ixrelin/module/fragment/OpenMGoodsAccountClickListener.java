/*
 * Click handler that asks the goods-account fragment to load its data again; it keeps no state
 * beyond the fragment reference.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class OpenMGoodsAccountClickListener implements View.OnClickListener {

	final OpenMGoodsAccountFragment fragment;
	
OpenMGoodsAccountClickListener(OpenMGoodsAccountFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}

}

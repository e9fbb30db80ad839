/*
 * Fee detail toggle that hides a shown layout and sets the down icon; otherwise it shows the
 * layout with the up icon.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

import cn.ixrelin.R;

class OrderDetailToggleClickListener implements View.OnClickListener {

	final OrderDetailFragment fragment;
	
OrderDetailToggleClickListener(OrderDetailFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		// isShown also needs every ancestor to be visible, so a hidden parent sends the click to
		// the branch that shows the layout.
		if (fragment.feeDetailLayout.isShown()) {
			fragment.feeDetailLayout.setVisibility(View.GONE);
			fragment.feeDetailButton.setImageResource(R.drawable.icon_down_nomal);
		} else {
			fragment.feeDetailLayout.setVisibility(View.VISIBLE);
			fragment.feeDetailButton.setImageResource(R.drawable.icon_up_press);
		}
	}

}

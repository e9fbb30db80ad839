/*
 * Click handler that keeps its FeeDetailView and calls hide on it, which starts that view's
 * fade-out.
 */
package cn.ixrelin.common.business.order.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FeeDetailView detailView;

	CloseClickListener(FeeDetailView view) {
		this.detailView = view;
	}

	@Override
	public void onClick(View view) {
		detailView.hide();
	}
}

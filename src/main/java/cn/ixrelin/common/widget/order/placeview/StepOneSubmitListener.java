/*
 * Shows the fee breakdown for the StepOneView's current price when clicked.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepOneSubmitListener implements View.OnClickListener {

    final StepOneView view;

    StepOneSubmitListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Nothing is shown until priceInfo exists with a positive total, so a null price or a
        // total of 0 ignores the click.
        if (view.priceInfo != null && view.priceInfo.getTotalAmount() > 0) {
            String weightValue = view.views.weightText.getText().toString().trim();
            String distanceValue = view.views.distanceText.getText().toString().trim();
            // The trimmed distance and weight texts go to showFee together with the price, and
            // init is called after showFee.
            view.views.feeDetailView.showFee(view.priceInfo, distanceValue, weightValue);
            view.views.feeDetailView.init();
        }
    }
}

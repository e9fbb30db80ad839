package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepOneSubmitListener implements View.OnClickListener {

    final StepOneView view;

    StepOneSubmitListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.priceInfo != null && view.priceInfo.getPrice() > 0) {
            String weightValue = view.views.weightInput.getText().toString().trim();
            String distanceValue = view.views.distanceInput.getText().toString().trim();
            view.views.pricePopup.setData(view.priceInfo, distanceValue, weightValue);
            view.views.pricePopup.show();
        }
    }
}

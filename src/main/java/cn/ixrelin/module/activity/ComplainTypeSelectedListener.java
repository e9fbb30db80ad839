package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.Bill;

class ComplainTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ComplainActivity activity;

    ComplainTypeSelectedListener(ComplainActivity complainActivity) {
        activity = complainActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Position 0 is the placeholder entry
        if (position == 0) {
            activity.selectedBill = null;
            activity.selectedOrderFlags = null;
        } else if (activity.billList.size() >= position) {
            activity.selectedBill = ((Bill) activity.billList.get(position - 1));
        } else {
            activity.selectedBill = null;
            activity.selectedOrderFlags = null;
        }
        activity.updateOrderFlagsSpinner();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

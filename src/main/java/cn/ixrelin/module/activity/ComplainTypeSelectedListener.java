/*
 * Maps the complaint-type spinner position to an entry of the activity's complainObjects, then
 * rebuilds the reason spinner through fillReasonSpinner.
 */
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
            activity.selectedObject = null;
            activity.selectedReason = null;
        } else if (activity.complainObjects.size() >= position) {
            activity.selectedObject = ((Bill) activity.complainObjects.get(position - 1));
        } else {
            activity.selectedObject = null;
            activity.selectedReason = null;
        }
        activity.fillReasonSpinner();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

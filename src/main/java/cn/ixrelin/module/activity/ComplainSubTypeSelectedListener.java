/*
 * Sets the activity's selectedReason from the reason spinner, using the items of the complaint
 * type in selectedObject. It then shows the picture section with a matching prompt for urgent
 * reasons, and hides the anonymous checkbox row for cancelled ones. Nothing happens while
 * selectedObject is null.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.OrderFlags;

class ComplainSubTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final ComplainActivity activity;

    ComplainSubTypeSelectedListener(ComplainActivity complaintActivity) {
        activity = complaintActivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int newPosition, long id) {
        if (activity.selectedObject != null) {
            // Position 0 is the placeholder, so item i sits at position i + 1; e.g. position 2
            // picks items.get(1), and a position past the list clears the reason.
            if (newPosition == 0) {
                activity.selectedReason = null;
            } else if (activity.selectedObject.getItems().size() >= newPosition) {
                activity.selectedReason = (OrderFlags) activity.selectedObject.getItems().get(newPosition - 1);
            } else {
                activity.selectedReason = null;
            }
            if ((activity.selectedReason != null) && (activity.selectedReason.isUrgent())) {
                activity.picLayout.setVisibility(View.VISIBLE);
                if (activity.selectedReason.getRemark().equals("")) {
                    activity.noteText.setText("为便于为你赔偿,请上传物品损害照片和价值凭证:");
                } else {
                    activity.noteText.setText("为便于为你赔偿,请上传物品价值凭证:");
                }
            } else {
                activity.picLayout.setVisibility(View.GONE);
            }
            if ((activity.selectedReason != null) && (activity.selectedReason.isCancelled())) {
                // The box is also unchecked, so a hidden row does not keep an earlier checked
                // state.
                activity.checkLayout.setVisibility(View.GONE);
                activity.anonymousCheckBox.setChecked(false);
            } else {
                activity.checkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

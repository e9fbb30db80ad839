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
        if (activity.selectedBill != null) {
            if (newPosition == 0) {
                activity.selectedOrderFlags = null;
            } else if (activity.selectedBill.getItems().size() >= newPosition) {
                activity.selectedOrderFlags = (OrderFlags) activity.selectedBill.getItems().get(newPosition - 1);
            } else {
                activity.selectedOrderFlags = null;
            }
            if ((activity.selectedOrderFlags != null) && (activity.selectedOrderFlags.isUrgent())) {
                activity.uploadPictureLayout.setVisibility(0);
                if (activity.selectedOrderFlags.getRemark().equals("")) {
                    activity.uploadHintText.setText("为便于为你赔偿,请上传物品损害照片和价值凭证:");
                } else {
                    activity.uploadHintText.setText("为便于为你赔偿,请上传物品价值凭证:");
                }
            } else {
                activity.uploadPictureLayout.setVisibility(8);
            }
            if ((activity.selectedOrderFlags != null) && (activity.selectedOrderFlags.isCancelled())) {
                activity.optionLayout.setVisibility(8);
                activity.optionCheckBox.setChecked(false);
            } else {
                activity.optionLayout.setVisibility(0);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

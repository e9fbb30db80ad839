/*
 * Handles a tap on a picture cell of the complaint form. It logs the position and stores it in the
 * activity's currentImageIndex before calling showPhotoChooser, so the chooser runs with the
 * tapped index already set.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.adapter.PicAdapter;
import cn.ixrelin.common.util.DebugLog;

class ComplainItemClickListener implements PicAdapter.OnItemClickListener {
    final ComplainActivity activity;

    ComplainItemClickListener(ComplainActivity complaintActivity) {
        this.activity = complaintActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        DebugLog.log("ComplainActivity", "setOnItemClickListener position=" + position);
        this.activity.currentImageIndex = position;
        this.activity.showPhotoChooser();
    }
}

/*
 * Shows a progress dialog titled "正在保存" and then queues a DisturbSettingJob built from the
 * fragment's current nodisturb flag, start time and end time.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.DisturbSettingJob;

/**
 * 保存免打扰设置: the reply comes back as a DisturbResultModel.
 */
class NodisturbSaveClickListener implements View.OnClickListener {
    final NodisturbFragment fragment;

    NodisturbSaveClickListener(NodisturbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The old dialog is passed in and the returned one is stored back, so the fragment holds
        // only the current dialog.
        this.fragment.progressDialog = CommonUtils.showProgressDialog(this.fragment.getActivity(), true,
                "正在保存", this.fragment.progressDialog);
        // The three values are read at click time, so the job carries whatever the fragment holds
        // at that moment.
        this.fragment.requestExecutor.addJob(new DisturbSettingJob(this.fragment.nodisturbFlag,
                this.fragment.startTime, this.fragment.endTime));
    }
}

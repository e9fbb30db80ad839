package cn.ixrelin.module.activity;

import cn.ixrelin.common.widget.ClickControlledSpinner;

/**
 * When the click-controlled spinner is tapped, calls ComplainActivity.openReasonSpinner with true
 * for the owning activity.
 */
class ComplainSpinnerCallback implements ClickControlledSpinner.OnSpinnerClickListener {
    final ComplainActivity activity;

    ComplainSpinnerCallback(ComplainActivity complaintActivity) {
        this.activity = complaintActivity;
    }

    @Override
    public void onSpinnerClick() {
        ComplainActivity.openReasonSpinner(activity, true);
    }
}

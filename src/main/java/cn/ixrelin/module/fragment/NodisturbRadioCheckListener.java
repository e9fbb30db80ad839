/*
 * Sets NodisturbFragment.nodisturbFlag from the radio group and shows or hides the time settings
 * to match, then refreshes the view.
 */
package cn.ixrelin.module.fragment;

import android.view.View;
import android.widget.RadioGroup;

import cn.ixrelin.R;

class NodisturbRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NodisturbFragment fragment;

    NodisturbRadioCheckListener(NodisturbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only R.id.radio_close gives flag 0 and GONE. Any other id, including -1 when the group's
        // check is cleared, gives flag 1 and VISIBLE.
        if (checkedId == R.id.radio_close) {
            this.fragment.timeSettingLayout.setVisibility(View.GONE);
            this.fragment.nodisturbFlag = 0;
        } else {
            this.fragment.timeSettingLayout.setVisibility(View.VISIBLE);
            this.fragment.nodisturbFlag = 1;
        }
        this.fragment.updateView();
    }
}

/*
 * Selects environment 1 with no custom URL when this option becomes checked. Unchecking the option
 * is ignored.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class EnvOption1CheckListener implements CompoundButton.OnCheckedChangeListener {
    final SetEnvActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (checked) activity.selectEnv(1, null);
    }

    EnvOption1CheckListener(SetEnvActivity activity) {
        super();
        this.activity = activity;
    }
}

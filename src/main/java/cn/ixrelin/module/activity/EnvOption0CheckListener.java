/*
 * When the first environment option becomes checked, selects environment 0 with no custom URL. The
 * uncheck event does nothing.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

class EnvOption0CheckListener implements CompoundButton.OnCheckedChangeListener {
    final SetEnvActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (checked)
            activity.selectEnv(0, null);
    }

    EnvOption0CheckListener(SetEnvActivity activity) {
        super();
        this.activity = activity;
    }
}

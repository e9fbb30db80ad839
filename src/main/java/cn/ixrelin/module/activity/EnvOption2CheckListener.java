/*
 * When the custom environment option becomes checked, reads the stored root URL from preferences
 * and passes it to selectEnv as mode 2. The last saved address therefore goes along with the
 * switch, and the uncheck event is ignored.
 */
package cn.ixrelin.module.activity;

import android.widget.CompoundButton;

import cn.ixrelin.common.util.PersonalPreference;

class EnvOption2CheckListener implements CompoundButton.OnCheckedChangeListener {
    final SetEnvActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        if (checked) {
            String url = PersonalPreference.getInstance(activity).getRootUrl();
            activity.selectEnv(2, url);
        }
    }

    EnvOption2CheckListener(SetEnvActivity activity) {
        super();
        this.activity = activity;
    }
}

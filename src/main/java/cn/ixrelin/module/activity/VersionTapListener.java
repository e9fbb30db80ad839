/*
 * Counts taps on the version view in the activity's pendingFlag field. The tenth tap sets
 * ServerConfig.isMock, which AboutDebugClickListener checks before opening environment settings.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.view.View;

import cn.ixrelin.common.util.DeviceInfo;
import cn.ixrelin.common.util.DeviceInfoProvider;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.config.ServerConfig;

class VersionTapListener implements View.OnClickListener {
    final AboutActivity activity;

    VersionTapListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingFlag = (1 + activity.pendingFlag);
        // The tenth tap sets the flag, resets the count and toasts the device info
        if (activity.pendingFlag == 10) {
            ServerConfig.isMock = true;
            // Because the count returns to 0, taps 11 to 20 reach this branch again and repeat the
            // toast.
            activity.pendingFlag = 0;
            DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(activity).collectDeviceInfo();
            CustomToast.make(activity, deviceInfo.getChannel(), Toast.LENGTH_LONG).show();
        }
    }
}

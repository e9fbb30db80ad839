/*
 * Opens SetEnvActivity from the about screen on click, but only once ServerConfig.isMock is true,
 * which VersionTapListener sets on the tenth version tap.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.config.ServerConfig;

class AboutDebugClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDebugClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        // 版本号连点后（isMock）点击 logo 进入环境设置
        if (ServerConfig.isMock) {
            activity.startActivity(new Intent(activity, SetEnvActivity.class));
        }
    }
}

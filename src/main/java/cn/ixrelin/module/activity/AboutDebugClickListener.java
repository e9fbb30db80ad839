package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.config.ServerConfig;

class AboutDebugClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDebugClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        if (ServerConfig.isMock) {
        }
    }
}

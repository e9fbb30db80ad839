/*
 * Sets the client-is-open preference to true through the application context, then asks the tab
 * screen to exit the app.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;

class RefreshClickListener implements View.OnClickListener {
    final ShanSongTabActivity activity;


    @Override
    public void onClick(View v) {
        // The flag is written first, so it is stored before exitApp runs.
        PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setClientIsOpen(true);
        activity.exitApp();
    }

    RefreshClickListener(ShanSongTabActivity activity) {
        super();
        this.activity = activity;
    }
}

/*
 * Reacts to an update result state. State 5 does nothing. State 1 and every other value close all
 * other activities through the application and then finish the tab screen itself.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.RootApplication;

class UpdateResultListener2 implements com.umeng.update.a_2 {
    final ShanSongTabActivity activity;

    public void a(int state){
        switch (state){
            case 1:
            default:
                RootApplication.getInstance().finishOthers(activity);
                activity.finish();
                break;

            case 5:
                break;
        }
    }

    UpdateResultListener2(ShanSongTabActivity activity) {
        super();
        this.activity = activity;
    }
}

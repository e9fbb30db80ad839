/*
 * Broadcast receiver that starts AppService when an intent with action "service_alarm_clock"
 * arrives; other actions, and a null action, are only logged.
 */
package cn.ixrelin.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.module.service.AppService;

/**
 * 收到闹钟广播后启动 AppService
 * @ClassName: AlarmClockReceiver 
 */

public class AlarmClockReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a refused service start, is printed and swallowed, so onReceive
        // returns normally.
        try {
            String action = intent.getAction();
            DebugLog.log("AlarmClockReceiver", "AlarmClockReceiver");
            if (action != null && action.equals("service_alarm_clock")) {
                Intent in = new Intent(context, AppService.class);
                in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startService(in);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}

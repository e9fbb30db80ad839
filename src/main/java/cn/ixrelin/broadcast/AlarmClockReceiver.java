/*
 * Starts AppService when a broadcast with the action service_alarm_clock arrives; other actions
 * and a null action are ignored, and any exception is printed rather than thrown out of onReceive.
 */
package cn.ixrelin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixrelin.service.AppService;
import cn.ixrelin.util.Logger;

public class AlarmClockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action=intent.getAction();
			Logger.debug("AlarmClockReceiver", "AlarmClockReceiver");
			if(action!=null && action.equals("service_alarm_clock")){
				Intent i=new Intent(context, AppService.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startService(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

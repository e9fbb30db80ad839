/*
 * Runs a background service that, when created, registers a repeating wake-up alarm aimed at
 * AlarmClockReceiver. On every start command, it queues a CheckJob on a job manager, but only if a
 * stored user passes the login test. The job manager is fetched in onCreate, which the service
 * lifecycle runs before any onStartCommand call.
 */
package cn.ixrelin.module.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.ixrelin.AppUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.job.CheckJob;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.broadcast.AlarmClockReceiver;

import com.path.android.jobqueue.JobManager;

/**
 * 心跳检测服务依附于 {@link AlarmManager}
 */
public class AppService extends Service {

	private JobManager client;
	Handler handler = new ServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		client = AppUtils.getHttpClient(getApplicationContext());
		scheduleAlarm();// 开启定时作业
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null && intent.getAction().equals("heartbeatclock")) {
		}
		// The heartbeat is sent on every start, whatever the intent's action is.
		sendHeartbeat();
		DebugLog.log("AppService", "onStartCommand");
		// START_REDELIVER_INTENT asks the system to recreate the service and redeliver the last
		// intent if the process is killed before the start finishes.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * 开启定时作业 调用 {@link AlarmClockReceiver} 并发送 心跳消息
	 */
	private void scheduleAlarm() {
		AlarmManager alarmMananger = (AlarmManager) getSystemService(ALARM_SERVICE); //闹钟
		Intent i = new Intent(this, AlarmClockReceiver.class);
		i.setAction("service_alarm_clock");
		long start = System.currentTimeMillis() + 1000;
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
		// PendingIntent for this receiver and action.
		PendingIntent operation = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling first drops any alarm already registered with that PendingIntent, so repeated
		// creations leave one schedule: the first broadcast 1 s from now, then one every 600000 ms
		// (10 minutes), waking the device.
		alarmMananger.cancel(operation);
		alarmMananger.setRepeating(AlarmManager.RTC_WAKEUP, start, 600000L, operation);
	}

	/**
	 * 发送心跳消息
	 */
	private void sendHeartbeat() {
		// 检测登录状态
		if (isLoggedIn()) {
			client.addJob(new CheckJob());
		}
	}

	/**
	 * 判断用户是否登录
	 */
	private boolean isLoggedIn() {
		UserInfo userInfo = AppDataDao.getInstance(AppService.this).getUserInfo();
		// The user counts as logged in only when user info exists and hasAvatar() returns true.
		return (userInfo != null && userInfo.hasAvatar());
	}
}

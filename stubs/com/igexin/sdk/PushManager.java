// Stand-in for the Getui push SDK (com.igexin.sdk), whose push service and servers can't be had
// here: initialize() starts the "service" and hands back this device's client id (made once and
// kept) through the app's receiver, as a broadcast of ACTION_PREFIX + package name with the int
// extra "action" = 10002 and the string extra "clientid". sendFeedbackMessage() answers whether
// the receipt could be sent: only once the service has started and for a task and message id.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	private static PushManager instance;
	private boolean started;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).apply();
		}
		started = true;
		Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return started && taskId != null && messageId != null;
	}
}

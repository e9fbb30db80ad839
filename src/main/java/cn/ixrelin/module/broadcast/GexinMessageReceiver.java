/*
 * Handles broadcasts from the igexin push SDK, branching on the bundle's action code. For a
 * payload message (10001) it sends a feedback receipt, parses the payload bytes into a
 * NotifyMessage, may show a notification, and for order-detail links carrying an orderNumber posts
 * a NameModel on the default EventBus. For a client-id message (10002) it stores a non-blank id in
 * preferences. When a saved user with an avatar exists, it then queues a ClientIdUploadJob unless
 * the stored net client id already matches, or initializes the push SDK again when the id is
 * blank.
 */
package cn.ixrelin.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.ixrelin.AppUtils;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.notify.NotificationHelper;
import cn.ixrelin.common.business.notify.NotifyConstants;
import cn.ixrelin.common.business.notify.NotifyMessage;
import cn.ixrelin.common.business.notify.NotifyParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.LinkRouter;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.net.event.NameModel;
import cn.ixrelin.job.ClientIdUploadJob;

import com.path.android.jobqueue.JobManager;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GexinMessageReceiver extends BroadcastReceiver
{
    /**
     * Reassigned at the start of every broadcast; only the 10002 branch queues a job on it.
     */
    JobManager sender;

    public void onReceive(Context context, Intent intent) {
        // Taken here, not at construction: Robolectric builds manifest receivers before the
        // application's onCreate, when RootApplication.getInstance() is still null.
        sender = AppUtils.getHttpClient(RootApplication.getInstance());
        String s;
        byte[] v0;
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", (new StringBuilder("onReceive() action=")).append(bundle.getInt("action")).toString());
        // Action codes other than 10001 and 10002 reach default and do nothing beyond the log line
        // above.
        switch(bundle.getInt("action")) {
            case 10001: {
                v0 = bundle.getByteArray("payload");
                s = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // The receipt is sent before the payload check, so it goes out even when no
                // payload bytes arrived.
                boolean success = PushManager.getInstance().sendFeedbackMessage(context, s, messageid, 0x15F91);

                System.out.println(new StringBuilder("第三方回执接口调用").append((success ? "成功" : "失败")).toString());
                // Without a payload the method returns here, skipping parsing and the payload log
                // line.
                if(v0 == null) {
                    return;
                }

                // Decoded with the platform default charset.
                s = new String(v0);
                NotifyParser parser = new NotifyParser();

                NotifyMessage notifyMessage = parser.parse(s);
                // When parse yields null, nothing is shown or posted, and the log line below
                // prints null content.
                if (notifyMessage != null) {
                    if (notifyMessage.show) {
                        NotificationHelper.getInstance().showNotification(RootApplication.getInstance().getApplicationContext(), notifyMessage);
                    }
                    String urlLink = notifyMessage.urlLink;

                    // Only links that start with the order-detail scheme are routed: their
                    // parameters are parsed into a map, and the orderNumber value is posted inside
                    // a NameModel for EventBus subscribers.
                    if(urlLink.startsWith(NotifyConstants.UrlScheme.orderDetailScheme)) {
                        HashMap map = LinkRouter.parseLinkParams(urlLink);
                        if (map != null && map.containsKey("orderNumber")) {
                            String id = (String) map.get("orderNumber");
                            NameModel nameModel = new NameModel();
                            nameModel.setOrderNumber(id);
                            EventBus.getDefault().post(nameModel);
                        }
                    }
                }
                Log.d("GetuiSdkDemo", (new StringBuilder("Got Payload:")).append(s).append("   notifiyEntity =").append(notifyMessage != null ? notifyMessage.content : null).toString());
                break;
            }
            case 10002: {
                String cid = bundle.getString("clientid");

                // A blank id is not saved, so any id stored earlier stays in place.
                if (!(StringUtils.isBlank(cid))) {
                    PersonalPreference.getInstance(context.getApplicationContext()).setClientId(cid);
                }

                DebugLog.log("GexinMessage", "clientId = " + cid);
                UserInfo userInfo = AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext()).getUserInfo();

                // Only a saved user whose avatar is non-empty goes on to the upload or
                // re-initialize step.
                if (userInfo != null && !(TextUtils.isEmpty(userInfo.getAvatar()))) {
                    if (!(StringUtils.isBlank(cid))) {
                        String netClientId = PersonalPreference.getInstance(context.getApplicationContext()).getNetClientId();
                        // This break leaves the switch, so no upload job is queued when the id
                        // equals the one already recorded.
                        if (netClientId != null && netClientId.equals(cid)) break;
                        sender.addJobInBackground(new ClientIdUploadJob(cid));
                    } else {
                        // The id is blank but a user exists, so the push SDK is initialized again.
                        PushManager.getInstance().initialize(context.getApplicationContext());
                    }
                }
            }
            // Case 10002 has no break of its own on its other paths and falls into default, which
            // only breaks.
            default: break;
        }
    }
}

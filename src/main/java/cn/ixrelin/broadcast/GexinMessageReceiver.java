/*
 * Handles push SDK broadcasts, dispatching on the integer action extra. Action 10001 carries a
 * payload: the receiver acknowledges it through PushManager, parses it into a NotifyEntity, may
 * show a notification and, for order URLs, posts an OrderNumberEvent on the EventBus. Action 10002
 * carries the client id: it is saved in SettingsManager and, for a logged-in user, queued for
 * upload through the JobManager when it differs from the stored one, while an empty id makes
 * PushManager initialize again.
 */
package cn.ixrelin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.ixrelin.AppComponents;
import cn.ixrelin.RootApplication;
import cn.ixrelin.bean.UserInfo;
import cn.ixrelin.dao.CityDao;
import cn.ixrelin.event.bus.OrderNumberEvent;
import cn.ixrelin.event.task.ClientIdEvent;
import cn.ixrelin.notify.NotifyConstants;
import cn.ixrelin.notify.NotifyEntity;
import cn.ixrelin.notify.NotifyManager;
import cn.ixrelin.notify.NotifyParser;
import cn.ixrelin.util.Logger;
import cn.ixrelin.util.SettingsManager;
import cn.ixrelin.util.StringUtil;
import cn.ixrelin.util.UrlUtils;

import com.path.android.jobqueue.JobManager;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GexinMessageReceiver extends BroadcastReceiver {

    /**
     * Job queue taken from AppComponents once per receiver instance; action 10002 uses it to queue
     * ClientIdEvent uploads.
     */
    JobManager orderService = AppComponents.getOrderService(RootApplication.getInstance());

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // A missing action extra reads as 0 and falls through to default, doing nothing.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用"
                        + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The bytes are decoded with the platform default charset before parsing.
                    String data = new String(payload);

                    NotifyParser parser = new NotifyParser();
                    NotifyEntity notifiyEntity = parser.parse(data);

                    // A payload that NotifyParser does not turn into an entity gets nothing beyond
                    // the log line below.
                    if (notifiyEntity != null) {
                        if (notifiyEntity.showNotify) {
                            NotifyManager.getInstance().showNotification(RootApplication.getInstance().getApplicationContext(), notifiyEntity);
                        }
                        // Only URLs starting with the order prefix are searched for an orderNumber
                        // parameter; if UrlUtils returns no map or the key is absent, no event is
                        // posted.
                        if (notifiyEntity.url.startsWith(NotifyConstants.OrderType.PREFIX)) {
                            HashMap m = UrlUtils.getParams(notifiyEntity.url);
                            if (m != null && m.containsKey("orderNumber")) {
                                String orderNumber = (String) m.get("orderNumber");
                                OrderNumberEvent orderEvent = new OrderNumberEvent();
                                orderEvent.setOrderNumber(orderNumber);
                                EventBus.getDefault().post(orderEvent);
                            }
                        }
                    }

                    Log.d("GetuiSdkDemo", "Got Payload:" + data + "   notifiyEntity =" + (notifiyEntity != null ? notifiyEntity.title : null));
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");

                // The stored id is read before the new one is saved, so the check below compares
                // the incoming id with the previous value and not with itself.
                String previousClientId = SettingsManager.getInstance(context.getApplicationContext()).getClientId();
                if (!StringUtil.isEmpty(cid)) {
                    SettingsManager manger = SettingsManager.getInstance(context.getApplicationContext());
                    manger.saveClientId(cid);
                }

                Logger.debug("GexinMessage", "clientId = " + cid);

                // 如果已经登录，则上传clientId绑定
                UserInfo userInfo = CityDao.getInstance(RootApplication.getInstance().getApplicationContext()).getCurrentUser();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {

                    if (!StringUtil.isEmpty(cid)) {
                        // 如果获取的clientId可用，判断是否已经上传绑定，如果尚未绑定或本地信息已更改，则上传绑定
                        SettingsManager manger = SettingsManager.getInstance(context.getApplicationContext());
                        String clientId = previousClientId;
                        // Example: stored abc and incoming abc means nothing is queued; stored
                        // null or abd with incoming abc queues a ClientIdEvent for abc.
                        if (clientId != null && clientId.equals(cid)) {
                        } else {
                            orderService.addJobInBackground(new ClientIdEvent(cid));
                        }
                    } else {
                        PushManager.getInstance().initialize(context.getApplicationContext());
                    }

                }
                break;

            default:
                break;
        }
    }
}

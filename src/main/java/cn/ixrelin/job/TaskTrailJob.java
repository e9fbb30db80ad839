/*
 * Fetches the recorded location trail of one task from the server and posts it as a ListModelE on
 * the default EventBus. onRun checks connectivity, then sends the task's order number and its
 * courier's user id. It parses the envelope and, on an OK label, fills the item list with
 * LocationListParser. Paths that fail or find a blank reply fall through to a single
 * generic-failure post.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.LocationListParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.ListModelE;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TaskTrailJob extends Job {
    private Order task;

    /**
     * The order must have a courier. Both are read only inside onRun's try block, so a missing one
     * ends as a generic failure event rather than a crash.
     */
    public TaskTrailJob(Order task) {
        // No network gating and no persistence in the queue, which is why onRun checks
        // connectivity itself.
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        this.task = task;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }


    @Override
    public void onRun() {
        ListModelE e = new ListModelE("", "");
        String s = "";
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication
                    .getInstance())) {
                e.setStatus("ER");
                e.setMessage(RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(e);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The taskNumber field holds the order number, and messagerId holds the courier's user
            // value.
            params.add(new BasicNameValuePair("taskNumber", task.getOrderNumber()));
            params.add(new BasicNameValuePair(
                    "messagerId", task.getCourier().getUser()));

            s = HttpHelper.postForm(ApiUrls.findTaskLocation,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(s)) {
                DebugLog.log("TaskTrailJob", "zhangsan=" + s);
                final ChoiceItem item = new ResponseParser().parse(s);
                // Message and status are copied before the label check, so a non-OK reply is
                // posted with the server's wording and no items.
                e.setMessage(item.value);
                e.setStatus(item.label);
                // A case-insensitive OK parses the payload into location items. The list is cast
                // to ArrayList for setItems.
                if (item != null
                        && "OK"
                        .equalsIgnoreCase(item.label)) {
                    e.setItems((ArrayList) new LocationListParser().parse(item.extra));
                }
                EventBus.getDefault().post(e);
                return;
            }
        } catch (Exception e1) {

        }
        // Reached on a blank reply or after any swallowed exception, overwriting any status
        // already set with ER and the generic failure text.
        e.setStatus("ER");
        e.setMessage(RootApplication.getInstance()
                .getApplicationContext().getResources()
                .getString(R.string.getdatefail));
        EventBus.getDefault().post(e);
    }

}

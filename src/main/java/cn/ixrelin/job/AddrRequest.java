/*
 * Deletes one saved address in the background and reports the outcome on the default EventBus as
 * an AddrDeleteResultEvent keyed by addressId. onRun checks connectivity, posts a form, parses the
 * reply and posts the event; failures post the same event type with status "ER".
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.AddrDeleteResultEvent;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除一条历史地址，结果以 AddrDeleteResultEvent 发出
 */
public class AddrRequest extends Job {
    private String addressId;
    private String userId;

    public AddrRequest(String addressId, String userId) {
        // The queue does not require network, so onRun checks connectivity itself; the job is not
        // persisted and is lost if the process ends.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.addressId = addressId;
        this.userId = userId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {
        // Created first so every exit path posts an event carrying addressId.
        AddrDeleteResultEvent event = new AddrDeleteResultEvent(addressId);
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                event.setUrl("ER");
                event.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(event);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("key", addressId));
            params.add(new BasicNameValuePair("userId", userId));
            // A blank reply skips the next branch and ends in the generic failure below.
            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.deleteAddress, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("AddrRequest", "jsonResult=" + jsonResult);
                // The reply's label becomes the status through setUrl and its value the message
                // through setTitle; a parse error throws into the catch.
                ChoiceItem item = new ResponseParser().parse(jsonResult);
                event.setUrl(item.label);
                event.setTitle(item.value);
                EventBus.getDefault().post(event);
                return;
            }
        } catch (Exception e) {
        }
        // Reached on a blank reply or any caught exception.
        event.setUrl("ER");
        event.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
        EventBus.getDefault().post(event);
    }
}

/*
 * Reads the user's do-not-disturb settings from the server and posts them as a MapModel on the
 * default EventBus. onRun requests the settings endpoint with no form fields. On an OK reply it
 * copies the recognised keys from the JSON payload into a map, and it records an error text on
 * every failing branch. A closing block either reruns onRun after a pause or sets the final status
 * and posts.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.MapModel;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserNodisturbStatusJob extends Job {

    /**
     * Counts recursive reruns on this instance. With maxRetries at -1, the test 0 <= -1 in the
     * closing block is false on the first pass.
     */
    private int retryCount = 0;
    // -1 means no retry is ever made
    private final int maxRetries = 0 - 1;

    public UserNodisturbStatusJob() {
        // The queue neither waits for connectivity nor persists the job, so offline handling lives
        // in onRun.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false)
                .setPersistent(false));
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
        boolean isSuc = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        final String url = ApiUrls.findNoDisturbSetting;
        MapModel image = new MapModel();
        String err = "";
        // Default error text for any failure branch that does not supply its own.
        err = RootApplication.getInstance()
                .getApplicationContext().getResources()
                .getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            // The request sits outside the try block, so an exception from postForm escapes onRun,
            // and the queue does not rerun the job.
            final String jsonResult = HttpHelper.postForm(
                    url,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("zhangsan", " jsonResult=" + jsonResult);
                try {
                    ChoiceItem item = new ResponseParser().parse(jsonResult);
                    if ("OK".equalsIgnoreCase(item.label)) {
                        isSuc = true;
                        // A blank payload still counts as success; the model is then posted as OK
                        // with no map set.
                        if (!StringUtils.isBlank(item.extra)) {
                            // Only keys present in the payload are copied. For example, a payload
                            // holding just nodisturb_flag=1 yields a one-entry map
                            // {nodisturb_flag=1}. The flag is read as an int, and the times and
                            // protocol as strings.
                            HashMap<String, Object> settings = new HashMap<String, Object>();
                            JSONObject temp = new JSONObject((String) item.extra);
                            if (temp.has("nodisturb_flag")) {
                                settings.put("nodisturb_flag", temp.getInt("nodisturb_flag"));
                            }
                            if (temp.has("nodisturb_time_start")) {
                                settings.put("nodisturb_time_start", temp.getString("nodisturb_time_start"));
                            }
                            if (temp.has("nodisturb_time_end")) {
                                settings.put("nodisturb_time_end", temp.getString("nodisturb_time_end"));
                            }
                            if (temp.has("protocol")) {
                                settings.put("protocol", temp.getString("protocol"));
                            }
                            image.setMap(settings);
                        }
                        isSuc = true;
                    } else {
                        isSuc = false;
                        // On a non-OK label the server's message becomes the error text.
                        err = item.value;
                    }
                } catch (Exception e) {
                    DebugLog.log("UserNodisturbStatusJob", "err=" + e.getMessage());
                    err = RootApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getString(R.string.getdatefail);
                }
            } else {
                isSuc = false;
                err = RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.getdatefail);
            }
        } else {
            isSuc = false;
            err = RootApplication.getInstance()
                    .getApplicationContext().getResources()
                    .getString(R.string.networkNotAvailable);
        }

        try {
            // The return after the recursive call means only the innermost run posts, so one event
            // reaches subscribers per job even if reruns are enabled.
            if (!isSuc && (retryCount <= maxRetries)) {
                retryCount++;
                Thread.sleep(5000L);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                this.onRun();
                return;
            } else {
                if (isSuc) {
                    image.status = "OK";
                } else {
                    image.message = err;
                    image.status = "ER";
                }
                EventBus.getDefault().post(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

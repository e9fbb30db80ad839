/*
 * Fetches the user-protocol text for one integer type from the server and posts the outcome as a
 * TitleModel on the default EventBus. The queue calls onRun, which checks connectivity, posts the
 * type as a form field and parses the reply with ResponseParser. It then either posts the model or
 * sleeps five seconds and calls itself again. retryCount is the only state carried between those
 * recursive calls; each call builds a fresh model and message.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.TitleModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BusinessTypeJob2 extends Job {
    /**
     * With maxRetry at -1 and retryCount starting at 0, the check 0 <= -1 is false, so a failed
     * first run posts ER at once without sleeping.
     */
    private final int maxRetry;
    private int retryCount = 0;

    private int type;

    public BusinessTypeJob2(int type) {
        // Requires-network is off, so the queue runs the job even when offline and onRun reports
        // networkNotAvailable itself; a non-persistent job is not kept once the process ends.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.maxRetry = -1;
        this.type = type;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The queue never reruns this job after a throwable, so the recursion at the end of onRun
        // is the only retry path.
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
        boolean res = false;
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("type", String.valueOf(this.type)));
        String url = Constants.ApiUrls.findUserProtocol;
        TitleModel model = new TitleModel();
        // This generic failure text stays in place unless a non-OK reply supplies its own message.
        String message = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            String jsonResult = HttpHelper.postForm(url, list.toArray(new BasicNameValuePair[list.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("jdoe", " jsonResult=" + jsonResult);
                try {
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    // The label is matched case-insensitively. An OK reply counts as success even
                    // when extra is blank; it then only leaves the content unset.
                    if ("OK".equalsIgnoreCase(choice.label)) {
                        res = true;

                        if (!StringUtils.isBlank(choice.extra)) {
                            model.setContent((String)choice.extra);
                            res = true;
                        } else {
                            res = true;
                        }
                    } else {
                        res = false;
                        message = choice.value;
                    }
                } catch (Exception e) {
                    DebugLog.log("UserNodisturbStatusJob", "err=" + e.getMessage());
                    message = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
                }
            } else {
                message = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
            }
        } else {
            message = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable);
        }

        try {
            // on failure, wait five seconds and run again while retries remain
            if (!res && this.retryCount <= maxRetry) {
                ++this.retryCount;
                Thread.sleep(5000L);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                onRun();
            } else {
                if (res) {
                    model.status = "OK";
                } else {
                    model.message = message;
                    model.status = "ER";
                }
                EventBus.getDefault().post(model);
            }
        } catch (Exception e) {
            // An InterruptedException from the sleep ends up here and is only printed, so in that
            // case no model is posted.
            e.printStackTrace();
        }
    }
}

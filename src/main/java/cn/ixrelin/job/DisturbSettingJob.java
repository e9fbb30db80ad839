/*
 * Sends the user's do-not-disturb setting to the server and reports the outcome as a
 * DisturbResultModel on the EventBus. onRun() builds the form, checks the network and posts the
 * request. Each failure maps to a message in err, and when the label is not OK that message is the
 * server's value text. A retry block then either re-runs onRun() or posts one event for the whole
 * call chain. With maxRetries at -1, the test retryCount <= maxRetries is false from the start (0
 * <= -1), so each run posts a single result.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.net.event.DisturbResultModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DisturbSettingJob extends Job
{
    /**
     * Only the value 1 sends the start and end times; any other value sends the flag alone.
     */
    private int  disturbFlag;
    private String startTime,endTime;
    /**
     * This is a field, so the count carries across the recursive calls of onRun() below.
     */
    private int retryCount = 0;
    // 为 -1 时不重试
    private final int maxRetries=-1;

    public DisturbSettingJob(int disturbFlag, String startTime, String endTime)
    {
        // Queued with JobDelay.shortDelay and not persisted. The network check happens inside
        // onRun().
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.disturbFlag=disturbFlag;
        this.endTime=endTime;
        this.startTime=startTime;
    }
    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
        // Returning false tells the job queue not to re-run the job after an uncaught throwable.
        return false;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        List nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("disturbflag", String.valueOf(disturbFlag)));
        if(disturbFlag==1)
        {
            nvps.add(new BasicNameValuePair("disturbStarttime", startTime));
            nvps.add(new BasicNameValuePair("disturbEndtime", endTime));
        }
        String postUrl=ApiUrls.saveNoDisturb;
        DisturbResultModel extra = new DisturbResultModel();
        // err starts as the generic fetch-failure text and is replaced on each failure path, so it
        // holds the message for whichever path was taken.
        String err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
        boolean isSuccess = false;
        boolean isNetworkActive = NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext());
        if (isNetworkActive)
        {
            String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
            if (!StringUtils.isBlank(jsonResult))
            {
                DebugLog.log("devtrace", " jsonResult=" + jsonResult);
                try
                {
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    // A null parse result makes ci.label throw, and the catch below turns that
                    // into the generic failure text.
                    if ("OK".equalsIgnoreCase(ci.label))
                    {
                        isSuccess = true;
                    }else
                    {
                        isSuccess=false;
                        err=ci.value;
                    }
                }
                catch (Exception ex)
                {
                    DebugLog.log("BusinessTypeJob", "err=" + ex.getMessage());
                    err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
                }
            }else
            {
                err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
            }
        }else
        {
            err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable);
        }
        try
        {
            // Example with maxRetries set to 2: failures at retryCount 0, 1 and 2 retry, and the
            // failure at 3 posts ER, so up to four requests are made, 5 s apart.
            if (!isSuccess && retryCount<=maxRetries)
            {
                // A retry re-runs onRun() after 5 s. Only the call that stops retrying posts.
                retryCount++;
                Thread.sleep(5000);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                onRun();
            }
            else
            {
                if(isSuccess)
                {
                    // A success event sets only status, and message stays as DisturbResultModel
                    // leaves it.
                    extra.status="OK";
                }else
                {
                    extra.message=err;
                    extra.status="ER";
                }
                EventBus.getDefault().post(extra);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

/*
 * Reports a page visit to the statistics URL as a fire-and-forget request. onRun() sends the refer
 * value when the network is available and only logs a non-blank reply. It posts no event, does not
 * retry, and drops any exception.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 页面统计
 */
public class StatisticsJob extends Job
{
    /**
     * Sent as its decimal string; for example 12 is sent as "12".
     */
    private int refer;
    public StatisticsJob(int refer)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.refer=refer;
    }
    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
        return false;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        // Without network the visit is not sent and is not kept for later.
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            try
            {
                List nvps = new ArrayList();
                nvps.add(new BasicNameValuePair("refer", String.valueOf(refer)));
                String postUrl = ApiUrls.statisticPost;
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("StatisticsJob", "StatisticsJob  jsonResult=" + jsonResult);
                }
            }
            catch (Exception tex)
            {
            }
        }
    }
}

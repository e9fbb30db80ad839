/*
 * Uploads a push client id to the server and, after an OK reply, records that id locally as the
 * server's copy. onRun() posts the id as form field getuiclientId, parses the reply with
 * ResponseParser and counts a label of OK, in any case, as success. On failure it sleeps and calls
 * itself again on the same instance, so retryCount is shared across those nested calls. It posts
 * no event to other components.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 推送client_id上传接口
 */
public class ClientIdUploadJob extends Job
{
    /**
     * Counts retries within the current chain of nested onRun() calls. It goes back to 0 once a
     * chain ends with network available.
     */
    private int retryCount = 0;
    /**
     * Caps the chain at four requests. Failures at retryCount 0, 1 and 2 each retry, and the
     * failure at 3 stops.
     */
    private final int maxRetries =3;
    String clientId ;
    public ClientIdUploadJob(String clientId)
    {
        // The queue does not wait for network because onRun() checks it itself. Without network
        // the job returns with no request, no retry and no reset.
        super(new Params(JobDelay.longDelay).setRequiresNetwork(false).setPersistent(false));
        this.clientId = clientId;
    }
    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
    	// Returning true asks the job queue to run the job again if a throwable escapes onRun().
    	return true;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("getuiclientId", clientId));
        String url  = ApiUrls.geTuiClientId;
        DebugLog.log("devtrace", "onRun clientId=" + clientId);
        boolean isNetworkActive = NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext());
        if(isNetworkActive)
        {
            boolean isSuccess = false;
            try
            {
                // An exception from the request or from parsing ends in the empty catch with
                // isSuccess still false, so the retry below still runs.
                String result = HttpHelper.postForm(url, (BasicNameValuePair[])(params.toArray(new BasicNameValuePair[params.size()])));
                if (!StringUtils.isBlank(result))
                {
                    DebugLog.log("\u00c5", " jsonResult=" + result);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(result);
                    if (ci != null && "OK".equalsIgnoreCase(ci.label))
                    {
                        isSuccess = true;
                        // The uploaded id is stored as the server's copy only after an OK reply
                        // (GexinMessageReceiver skips ids that match it). A failed upload leaves
                        // the stored value as it was.
                        PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setNetClientId(clientId);
                    }else
                    {
                        isSuccess=false;
                    }
                }
                else
                {
                    isSuccess = false;
                }
            }
            catch (Exception ex)
            {
            }
            if(!isSuccess && retryCount < maxRetries)
            {
                // The retry runs on the job's own thread: it sleeps, then calls onRun() on the
                // same instance, which rebuilds the form and re-reads the URL.
                retryCount ++;
                try
                {
                    if(retryCount > maxRetries)
                    {
                        Thread.sleep(30000);
                    }else
                    {
                        Thread.sleep(3000);
                    }
                }
                catch (Exception ex)
                {}
                onRun();
            }else
            {
                // Resetting lets the same instance count retries afresh if onRun() runs again.
                retryCount = 0;
            }
        }
    }
}

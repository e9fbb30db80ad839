/*
 * Sends a collect-flag change for one address of a user and posts a CollectResultEvent keyed by
 * the address key and the flag that was sent. onRun checks connectivity, posts the form, parses
 * the reply and posts its label and value. Being offline, a blank reply or an exception each post
 * status "ER".
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.CollectResultEvent;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏或取消收藏一条地址(collectFlag 为当前标志，1 表示取消)，结果以 CollectResultEvent 发出
 */
public class DeleteAddressRequest extends Job {
    private String key;
    private String userId;
    private int collectFlag;

    public DeleteAddressRequest(String key, String userId, int collectFlag) {
        // The queue does not wait for network and does not persist the job; onRun reports the
        // offline case itself.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.key = key;
        this.userId = userId;
        this.collectFlag = collectFlag;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any escaping throwable ends the job without a rerun.
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {
        // Built before the try with key and collectFlag, so every outcome, failure included, tells
        // the receiver which address and flag it refers to.
        CollectResultEvent event = new CollectResultEvent(key, collectFlag);
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                event.setUrl("ER");
                event.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(event);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("userId", userId));
            // collectFlag goes out as its decimal text beside key and userId, e.g. 1 as "1".
            params.add(new BasicNameValuePair("collectFlag", String.valueOf(collectFlag)));
            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.collectAddress, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("DeleteAddressRequest", "jsonResult=" + jsonResult);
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

/*
 * Submits a feedback title and content to the feedback endpoint and posts a KeyValue with the
 * outcome on the default EventBus. Each KeyValue is built with the text first and the status
 * second. After a reply these are the server's value and label. When offline, or when the request
 * or parsing fails, they are a local string and ER. onRun reads the stored user info through
 * AppDataDao before sending.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.KeyValue;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交意见反馈
 *
 */
public class FeedbackJob extends Job {
    private UserInfo account;
    String title;
    /**
     * Sent as the form fields title and feedback. The field names differ from these member names.
     */
    String content;

    public FeedbackJob(String title,String content) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.title=title;
        this.content=content;
    }

    @Override
    public void onAdded() {
    }
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The queue never reruns this job after a throw; onRun already catches and reports its own
        // failures.
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {
        try {
            // Checked before any database read or request, so offline runs post only the
            // network-unavailable text with ER.
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                KeyValue kv = new KeyValue(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable), "ER");
                EventBus.getDefault().post(kv);
                return;
            }

            AppDataDao dao = AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext());
            account = dao.getUserInfo();

            BasicNameValuePair[] bnvp =
                    new BasicNameValuePair[3];
            bnvp[0] = new BasicNameValuePair("title", title);
            bnvp[1] = new BasicNameValuePair("feedback", content);


            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.feedback, bnvp);
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("FeedbackJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem item = parser.parse(jsonResult);
                // The server's value and label are forwarded unchecked. A null item throws here,
                // and the job then falls through to the fetch-failure post.
                KeyValue kv = new KeyValue( item.value,item.label);
                EventBus.getDefault().post(kv);
                return;
            }
        } catch (Exception e) {
            Log.w("FeedbackJob", "feedback request failed", e);
        }
        // Reached on a blank reply or any exception, including a parse failure, which the catch
        // logs.
        KeyValue kv = new KeyValue(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER");
        EventBus.getDefault().post(kv);
    }
}

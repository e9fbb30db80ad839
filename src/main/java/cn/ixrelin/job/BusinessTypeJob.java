/*
 * Asks the server to open an account of a given business type and, on success, records that type
 * in the local AppDataDao store. onRun builds a one-field form, posts it when the network is up,
 * and reduces every outcome to a success flag plus a message that starts as the generic
 * fetch-failure text. A retry check then runs; otherwise a single ExtraModelC is posted with
 * status "OK", or "ER" with the message. The retryCount and failCode fields hold the retry state
 * across recursive onRun calls.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.ExtraModelC;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 专业账户请求
 *
 */
public class BusinessTypeJob extends Job {

    /**
     * 失败重试次数
     */
    private int retryCount = 0;

    /**
     * 重试次数上限
     */
    private final int failCode;

    /**
     * Sent as the "type" form field and, after an "OK" reply, written as the local account type.
     */
    private int businessType;

    public BusinessTypeJob(int businessType) {
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        // With failCode at -1 and retryCount starting at 0, the test retryCount <= failCode is
        // false on the first pass (0 <= -1), so the retry branch is not taken and the run posts
        // its event directly.
        failCode = -1;
        this.businessType = businessType;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // false: the queue does not rerun this job on a throwable; any retry happens only through
        // the recursion at the end of onRun.
        return false;
    }

    @Override
    public void onRun() {
        boolean success = false;
        // Rebuilt on every call, so a recursive pass sends a fresh form with the same type.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type", String.valueOf(businessType)));

        String url = Constants.ApiUrls.openGoodsAccount;
        ExtraModelC modelC = new ExtraModelC();
        // Default message; each failure branch below sets its own, and a success leaves it unused.
        String message = RootApplication.getInstance().getApplicationContext().getResources()
                .getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            String jsonResult = HttpHelper.postForm(url,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("tracer", " jsonResult=" + jsonResult);
                try {
                    ResponseParser parser = new ResponseParser();
                    ChoiceItem info = parser.parse(jsonResult);

                    // On a non-OK label the server's own value text becomes the message handed to
                    // subscribers.
                    if ("OK".equalsIgnoreCase(info.label)) {
                        success = true;
                        // The local account type changes only after the server answers "OK".
                        AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext())
                                .updateAccountType(businessType);
                    } else {
                        success = false;
                        message = info.value;
                    }
                } catch (Exception e) {
                    DebugLog.log("BusinessTypeJob", "err=" + e.getMessage());
                    success = false;
                    message = RootApplication.getInstance().getApplicationContext().getResources()
                            .getString(R.string.getdatefail);
                }
            } else {
                success = false;
                message = RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.getdatefail);
            }
        } else {
            success = false;
            message = RootApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.networkNotAvailable);
        }

        try {
            // A retry sleeps five seconds and re-enters onRun on the same thread; retryCount grows
            // by one each time, so the comparison with failCode bounds the recursion.
            if (success == false && retryCount <= failCode) {
                ++retryCount;
                Thread.sleep(5 * 1000);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                onRun();
            } else {
                if (success) {
                    modelC.status = "OK";
                } else {
                    modelC.message = message;
                    modelC.status = "ER";
                }
                // In a retry chain only the innermost call reaches this post, since the outer
                // calls return straight after their recursive onRun, so one event goes out per
                // job.
                EventBus.getDefault().post(modelC);

            }
        } catch (Exception e) {
            // An interrupted sleep or a failed post ends here; the trace is printed and no event
            // is sent.
            e.printStackTrace();
        }

    }

}

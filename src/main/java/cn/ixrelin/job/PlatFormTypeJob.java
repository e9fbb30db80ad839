package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.PlatformParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.ItemListModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PlatFormTypeJob extends Job {
    private final int maxRetry;
    private int retryCount = 0;

    public PlatFormTypeJob() {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        // With maxRetry at -1 and retryCount starting at 0, the check 0 <= -1 fails, so a failure
        // posts ER at once. A maxRetry of N would allow N+1 retries.
        this.maxRetry = -1;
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
        boolean res = false;
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String url = Constants.ApiUrls.findPlatformType;
        ItemListModel model = new ItemListModel();
        // message defaults to getdatefail. Only a non-OK reply replaces it with server text, and
        // no network replaces it with networkNotAvailable.
        String message = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            String jsonResult = HttpHelper.postForm(url, list.toArray(new BasicNameValuePair[list.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("PlatFormTypeJob", " jsonResult=" + jsonResult);
                try {
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    if ("OK".equalsIgnoreCase(choice.label)) {
                        res = true;
                        // The parser result is cast to ArrayList, and items stay unset when it is
                        // blank.
                        Object titles = new PlatformParser().parse(choice.extra);
                        if (!StringUtils.isBlank(titles)) {
                            model.setItems((ArrayList) titles);
                        }
                        res = true;
                    } else {
                        res = false;
                        message = choice.value;
                    }
                } catch (Exception e) {
                    res = false;
                    DebugLog.log("PlatFormTypeJob", "err=" + e.getMessage());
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
                DebugLog.log("PlatFormTypeJob", "onRun  retry=" + retryCount);
                // A retry re-enters this method recursively after a 5000 ms sleep on the same
                // thread. Only the innermost call posts a model.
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
            // An interrupt during the sleep lands here, and then no model is posted for this run.
            e.printStackTrace();
        }
    }
}

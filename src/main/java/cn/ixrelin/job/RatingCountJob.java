/*
 * Fetches a rating count from the server, stores it in PersonalPreference and then posts an
 * ExtraModelD with status OK. Only an OK reply whose extra is a numeric string produces the store
 * and the event. No network, a blank reply, any other label or any exception ends the run silently
 * and leaves the stored count unchanged.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.ExtraModelD;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RatingCountJob extends Job {

    public RatingCountJob() {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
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
        ExtraModelD ExtraModel = new ExtraModelD("", "");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            try {
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.findTaskRatingCount, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("RatingCountJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    // This match is case-sensitive, so a reply labelled ok is ignored.
                    if (choice.label.equals("OK")) {
                        ExtraModel.setStatus(choice.label);
                        // Integer.valueOf throws on a non-numeric extra such as an empty string,
                        // and the empty catch swallows it. The count is stored before the post, so
                        // subscribers reading the preference see the new value.
                        int count = Integer.valueOf((String)choice.extra);
                        PersonalPreference.getInstance(RootApplication.getInstance()).setRankCount(count);
                        EventBus.getDefault().post(ExtraModel);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}

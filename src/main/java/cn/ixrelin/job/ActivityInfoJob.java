/*
 * Loads the current activity banners from the server, stores them locally through AppDataDao and
 * broadcasts them in a ResultListModel on the default EventBus. Unlike most sibling jobs, it posts
 * only on success. When the network is down, the reply is blank, the label is not OK or anything
 * throws, no event is sent at all.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.BannerParser;
import cn.ixrelin.net.event.ResultListModel;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ActivityInfoJob extends Job {

    public ActivityInfoJob() {
        // The queue does not wait for a connection and does not persist the job, so onRun checks
        // the network itself.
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
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance()
                .getApplicationContext())) {
            // The activity request carries no form fields; the empty list still yields a
            // zero-length array for postForm.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String jsonResult = null;
            try {
                jsonResult = HttpHelper
                        .postForm(ApiUrls.activityInfo,
                                params.toArray(new BasicNameValuePair[params
                                        .size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("ActivityInfoJob", " jsonResult="
                            + jsonResult);
                    ChoiceItem item = new ResponseParser()
                            .parse(jsonResult);
                    // Only an OK label (any case) leads to storing and posting. Any other label is
                    // dropped silently.
                    if (item != null
                            && "OK"
                            .equalsIgnoreCase(item.label)) {
                        ArrayList ads = (ArrayList) new BannerParser().parseBanners(item.extra);
                        AppDataDao dao = AppDataDao.getInstance(RootApplication
                                .getInstance().getApplicationContext());
                        // The banner list is saved before it is posted, and the event carries that
                        // same list instance together with the server's message and status.
                        dao.saveAds(ads);
                        ResultListModel result = new ResultListModel(item.value, item.label, ads);
                        EventBus.getDefault().post(result);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}

/*
 * Submits a rating for a task and posts an ExtraModelE with the server's label and message on the
 * default EventBus. The constructor copies values out of PriceInfo once and joins the content of
 * its notices into a comma-separated label. After any non-blank reply, whatever its label, the
 * rating count kept in PersonalPreference drops by one if it is above zero, and an ExtraModelD is
 * then posted.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.Notice;
import cn.ixrelin.model.PriceInfo;
import cn.ixrelin.net.event.ExtraModelD;
import cn.ixrelin.net.event.ExtraModelE;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RatingSubmitJob extends Job {

    /**
     * These defaults stay empty when info is null, so the form still sends every key, with empty
     * values.
     */
    String rating = "";
    String ratingLabel = "";
    String ratingContent = "";
    String taskNumber = "";

    /**
     * Sent as isBlack, 1 when true and 0 otherwise.
     */
    boolean black;

    public RatingSubmitJob(PriceInfo info) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        if (info != null) {
            this.rating = String.valueOf(info.price);
            this.taskNumber = info.title;
            this.ratingContent = info.subtitle;
            this.black = info.selected;
            ArrayList<Notice> infos = info.items;
            if (infos != null && infos.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (Notice notice : infos) {
                    sb.append(notice.content).append(",");
                }
                // With notices A and B the loop builds "A,B," and the substring drops the trailing
                // comma to give "A,B". A null or empty list leaves the label empty.
                this.ratingLabel = sb.substring(0, sb.length() - 1);
            }
        }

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
        ExtraModelE ExtraModel = new ExtraModelE("", "");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("taskNumber", taskNumber));
            pairs.add(new BasicNameValuePair("rating_number", rating));
            pairs.add(new BasicNameValuePair("rating_lable", ratingLabel));
            pairs.add(new BasicNameValuePair("rating_content", ratingContent));
            pairs.add(new BasicNameValuePair("isBlack", black ? "1" : "0"));
            try {
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.ratingPost, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("PlaceTaskJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    ExtraModel.setStatus(choice.label);
                    ExtraModel.setMessage(choice.value);
                    EventBus.getDefault().post(ExtraModel);
                    // The decrement happens after any parsed reply, including one labelled ER. At
                    // zero the count stays at zero and no ExtraModelD is posted.
                    int  ratingCount = PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).getRankCount();
                    if (ratingCount > 0) {
                        --ratingCount;
                        PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setRankCount(ratingCount);
                        EventBus.getDefault().post(new ExtraModelD("", "OK"));
                    }
                } else {
                    ExtraModel.setStatus("ER");
                    ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    EventBus.getDefault().post(ExtraModel);
                }
            } catch (Exception e) {
                // Parse failures arrive here after nothing has been posted, so subscribers get a
                // single ER event with the generic failure text.
                ExtraModel.setStatus("ER");
                ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                EventBus.getDefault().post(ExtraModel);
            }
        } else {
            ExtraModel.setStatus("ER");
            ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            EventBus.getDefault().post(ExtraModel);
        }
    }

}

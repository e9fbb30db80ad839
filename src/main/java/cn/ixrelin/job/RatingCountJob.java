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

import com.a.a.a.d_2;
import com.a.a.a.k;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * This job reports only on success, so no network, a blank reply, a non-OK label or any exception
 * posts nothing.
 */
public class RatingCountJob extends d_2 {

    public RatingCountJob() {
        super(new k(JobDelay.shortDelay).a(false).b(false));
    }

    @Override
    public void a() {
    }

    @Override
    protected boolean a(Throwable throwable) {
        return false;
    }

    @Override
    protected void b() {
    }

    @Override
    public void c() {
        ExtraModelD ExtraModel = new ExtraModelD("", "");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            try {
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.findTaskRatingCount, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("RatingCountJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    // The label must equal "OK" exactly, and anything else is dropped silently.
                    if (choice.label.equals("OK")) {
                        ExtraModel.setStatus(choice.label);
                        // A non-numeric extra throws NumberFormatException into the empty catch,
                        // so nothing is stored or posted.
                        int count = Integer.valueOf((String)choice.extra);
                        // The stored count is the value RatingSubmitJob later decrements, one per
                        // submitted rating.
                        PersonalPreference.getInstance(RootApplication.getInstance()).setRankCount(count);
                        EventBus.getDefault().post(ExtraModel);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}

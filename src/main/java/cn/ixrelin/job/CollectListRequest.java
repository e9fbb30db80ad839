/*
 * Fetches one page of a user's collected addresses in the background and posts a HistoryListEvent
 * stamped with the caller's time. On an OK reply the extra payload is parsed into the address
 * list. Other replies post the event with no list and the reply's status, while being offline or
 * failing posts it with status "ER".
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.common.model.AddressParser;
import cn.ixrelin.net.event.HistoryListEvent;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏地址分页列表，结果以 HistoryListEvent 发出，带回请求时间
 */
public class CollectListRequest extends Job {
    private int page;
    private String userId;
    private long time;

    public CollectListRequest(int page, String userId, long time) {
        // Runs without network gating by the queue and is not persisted; connectivity is checked
        // in onRun.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.page = page;
        this.userId = userId;
        this.time = time;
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
        HistoryListEvent event = new HistoryListEvent();
        // Set before anything can fail, so offline and error events also carry the request time
        // given to the constructor.
        event.setTimestamp(time);
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                event.setUrl("ER");
                event.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(event);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // page is sent as its decimal text beside userId, e.g. page 2 as "2".
            params.add(new BasicNameValuePair("page", String.valueOf(page)));
            params.add(new BasicNameValuePair("userId", userId));
            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.collectAddresses, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("CollectListRequest", "jsonResult=" + jsonResult);
                ChoiceItem item = new ResponseParser().parse(jsonResult);
                event.setUrl(item.label);
                event.setTitle(item.value);
                // Only a status equal to OK ignoring case, such as "ok", fills the list from
                // item.extra via AddressParser; any other status posts with the list unset.
                if ("OK".equalsIgnoreCase(item.label)) {
                    event.setList((ArrayList) new AddressParser().parse(item.extra));
                }
                EventBus.getDefault().post(event);
                return;
            }
        } catch (Exception e) {
        }
        // A blank reply or any exception, including an AddressParser failure, ends here.
        event.setUrl("ER");
        event.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
        EventBus.getDefault().post(event);
    }
}

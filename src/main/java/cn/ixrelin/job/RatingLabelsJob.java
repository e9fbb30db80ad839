/*
 * Fetches the list of rating labels from the server, stores it through AppDataDao and posts a
 * RatingLabelsModel on the EventBus. onRun() sends an empty form to the ratingLabels URL. On an OK
 * reply it parses extra with IdNameListParser into the model's items before saving them. Each path
 * posts one event: the server's label and value when a reply is parsed, or ER with a localized
 * message otherwise.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.IdNameListParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.RatingLabelsModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RatingLabelsJob extends Job
{
    public RatingLabelsJob()
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
    }
    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
        return false;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        RatingLabelsModel e = new RatingLabelsModel("","");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            // No parameters are sent; the empty list becomes a zero-length array.
            List nvps = new ArrayList();
            String postUrl = ApiUrls.ratingLabels;
            try
            {
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("PlaceTaskJob", " jsonResult=" + jsonResult);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    if (ci != null && "OK".equalsIgnoreCase(ci.label))
                    {
                        IdNameListParser  attributeRp=new IdNameListParser();
                        // The items go into the model first and are saved from e.getItems(), so
                        // storage gets whatever the model returns for that list.
                        ArrayList attributeItems= (ArrayList) attributeRp.parse(ci.extra);
                        e.setItems(attributeItems);
                        AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext()).saveRatingLabels(e.getItems());
                    }
                    // Runs for both OK and non-OK replies, and a non-OK reply leaves items unset.
                    // A null ci skips the block above and throws here, and the catch turns that
                    // into ER.
                    e.setStatus(ci.label);
                    e.setMessage(ci.value);
                    EventBus.getDefault().post(e);
                }
                else
                {
                    // On these failure paths, status holds "ER" and message holds the display
                    // text, as on the parsed path (the server label and its value).
                    e.setStatus("ER");
                    e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    EventBus.getDefault().post(e);
                }
            }
            catch (Exception tex)
            {
                // An error from parsing or from saveRatingLabels ends here, so the event reports
                // ER even though the server replied.
                e.setStatus("ER");
                e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                EventBus.getDefault().post(e);
            }
        }
        else
        {
            e.setStatus("ER");
            e.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            EventBus.getDefault().post(e);
        }
    }
}

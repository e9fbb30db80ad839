/*
 * Discards an order by posting its orderNumber to the freeCouriers endpoint, then reports the
 * result as an EmptyModel on the default EventBus. The url field carries the status: ER when
 * offline, on a blank reply or on any exception, otherwise the label returned by ResponseParser.
 * Only the ER paths set title, using the network-unavailable or fetch-failure text. The posted
 * model is built with no reference to orderNumber.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.EmptyModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 废弃订单
 *
 */
public class DeleteOrderJob extends Job {
    private String orderNumber;

    public DeleteOrderJob(String orderNumber) {
        // Not persistent, and the queue does not wait for a network; onRun checks connectivity
        // itself.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.orderNumber=orderNumber;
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
        EmptyModel  item =new EmptyModel();
        try {
            // When offline, the job posts ER with the network-unavailable text and sends nothing.
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                item.setUrl("ER");
                item.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(item);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("orderNumber",  orderNumber));
            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.freeCouriers, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("DeleteInvoiceJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem citem =parser.parse(jsonResult);
                // Any label the server returns, OK or not, is forwarded as the status without
                // further checks.
                item.setUrl(citem.label);
                EventBus.getDefault().post(item);
                return;
            }
        } catch (Exception e) {
        }
        // Reached on a blank reply or on any swallowed exception, including a parse failure.
        item.setUrl("ER");
        item.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
        EventBus.getDefault().post(item);
    }
}

/*
 * Finishes an invoice by posting its uuid to the invoiceFinish endpoint, then reports the outcome
 * as an ItemModel on the default EventBus. The model echoes the request back, with uuid in label
 * and type in timestamp, so subscribers can match replies. Its url field carries the status: ER
 * when offline or on failure, otherwise the label the server returned. On ER, title holds the
 * readable reason.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.ItemModel;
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
 * 完结发票
 *
 */
public class DeleteInvoiceJob2 extends Job {
    private String uuid;
    /**
     * Never sent to the server. It is only echoed back through the posted model's timestamp.
     */
    private int type;

    public DeleteInvoiceJob2(String uuid,int type) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.uuid=uuid;
        this.type=type;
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
        ItemModel  item =new ItemModel("","");
        item.setTimestamp(type);
        item.setLabel(uuid);
        try {
            // When offline, the job reports that at once with the network-unavailable text and
            // makes no request.
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                item.setUrl("ER");
                item.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(item);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("uuid", uuid));
            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.invoiceFinish, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("DeleteInvoiceJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem citem =parser.parse(jsonResult);
                // The server's label is forwarded unchecked, so a label that is not OK reaches
                // subscribers as it is, and title is not set on this path.
                item.setUrl(citem.label);
                EventBus.getDefault().post(item);
                return;
            }
        } catch (Exception e) {
        }
        // Reached on a blank reply or on any exception in the try, such as a parse failure. The
        // exception is swallowed without being logged.
        item.setUrl("ER");
        item.setTitle(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
        EventBus.getDefault().post(item);
    }
}

/*
 * Fetches the complaint categories for one order from ApiUrls.complainLabels and reports them in a
 * RecordModel event. onRun() sends the order number and, on an OK answer, parses the extra with
 * TicketCategoryParser into the model's records. It then copies the server's label into the result
 * and the server's value into the message. Each outcome posts one RecordModel. On the local error
 * paths, though, the localized text is stored as the result and "ER" as the message.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.TicketCategoryParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.RecordModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ComplainLabelJob extends Job {
    private String orderNumber;

    public ComplainLabelJob(String orderNumber) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.orderNumber = orderNumber;
    }

    @Override
    public void onAdded() {
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg0) {
        return false;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() {
        // Created before the network check, so every branch reports through the same instance.
        RecordModel recordModel = new RecordModel("", "");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("orderNumber", orderNumber));
            try {
                String jsonResult = HttpHelper.postForm(ApiUrls.complainLabels, params
                        .toArray(new BasicNameValuePair[params.size()]));

                if (StringUtils.isBlank(jsonResult)) {
                    recordModel.setResult(RootApplication.getInstance().getApplicationContext()
                                    .getResources().getString(R.string.getdatefail));
                    recordModel.setMessage("ER");
                    EventBus.getDefault().post(recordModel);
                } else {
                    DebugLog.log("ComplainLableJob", " jsonResult="
                            + jsonResult);

                    ChoiceItem text = new ResponseParser()
                            .parse(jsonResult);
                    // Records are set only on an OK answer. Otherwise they keep whatever the model
                    // holds after construction.
                    if (text != null && "OK".equalsIgnoreCase(text.label)) {
                        ArrayList qaGroup = (ArrayList) new TicketCategoryParser()
                                .parse(text.extra);
                        recordModel.setRecords(qaGroup);
                    }
                    // For a null parse result the check above is false and this line throws, which
                    // sends the flow to the catch.
                    recordModel.setResult(text.label);
                    recordModel.setMessage(text.value);

                    EventBus.getDefault().post(recordModel);
                }
            } catch (Exception e) {
                // Any failure, including a parser or cast error, posts the fetch-failure text in
                // the result with "ER" in the message.
                recordModel.setResult(RootApplication.getInstance().getApplicationContext()
                            .getResources().getString(R.string.getdatefail));
                recordModel.setMessage("ER");
                EventBus.getDefault().post(recordModel);
            }
        } else {
            // Offline, the request is skipped and the no-network text goes into the result.
            recordModel
                   .setResult(RootApplication.getInstance().getApplicationContext()
                            .getResources().getString(R.string.networkNotAvailable));
            recordModel.setMessage("ER");
           EventBus.getDefault().post(recordModel);
        }
    }
}

/*
 * Sends a cancel request for one task to ApiUrls.cancelTask and reports the result as a QueryModel
 * event on the default EventBus. The constructor stores the task number, a type code and an
 * optional reason. onRun() builds the form, posts it and copies the server's label and message
 * into the model. On a non-OK answer it also reads a type, a title and a content field from the
 * JSON in the reply's extra. Each outcome, including no network and any exception, ends in one
 * posted QueryModel.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.QueryModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CancelTaskJob extends Job {
    private String taskNumber;
    private String abortReason;
    /**
     * Never sent to the server. It is only echoed back to subscribers through the event's page
     * index.
     */
    private int typeCode;
    public CancelTaskJob(String taskNumber,int typeCode,String abortReason) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.taskNumber = taskNumber;
        this.typeCode = typeCode;
        this.abortReason = abortReason;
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
        // Starts as "ER", so an event never goes out with an empty result. The task number and
        // type code are copied into label and page index so a subscriber can match the event to
        // its request.
        QueryModel queryModel = new QueryModel("", "ER");
        queryModel.setLabel(taskNumber);
        queryModel.setPageIndex(typeCode);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            try {
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("tasknumber", taskNumber));
                // A blank reason is left out of the form entirely rather than sent as an empty
                // field.
                if(!StringUtils.isBlank(abortReason))
                    params.add(new BasicNameValuePair("abortReason", abortReason));
                String jsonResult = HttpHelper.postForm(
                        ApiUrls.cancelTask, params
                        .toArray(new BasicNameValuePair[params.size()]));
                if (StringUtils.isBlank(jsonResult)) {
                    queryModel.setMessage(RootApplication.getInstance().getApplicationContext()
                                    .getResources().getString(R.string.getdatefail));
                    queryModel.setResult("ER");
                    EventBus.getDefault().post(queryModel);
                } else {
                    DebugLog.log("CancelTaskJob", " jsonResult=" + jsonResult);
                    ChoiceItem text = new ResponseParser().parse(jsonResult);
                    // The server's value and label are passed through unchanged, so a successful
                    // cancel reports the server's own label as the result.
                    queryModel.setMessage(text.value);
                    queryModel.setResult(text.label);
                    // Only a non-OK answer has its extra read. For example, an extra of
                    // {"type":2,"title":"T"} sets page size 2 and keyword "T" and leaves the
                    // region untouched.
                    if(text == null || !"OK".equalsIgnoreCase(text.label)){
                        if(!StringUtils.isBlank(text.extra)){
                            // The cast assumes extra holds a JSON string. Any other type throws,
                            // and the catch below turns that into the generic failure event.
                            String extra = (String) text.extra;
                            JSONObject jsonObject = new JSONObject(extra);
                            if(jsonObject.has("type"))
                                queryModel.setPageSize(jsonObject.getInt("type"));
                            if(jsonObject.has("title"))
                                queryModel.setKeyword(jsonObject.getString("title"));
                            if(jsonObject.has("content"))
                                queryModel.setRegion(jsonObject.getString("content"));
                        }
                    }
                    EventBus.getDefault().post(queryModel);
                }
            } catch (Exception e) {
                // Any exception, from the request, the parsing or the JSON reads, replaces
                // whatever was set with the generic failure text and "ER". The post at the end of
                // the try is then skipped, so only this event goes out.
                queryModel.setMessage(RootApplication.getInstance().getApplicationContext()
                        .getResources().getString(R.string.getdatefail));
                queryModel.setResult("ER");
                EventBus.getDefault().post(queryModel);
            }
        } else {
            // Offline, the request is skipped and the no-network text is reported.
            queryModel
                    .setMessage(RootApplication.getInstance().getApplicationContext()
                            .getResources().getString(R.string.networkNotAvailable));
            queryModel.setResult("ER");
            EventBus.getDefault().post(queryModel);
        }
    }
}

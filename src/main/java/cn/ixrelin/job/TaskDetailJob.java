/*
 * Loads one order's details by order number and posts them as an OrderItemModel on the EventBus.
 * onRun() fills the model on one path and posts it once at the end. An OK reply's extra string is
 * parsed as a JSON object and turned into an order by OrderParser.parseOrder. A non-OK reply
 * passes the server's label and value through with no order. No network, a blank reply or any
 * exception give status ER with a localized message.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.business.order.model.OrderParser;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TaskDetailJob extends Job
{
    /**
     * Sent unchanged as the orderNumber form field.
     */
    public String orderNumber ="";
    public TaskDetailJob(String orderNumber)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.orderNumber =orderNumber;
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
        OrderItemModel taskModel  =new OrderItemModel("" ,"");
        if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            taskModel.setStatus("ER");
        }
        else 
        {
            try
            {
                List nvps = new ArrayList();
                nvps.add(new BasicNameValuePair("orderNumber", orderNumber));
                String postUrl = ApiUrls.taskDetail;
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("TaskDetailJob", " jsonResult=" + jsonResult);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    if (ci != null && "OK".equalsIgnoreCase(ci.label))
                    {
                        OrderParser parser=new OrderParser();
                        // extra must be a JSON object string. A failed cast or a JSONException
                        // lands in the catch and turns the event into an ER fetch failure.
                        taskModel.setOrder(parser.parseOrder(new JSONObject((String)ci.extra)));
                        taskModel.setMessage(ci.value);
                        taskModel.setStatus(ci.label);
                    }
                    else
                    {
                        // A null ci reaches here and throws on ci.value, which the catch reports
                        // as a fetch failure.
                        taskModel.setMessage(ci.value);
                        taskModel.setStatus(ci.label);
                    }
                }
                else
                {
                    taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    taskModel.setStatus("ER");
                }
            }
            catch (Exception tex)
            {
                taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                taskModel.setStatus("ER");
            }
        }
        // Shared post for every path, so each run delivers one event of the same model type
        // whatever happened.
        EventBus.getDefault().post(taskModel);
    }
}

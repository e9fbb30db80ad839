/*
 * Searches the user's tasks by keyword and delivers one page of results as a TaskListModel on the
 * EventBus. onRun() fills the model on one of several paths, and every path reaches the single
 * post at the end. The request goes to the myTasks URL with the SEARCH filter name. An OK reply's
 * extra is parsed by OrderParser into the item list, and every other outcome leaves items null.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.business.order.model.OrderParser;
import cn.ixrelin.net.event.TaskListModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.OrderFilter;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SearchTaskJob extends Job
{
    String keyWord;
    /**
     * Sent unchanged as the index form field; the job neither checks nor converts it.
     */
    public String pageIndex="";
    public SearchTaskJob(String pageIndex,String keyWord)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.pageIndex=pageIndex;
        this.keyWord=keyWord;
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
        TaskListModel taskModel  =new TaskListModel("" ,"");
        // Without network no request is made: items are null and the message uses the
        // network-unavailable text.
        if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext()))
        {
            taskModel.setItems((ArrayList)null);
            taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            taskModel.setStatus("ER");
        }
        else
        {
            try
            {
                List nvps = new ArrayList();
                nvps.add(new BasicNameValuePair("index", pageIndex));
                nvps.add(new BasicNameValuePair("searchField", keyWord ));
                // The filter is sent by its enum name, so renaming OrderFilter.SEARCH changes the
                // request.
                nvps.add(new BasicNameValuePair("taskListType", OrderFilter.SEARCH.name()));
                String postUrl = ApiUrls.myTasks;
                DebugLog.log("SearchTaskJob", " keyWord="+ keyWord+ "index="+ pageIndex);
                String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
                if (!StringUtils.isBlank(jsonResult))
                {
                    DebugLog.log("SearchTaskJob", " jsonResult=" + jsonResult);
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    // A null ci skips this branch and then throws on ci.value below, which the
                    // catch reports as a fetch failure.
                    if (ci != null && "OK".equalsIgnoreCase(ci.label))
                    {
                        OrderParser parser=new OrderParser();
                        ArrayList orderList=(ArrayList) parser.parse(ci.extra);
                        taskModel.setItems(orderList);
                        taskModel.setMessage(ci.value);
                        taskModel.setStatus(ci.label);
                    }
                    else
                    {
                        // A non-OK reply passes the server's label and value through and keeps
                        // items null.
                        taskModel.setItems((ArrayList)null);
                        taskModel.setMessage(ci.value);
                        taskModel.setStatus(ci.label);
                    }
                }
                else
                {
                    taskModel.setItems((ArrayList)null);
                    taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    taskModel.setStatus("ER");
                }
            }
            catch (Exception tex)
            {
                taskModel.setItems((ArrayList)null);
                taskModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                taskModel.setStatus("ER");
            }
        }
        // Posted after the try block, so the no-network, success, server-error and exception paths
        // all deliver the same model type.
        EventBus.getDefault().post(taskModel);
    }
}

/*
 * Requests one page of the user's tasks for a given OrderFilter and posts the outcome as a
 * RouteModel on the default EventBus. onRun sends the page cursor, the page size and the filter
 * name. On an OK reply it parses the payload with OrderParser into the route list. Every branch
 * sets the routes, message and status, and a single post at the end delivers them.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.order.model.OrderParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.RouteModel;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.OrderFilter;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TaskListJob extends Job {
    /**
     * Page cursor sent as the index field. It is passed through as given, and the server decides
     * what it means.
     */
    public String index = "";
    public int pageSize = 0;
    /**
     * Sent as taskListType using its enum name and copied into the event, so subscribers can tell
     * which filter's list arrived.
     */
    OrderFilter taskType;

    public TaskListJob(String index, int pagesize, OrderFilter type) {
        // Not network-gated and not persistent in the queue, so connectivity is checked inside
        // onRun.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false)
                .setPersistent(false));
        this.index = index;
        this.pageSize = pagesize;
        this.taskType = type;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() {
        RouteModel e=new RouteModel("","");
        e.setOrderFilter(taskType);
        String result = null;
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance()
                .getApplicationContext())) {
            try {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("index", this.index));
                params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
                params.add(new BasicNameValuePair("taskListType", taskType.name()));
                result = HttpHelper.postForm(ApiUrls.myTasks,params.toArray(new BasicNameValuePair[params.size()]));
                // The raw reply is logged before the blank check, so a null or empty reply is
                // logged too.
                DebugLog.log("TaskListJob", "jsonResult=" + result);
                if (!StringUtils.isBlank(result)) {
                    ChoiceItem item = new ResponseParser().parse(result);
                    // A case-insensitive OK fills the routes from OrderParser; the payload is cast
                    // to ArrayList for setRoutes.
                    if (item != null
                            && "OK"
                            .equalsIgnoreCase(item.label)) {
                        e.setRoutes((ArrayList) new OrderParser().parse(item.extra));
                        e.setMessage(item.value);
                        e.setStatus(item.label);
                    } else {
                        // Any other label clears the routes and passes the server's message and
                        // status through, so the UI can show the server's reason.
                        e.setRoutes(null);
                        e.setMessage(item.value);
                        e.setStatus(item.label);
                    }
                } else {
                    e.setRoutes(null);
                    e.setMessage(RootApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getString(R.string.getdatefail));
                    e.setStatus("ER");
                }
            } catch (Exception e1) {
                e.setRoutes(null);
                e.setMessage(RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.getdatefail));
                e.setStatus("ER");
            }
        } else {
            e.setRoutes(null);
            e.setMessage(RootApplication.getInstance()
                    .getApplicationContext().getResources()
                    .getString(R.string.networkNotAvailable));
            e.setStatus("ER");
        }
        // Reached from every branch, so each run posts exactly one RouteModel.
        EventBus.getDefault().post(e);
    }

}

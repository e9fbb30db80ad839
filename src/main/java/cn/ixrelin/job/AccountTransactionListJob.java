/*
 * Fetches a list of account transactions of one BalanceDetailType from the server and reports the
 * result as a DetailModel posted on the default EventBus. onRun first checks connectivity, then
 * posts a form with the type name and ceilId. It parses the reply envelope into a ChoiceItem and,
 * when the label is OK, picks a list parser by type. Every path returned from onRun posts the
 * model: a network error, the server's status and message, or a generic failure.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.JsonParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.DetailModel;
import cn.ixrelin.model.BalanceDetailType;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountTransactionListJob extends Job {

    /**
     * Chooses both the transType form value and which JsonParser method turns the payload into a
     * list.
     */
    private BalanceDetailType transType;
    int ceilId;

    public AccountTransactionListJob(int ceilId, BalanceDetailType transType) {
        // requiresNetwork(false) lets the queue run the job without waiting for connectivity,
        // which is why onRun makes its own network check. setPersistent(false) means a queued job
        // is not kept across a process restart.
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        this.ceilId = ceilId;
        this.transType = transType;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The queue never reruns this job after a throw; onRun catches its own request and parse
        // failures and reports them as an ER event instead.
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
        // The model is tagged with transType and ceilId before any request, so even error events
        // tell subscribers which query they answer.
        DetailModel e = new DetailModel("", "");
        e.setTransType(transType);
        e.setCeilId(ceilId);
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication
                    .getInstance())) {
                e.setStatus("ER");
                e.setMessage(RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(e);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("transType", transType.name()));
            params.add(new BasicNameValuePair(
                    "ceilId", String.valueOf(ceilId)));

            String s = HttpHelper.postForm(ApiUrls.accountTransactions, params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(s)) {
                DebugLog.log("AccountTransactionListJob", "AccountTransactionListJob=" + s);
                // The envelope's label becomes the event status, value the message, and extra is
                // handed to the list parser.
                final ChoiceItem item = new ResponseParser().parse(s);
                e.setStatus(item.label);
                e.setMessage(item.value);
                // The match ignores case, so "ok" also counts. For example, label OK with
                // transType CONSUME fills the list from parseOrders. A type not named below leaves
                // the list unset while the status still reads OK.
                if (item != null
                        && "OK"
                        .equalsIgnoreCase(item.label)) {
                    JsonParser parser = new JsonParser();
                    if (transType == BalanceDetailType.REFUND) {
                        e.setList(parser.parseTransactions(item.extra));
                    } else if (transType == BalanceDetailType.RECHARGE) {
                        e.setList(parser.parseBalanceItems(item.extra));
                    } else if (transType == BalanceDetailType.CONSUME) {
                        e.setList(parser.parseOrders(item.extra));
                    }
                }
                EventBus.getDefault().post(e);
                return;
            }
        } catch (Exception e1) {

        }
        // Reached on a blank response or on any exception caught above; it overwrites any status
        // already copied from the envelope with ER and the generic failure text.
        e.setStatus("ER");
        e.setMessage(RootApplication.getInstance()
                .getApplicationContext().getResources()
                .getString(R.string.getdatefail));
        EventBus.getDefault().post(e);
    }

}

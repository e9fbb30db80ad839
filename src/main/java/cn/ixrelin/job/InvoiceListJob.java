/*
 * Fetches one page of invoices and posts the result as an ArrayModel. The model is filled from the
 * server's status label and message. On "OK", InvoiceParser turns the reply's extra data into a
 * map whose "invoiceList" and "remain" entries become the list and the remaining count. A missing
 * network posts an "ER" event at once; a blank reply or any exception falls through to one generic
 * failure post at the end.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.InvoiceParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.ArrayModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取发票列表
 *
 */
public class InvoiceListJob extends Job {

    /**
     * 当前页码
     */
    private int page;

    /**
     * The page number is sent unchanged as the "page" form field.
     */
    public InvoiceListJob(int pages) {
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        this.page = pages;

    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg0) {

        // false: the queue does not rerun the job; every failure is reported as an "ER" event
        // instead.
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRun() {
        // url carries the status and title the message, as in the other list events.
        ArrayModel arrayModel = new ArrayModel("", "");
        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                arrayModel.setUrl("ER");
                arrayModel.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.networkNotAvailable));
                EventBus.getDefault().post(arrayModel);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("page", String.valueOf(page)));

            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.invoiceList,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {

                DebugLog.log("InvoiceListJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem info = parser.parse(jsonResult);
                // Status and message are copied before the null check, so a null parse result
                // throws here and the catch routes it to the failure post.
                arrayModel.setUrl(info.label);
                arrayModel.setTitle(info.value);
                if (info != null && "OK".equalsIgnoreCase(info.label)) {
                    InvoiceParser invoiceParser = new InvoiceParser();
                    HashMap<String, Object> datas = invoiceParser.parse(info.extra);
                    // Either key may be absent; the model then keeps the list or remain it was
                    // created with.
                    if (datas.containsKey("invoiceList")) {
                        arrayModel.setList((ArrayList) datas.get("invoiceList"));
                    }
                    if (datas.containsKey("remain")) {
                        // The value must be an Integer, or the cast throws and the generic failure
                        // event is posted in place of this one.
                        arrayModel.setRemain((Integer) datas.get("remain"));
                    }
                }
                EventBus.getDefault().post(arrayModel);


                // Returning skips the fallback post below.
                return;
            }
        } catch (Exception e) {

        }
        // Reached only after a blank reply or a caught exception.
        arrayModel.setUrl("ER");
        arrayModel.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
                .getString(R.string.getdatefail));
        EventBus.getDefault().post(arrayModel);
    }

}

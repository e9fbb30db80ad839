/*
 * Submits an invoice request built from a DeliveryOrder and reports the server's answer as an
 * AmountModel. onRun checks connectivity, copies the order's getters onto the invoice form fields,
 * posts the form and, on an "OK" label, parses the reply's extra string as a BigDecimal amount. A
 * non-OK label posts the server's message with a null amount. A blank reply or any exception falls
 * through to one generic failure event.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.net.event.AmountModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 申请发票
 *
 */
public class InvoiceSubmitJob extends Job {

    /**
     * 提交发票
     */
    private DeliveryOrder order;

    public InvoiceSubmitJob(DeliveryOrder order) {
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        // The order is read only inside onRun, when the form is built.
        this.order = order;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg0) {

        // false: the queue does not rerun after a throwable; failures surface only as "ER" events.
        return false;
    }

    @Override
    public void onRun() {

        try {
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {

                AmountModel amount = new AmountModel(RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.networkNotAvailable), "ER", null);
                EventBus.getDefault().post(amount);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Each form key is filled from the getter on its own line, with pairings such as
            // zipcode from getReceiverName and invoiceContent from getWeight.
            params.add(new BasicNameValuePair("amount", String.valueOf(order.getPrice())));
            params.add(new BasicNameValuePair("type", String.valueOf(order.getSenderType())));
            params.add(new BasicNameValuePair("title", String.valueOf(order.getRemark())));
            params.add(new BasicNameValuePair("receiver", String.valueOf(order.getSenderName())));
            params.add(new BasicNameValuePair("address", String.valueOf(order.getSenderAddress())));
            params.add(new BasicNameValuePair("mobile", String.valueOf(order.getSenderPhone())));
            params.add(new BasicNameValuePair("zipcode", String.valueOf(order.getReceiverName())));
            params.add(new BasicNameValuePair("deliveryWay", String.valueOf(order.getDeliveryType())));
            params.add(new BasicNameValuePair("invoiceContent", String.valueOf(order.getWeight())));
            // demo is the one field passed without String.valueOf.
            params.add(new BasicNameValuePair("demo", order.getDeliveryTime()));

            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.invoiceSubmit,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {

                DebugLog.log("InvoiceJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem info = parser.parse(jsonResult);

                // AmountModel takes message, status and amount in that order; extra must be a
                // decimal string, or the cast or BigDecimal parse throws and the generic failure
                // event goes out instead.
                if (info != null && "OK".equalsIgnoreCase(info.label)) {
                    BigDecimal amout = new BigDecimal((String) info.extra);
                    AmountModel amount = new AmountModel(info.value, info.label, amout);
                    EventBus.getDefault().post(amount);
                } else {
                    // A null parse result throws on info.value and is turned into the failure post
                    // below.
                    AmountModel amount = new AmountModel(info.value, info.label, null);
                    EventBus.getDefault().post(amount);
                }
                // Returning skips the fallback; only a blank reply or a caught exception reaches
                // it.
                return;
            }
        } catch (Exception e) {

        }
        // Shared failure event for a blank reply and for any exception raised while building,
        // sending or parsing.
        AmountModel amount = new AmountModel(RootApplication.getInstance().getApplicationContext().getResources()
                .getString(R.string.getdatefail), "ER", null);
        EventBus.getDefault().post(amount);
    }

}

/*
 * Sends an update for an existing invoice order and reports the outcome as an OrderModel. onRun
 * maps the DeliveryOrder onto the same form fields as the invoice submit, plus the order number as
 * "uuid", and posts them to the update endpoint. On an "OK" label the event carries the parsed
 * amount, the order and the business type; other labels carry only the message and status. No
 * network posts "ER" at once; a blank reply or any exception falls through to one generic failure
 * post.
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
import cn.ixrelin.net.event.OrderModel;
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
 * 提交订单
 *
 */
public class OrderSubmitJob extends Job {

    /**
     * 提交订单
     */
    private DeliveryOrder order;
    /**
     * Not sent to the server; it is only echoed back on the success event.
     */
    private int businessType;

    public OrderSubmitJob(DeliveryOrder order, int businessType) {
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        this.order = order;
        this.businessType = businessType;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg0) {

        // false: the queue does not rerun the job; each failure becomes an "ER" event.
        return false;
    }

    @Override
    public void onRun() {

        try {
            // This local named order shadows the field only inside this block; the field is used
            // again below.
            if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
                OrderModel order = new OrderModel(RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.networkNotAvailable), "ER");
                EventBus.getDefault().post(order);
                return;
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // uuid comes from getOrderNo; the other keys follow the same getter pairings as the
            // invoice submit, such as zipcode from getReceiverName.
            params.add(new BasicNameValuePair("uuid", order.getOrderNo()));
            params.add(new BasicNameValuePair("amount", String.valueOf(order.getPrice())));
            params.add(new BasicNameValuePair("type", String.valueOf(order.getSenderType())));
            params.add(new BasicNameValuePair("title", String.valueOf(order.getRemark())));
            params.add(new BasicNameValuePair("receiver", String.valueOf(order.getSenderName())));
            params.add(new BasicNameValuePair("address", String.valueOf(order.getSenderAddress())));
            params.add(new BasicNameValuePair("mobile", String.valueOf(order.getSenderPhone())));
            params.add(new BasicNameValuePair("zipcode", String.valueOf(order.getReceiverName())));
            params.add(new BasicNameValuePair("deliveryWay", String.valueOf(order.getDeliveryType())));
            params.add(new BasicNameValuePair("invoiceContent", String.valueOf(order.getWeight())));
            params.add(new BasicNameValuePair("demo", order.getDeliveryTime()));

            String jsonResult = HttpHelper.postForm(Constants.ApiUrls.invoiceUpdate,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {

                DebugLog.log("InvoiceJob", "jsonResult=" + jsonResult);
                ResponseParser parser = new ResponseParser();
                ChoiceItem info = parser.parse(jsonResult);

                // extra must be a decimal string, or the cast or BigDecimal parse throws and the
                // generic failure event is posted instead.
                if (info != null && "OK".equalsIgnoreCase(info.label)) {
                    BigDecimal amout = new BigDecimal((String) info.extra);
                    // The five-argument constructor is used only on success and passes along the
                    // same order object that was sent.
                    OrderModel order1 = new OrderModel(info.value, info.label, amout, order, businessType);
                    EventBus.getDefault().post(order1);
                } else {
                    // The two-argument form carries message and status only; a null parse result
                    // throws on info.value and ends in the failure post.
                    OrderModel order1 = new OrderModel(info.value, info.label);
                    EventBus.getDefault().post(order1);
                }
                return;
            }
        } catch (Exception e) {

        }
        // Reached after a blank reply or a caught exception; this local order again shadows the
        // field.
        OrderModel order = new OrderModel(RootApplication.getInstance().getApplicationContext().getResources()
                .getString(R.string.getdatefail), "ER");
        EventBus.getDefault().post(order);
    }

}

/*
 * Sends a new task order to the server's place endpoint. It posts a ContactModel on the default
 * EventBus with the reply's message, label and a BalanceInfo parsed from its extra. Each form key
 * is filled from the Order field written beside it, and those fields often carry other names. For
 * example, taskNumber comes from createTime and fromCity from payInfo, so go by the pairs rather
 * than the names when changing them. Each failure path posts a ContactModel with ER and no info.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.BalanceInfo;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.ContactModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PlaceTaskJob extends Job {

    /**
     * The order to place, read only while onRun builds the form.
     */
    Order placeTask;

    public PlaceTaskJob(Order place) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.placeTask = place;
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
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("taskNumber", placeTask.createTime));
            pairs.add(new BasicNameValuePair("fromAdddress", placeTask.couponInfo));
            pairs.add(new BasicNameValuePair("fromDetailAdddress", placeTask.transId));
            pairs.add(new BasicNameValuePair("fromCity", placeTask.payInfo));
            pairs.add(new BasicNameValuePair("fromName", placeTask.pickupAddress));
            pairs.add(new BasicNameValuePair("fromMobile", placeTask.deliveryAddress));
            pairs.add(new BasicNameValuePair("fromLatitude", String.valueOf(placeTask.price)));
            pairs.add(new BasicNameValuePair("fromLongitude", String.valueOf(placeTask.distance)));
            pairs.add(new BasicNameValuePair("goodspay", String.valueOf(placeTask.orderType)));
            // travelWay is sent only when courierInfo is set, taking the value of its page size.
            if (placeTask.courierInfo != null) {
                pairs.add(new BasicNameValuePair("travelWay", String.valueOf(placeTask.courierInfo.getPageSize())));
            }

            pairs.add(new BasicNameValuePair("toAdddress", placeTask.receiverName));
            pairs.add(new BasicNameValuePair("toDetailAdddress", placeTask.senderPhone));
            pairs.add(new BasicNameValuePair("toCity", placeTask.senderName));
            pairs.add(new BasicNameValuePair("toName", placeTask.receiverPhone));
            pairs.add(new BasicNameValuePair("toMobile", placeTask.remark));
            pairs.add(new BasicNameValuePair("toLatitude", String.valueOf(placeTask.latitude)));
            pairs.add(new BasicNameValuePair("toLongitude", String.valueOf(placeTask.longitude)));
            pairs.add(new BasicNameValuePair("goodsName", placeTask.district));
            pairs.add(new BasicNameValuePair("demo", placeTask.status));
            pairs.add(new BasicNameValuePair("taskStatus", String.valueOf(placeTask.rating)));
            pairs.add(new BasicNameValuePair("appointmentDate", String.valueOf(placeTask.userId)));
            // The three coupon fields are sent only when the detail's coupon amount is above zero;
            // zero or a negative amount omits all of them. This runs before the try, so an
            // exception from getDetail() here escapes onRun without an event.
            if (placeTask.getDetail().getCouponAmount() > 0) {
                pairs.add(new BasicNameValuePair("couponTypeId", String.valueOf(placeTask.getDetail().getPosition())));
                pairs.add(new BasicNameValuePair("couponAmount", String.valueOf(placeTask.getDetail().getCouponAmount())));
                pairs.add(new BasicNameValuePair("couponId", placeTask.getDetail().getCouponCode()));
            }

            // Night fee and addition are always sent, whether or not a coupon applies.
            pairs.add(new BasicNameValuePair("nightFee", placeTask.getDetail().getPointer() + ""));
            pairs.add(new BasicNameValuePair("addition", placeTask.getDetail().getUStatus() + ""));
            try {
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.place, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("PlaceTaskJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);
                    // BalanceInfo is parsed from extra whatever the label, so an ER reply still
                    // carries an info object. Any exception from the cast or the parse goes to the
                    // catch and posts ER with null info.
                    BalanceInfo info = new BalanceInfo();
                    info.parse((String) choice.extra);
                    // The arguments go in the order message, label, info, the same order the error
                    // posts below use.
                    EventBus.getDefault().post(new ContactModel(choice.value, choice.label, info));
                } else {
                    EventBus.getDefault().post(new ContactModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER", null));
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new ContactModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail), "ER", null));
            }
        } else {
            EventBus.getDefault().post(new ContactModel(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable), "ER", null));
        }
    }

}

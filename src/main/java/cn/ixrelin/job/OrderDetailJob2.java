/*
 * Requests data for one order from ApiUrls.createCouponActivity and posts it as a DetailModel2
 * event. onRun() fills the model on every branch (no network, blank reply, server reply or
 * exception) and posts it once at the end, so each run produces one event. On an "OK" reply,
 * ShareParser turns the extra into the detail, and the detail's title is then overwritten with the
 * order number.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.ShareParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.DetailModel2;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class OrderDetailJob2 extends Job {
	/**
	 * The "" default is always replaced by the constructor's argument, which may be null.
	 */
	public String orderNumber = "";
    /**
     * Never sent to the server. It only tags the event.
     */
    int statusCode;
	public OrderDetailJob2(String orderId,int status) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.orderNumber = orderId;
        statusCode = status;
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
		DetailModel2 detailModel = new DetailModel2("", "");
        // The request type is set before the network check so subscribers also see it on error results.
        detailModel.setRequestType(statusCode);
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			try {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("orderNumber", orderNumber));
				String jsonResult = HttpHelper.postForm(
						ApiUrls.createCouponActivity, params.toArray(new BasicNameValuePair[params
								.size()]));
				if (StringUtils.isBlank(jsonResult)) {
					detailModel
							.setMessage(RootApplication
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getString(
											R.string.getdatefail));
					detailModel.setResult("ER");
				} else {
					DebugLog.log("CCpActivityJob", " jsonResult=" + jsonResult);
                    ChoiceItem text = new ResponseParser()
                    .parse(jsonResult);
                    // Case-sensitive, unlike the equalsIgnoreCase checks elsewhere. A null parse
                    // result throws here and is handled by the catch.
                    if (text.label.equals("OK")) {
                        detailModel.setDetail(new ShareParser().parse(text.extra));
                        // The parser may return no detail, and only a non-null one gets the order
                        // number as its title.
                        if(detailModel.getDetail() != null)
                            detailModel.getDetail().setTitle(orderNumber);
                    }
                    // Message and label are copied for any reply, so a non-OK answer passes the
                    // server's own text through.
                    detailModel.setMessage(text.value);
                    detailModel.setResult(text.label);
				}
			} catch (Exception e) {
				// Any exception during the request or parsing leaves the generic failure text with
				// "ER".
				detailModel
						.setMessage(RootApplication
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(
										R.string.getdatefail));
				detailModel.setResult("ER");
			}
		} else {
			// Offline, no request is made and the no-network text is set.
			detailModel
					.setMessage(RootApplication
							.getInstance()
							.getApplicationContext()
							.getResources()
							.getString(
									R.string.networkNotAvailable));
			detailModel.setResult("ER");
		}
		// The single post point: every branch above only fills in the model.
		EventBus.getDefault().post(detailModel);

	}
}

/*
 * Requests a cost pre-estimate for an order and reports it as one ProfileModel event on the
 * default EventBus. The request matches the one ComputeCostsJob sends to the same calculate URL,
 * plus a precompuflag field. The reply goes through ResponseParser, and an "OK" label has its
 * extra payload turned into the profile by PriceParser. The server message is stored as title and
 * the status label as url. Failures set url to "ER" and title to a string resource, and a single
 * post at the end covers every branch.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.model.PriceParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.ProfileModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CostEstimationJob extends Job {
	private Order order;
	public CostEstimationJob(Order order) {
		// Short delay, no queue-level network requirement since onRun checks it, held in memory
		// only.
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.order = order;
	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onAdded() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable e) {
		// No retries; request and parse errors are caught inside onRun and turned into an ER
		// event.
		return false;
	}

	@Override
	public void onRun() {
		// Starts with empty title and url; each branch below overwrites both before the post.
		ProfileModel profileModel = new ProfileModel("","");
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// Same positional mapping of Order fields to form keys as ComputeCostsJob, e.g.
			// from_lng takes order.distance. Keep both jobs in step if one changes.
			plist.add(new BasicNameValuePair("taskNumber", order.createTime));
			plist.add(new BasicNameValuePair("city", order.payInfo));
			plist.add(new BasicNameValuePair("weight", String.valueOf(order.priority)));
			plist.add(new BasicNameValuePair("fromAddress", order.couponInfo));
			plist.add(new BasicNameValuePair("toAddress", order.receiverName));
			plist.add(new BasicNameValuePair("from_lat", String.valueOf(order.price)));
			plist.add(new BasicNameValuePair("from_lng", String.valueOf(order.distance)));
			plist.add(new BasicNameValuePair("to_lat", String.valueOf(order.latitude)));
			plist.add(new BasicNameValuePair("to_lng", String.valueOf(order.longitude)));
			plist.add(new BasicNameValuePair("taskStatus", String.valueOf(order.rating)));
			plist.add(new BasicNameValuePair("appointmentDate", String.valueOf(order.userId)));
			// This extra field is the only difference from the request ComputeCostsJob sends.
			plist.add(new BasicNameValuePair("precompuflag", "1"));
			String jsonResult = "";
			try {
				jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.calculate, plist.toArray(new BasicNameValuePair[plist.size()]));
				DebugLog.log("CostEstimationJob", " jsonResult=" + jsonResult);
				if (!StringUtils.isBlank(jsonResult)) {
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser
							.parse(jsonResult);
					if (choiceItem != null) {
						// Only a case-insensitive "OK" label gets a parsed price attached as the
						// profile.
						if("OK".equalsIgnoreCase(choiceItem.label)){
							PriceParser priceParser = new PriceParser();
							Object extraData = choiceItem.extra;
							profileModel.setProfile(priceParser.parse(extraData));
						}
					}
					// Message goes into title and status label into url, so subscribers read
					// getUrl() for "OK" or "ER", not the title.
					profileModel.setTitle(choiceItem.value);
					profileModel.setUrl(choiceItem.label);
				} else {
					// A blank reply is reported with the getdatefail text and status "ER".
					profileModel.setTitle(
									RootApplication.getInstance().getApplicationContext()
									.getResources().getString(R.string.getdatefail));
					profileModel.setUrl("ER");
				}
			} catch (Exception e) {
				// Request, parse and price-parse errors all end here with getdatefail, overwriting
				// any title or url already set.
				profileModel.setTitle(RootApplication.getInstance()
						.getApplicationContext().getResources()
						.getString(R.string.getdatefail));
				profileModel.setUrl("ER");
			}
		} else {
			// No connectivity: no request is sent and the title carries networkNotAvailable.
			profileModel.setTitle(RootApplication.getInstance()
					.getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable));
			profileModel.setUrl("ER");
		}
		// Posted once from the worker thread whatever branch ran.
		EventBus.getDefault().post(profileModel);
	}

}

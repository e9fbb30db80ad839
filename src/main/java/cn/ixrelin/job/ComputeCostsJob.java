/*
 * Sends an order's details as a form to the calculate endpoint on a job-queue worker and reports
 * the outcome by posting one UserInfo event on the default EventBus. onRun builds eleven
 * name/value pairs from the Order and sends them with HttpHelper.postForm. ResponseParser turns
 * the reply into a ChoiceItem, and when its label is "OK" PriceParser turns the extra payload into
 * the profile. No network, a blank reply and an exception each lead to name "ER" with a string
 * resource as the token. All branches meet at the single post at the end.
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
import cn.ixrelin.net.event.UserInfo;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ComputeCostsJob extends Job {
	private Order order;
	public ComputeCostsJob(Order order) {
		// Short delay, no queue-level network requirement because onRun checks connectivity
		// itself, and not persistent, so a pending job is held in memory only.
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
		// Failures are not retried; onRun catches errors from the request and parsing itself so
		// that the subscriber still gets an event.
		return false;
	}

	@Override
	public void onRun() {
		// One result object; whichever branch runs fills it in before the single post at the end.
		UserInfo userInfo = new UserInfo();
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance()
				.getApplicationContext())) {
			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// Form keys are filled from Order fields by position, not by matching names:
			// taskNumber takes order.createTime, city takes order.payInfo, from_lat takes
			// order.price. Keep this pairing when changing either side.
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
			String jsonResult = "";
			try {
				jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.calculate, plist.toArray(new BasicNameValuePair[plist.size()]));
				DebugLog.log("ComputaCostsJob", " jsonResult=" + jsonResult);
				// A blank reply takes the same "ER" path as a thrown exception.
				if (!StringUtils.isBlank(jsonResult)) {
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser
							.parse(jsonResult);
					if (choiceItem != null) {
						// Only a case-insensitive "OK" label gets a parsed price; any other label
						// still reaches the subscriber through setName and setToken below.
						if("OK".equalsIgnoreCase(choiceItem.label)){
							PriceParser priceParser = new PriceParser();
							Object extraData = choiceItem.extra;
							userInfo.setProfile(priceParser.parse(extraData));
						}
					}
					// Label and value are copied for every parsed reply, OK or not, so the
					// subscriber tells success from failure by the name.
					userInfo.setName(choiceItem.label);
					userInfo.setToken(choiceItem.value);
				} else {
					userInfo.setName("ER");
					userInfo
							.setToken(RootApplication.getInstance().getApplicationContext()
									.getResources().getString(R.string.getdatefail));
				}
			} catch (Exception e) {
				// Any exception from the request or either parser is folded into the same ER
				// result as a blank reply.
				userInfo.setName("ER");
				userInfo.setToken(RootApplication.getInstance()
						.getApplicationContext().getResources()
						.getString(R.string.getdatefail));
			}
		} else {
			// Without connectivity no request is made, and the token carries the
			// networkNotAvailable text instead of getdatefail.
			userInfo.setName("ER");
			userInfo.setToken(RootApplication.getInstance()
					.getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable));
		}
		// Posted from the job's worker thread, so subscribers that touch views need main-thread
		// delivery.
		EventBus.getDefault().post(userInfo);
	}

}

/*
 * Fetches the detail of one coupon activity and reports it as a ContactModel2 event. The caller's
 * dataUniqueId and status are echoed on the event as nickname and sortOrder before any request, so
 * even failures carry them. A non-blank reply copies the label, message and an optional note from
 * the JSON extra payload. Every failure path posts the same object with url "ER" and no title set.
 * Each branch posts its own event instead of sharing one post at the end.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.business.notify.NotifyMessage;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.ContactModel2;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CouponActivityDetailJob extends Job {
	/**
	 * Request inputs: both ids are sent to the server, and dataUniqueId and status are also
	 * returned on the event.
	 */
	String dataUniqueId,couponActivityId;
	int status;

	public CouponActivityDetailJob(String dataUniqueId,String couponActivityId, int status) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.couponActivityId = couponActivityId;
		this.dataUniqueId = dataUniqueId;
		this.status = status;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable e) {
		return false;
	}

	@Override
	public void onRun() {
		ContactModel2 contactModel = new ContactModel2("","");
		// Set before the network check so every posted event, success or failure, carries the
		// caller's id and status.
		contactModel.setNickname(dataUniqueId);
		contactModel.setSortOrder(status);
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// Only the two ids are sent; status stays local and is never part of the request.
			plist.add(new BasicNameValuePair("couponActivityId", couponActivityId));
			plist.add(new BasicNameValuePair("dataUniqueId", dataUniqueId));
			String jsonResult = "";
			try {
				jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.couponActivity,
						plist.toArray(new BasicNameValuePair[plist
								.size()]));
				if (!StringUtils.isBlank(jsonResult)) {
					DebugLog.log("CouponActivityJob", " jsonResult=" + jsonResult);
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser.parse(jsonResult);
					contactModel.setUrl(choiceItem.label);
					contactModel.setTitle(choiceItem.value);
					// The extra payload must be a String holding a JSON object; any other type or
					// malformed JSON throws and lands in the ER branch below.
					JSONObject jsonObject = new JSONObject((String)choiceItem.extra);
					// note is optional; without it the address keeps whatever the constructor
					// left.
					if(jsonObject.has("note")){
						contactModel.setAddress(jsonObject.getString("note"));
					}
					// Success is posted here inside the try, so the catch below handles only
					// failures that happen before this point.
					EventBus.getDefault().post(contactModel);
					// the message object is not kept anywhere
					new NotifyMessage().title = "速达";
				}else{
					contactModel.setUrl("ER");
					EventBus.getDefault().post(contactModel);
				}
			} catch (Exception e) {
				// Any request, parse or JSON failure posts "ER", overwriting a label that may
				// already have been copied above.
				contactModel.setUrl("ER");
				EventBus.getDefault().post(contactModel);
			}
		} else {
			// No connectivity posts "ER" without a request; the title stays as the constructor
			// left it.
			contactModel.setUrl("ER");
			EventBus.getDefault().post(contactModel);
		}
	}

}

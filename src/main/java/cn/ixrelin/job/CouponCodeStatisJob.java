/*
 * Fetches coupon statistics for a list type and posts them as one LabeledItems event labelled with
 * that type. For the BINDORDER type the order amount and task number are added to the request;
 * other types send only couponListType. The reply's message and label go into title and url, and
 * on "OK" CouponParser turns the extra payload into the item list. A single post at the end covers
 * every branch.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.CouponParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.LabeledItems;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.CouponScope;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CouponCodeStatisJob extends Job {
	String couponListType;
	/**
	 * Sent only for the BINDORDER list type.
	 */
	int amount;
	String taskNumber;

	public CouponCodeStatisJob(int amount,String taskNumber,String couponListType) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.amount = amount;
		this.taskNumber = taskNumber;
		this.couponListType = couponListType;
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
		LabeledItems labeledItems = new LabeledItems();
		// The requested type is echoed as the label on every event, so subscribers can tell
		// results for different list types apart.
		labeledItems.setLabel(couponListType);
		try {
			if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
				List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
				// Compared with the enum constant's name(), so the type must match it exactly,
				// case included; a null type throws and is reported as "ER".
				if(couponListType.equals(CouponScope.BINDORDER.name())){
					plist.add(new BasicNameValuePair("amount", String.valueOf(amount)));
					plist.add(new BasicNameValuePair("taskNumber", taskNumber));
				}
				// Always sent, after the two optional fields.
				plist.add(new BasicNameValuePair("couponListType", couponListType));
				String jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.userCouponStatis,
						plist.toArray(new BasicNameValuePair[plist.size()]));
				// A blank reply sets neither title nor url, so the event goes out with only its
				// label and whatever the LabeledItems constructor leaves.
				if (!StringUtils.isBlank(jsonResult)) {
					DebugLog.log("CouponCodeListJob", "CouponCodeStatisListJob="
							+ jsonResult);
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser.parse(jsonResult);
					labeledItems.setTitle(choiceItem.value);
					labeledItems.setUrl(choiceItem.label);
					if (choiceItem != null) {
						// Only a case-insensitive "OK" gets items; other labels leave the list
						// unset.
						if ("OK".equalsIgnoreCase(choiceItem.label)) {
							CouponParser couponParser = new CouponParser();
							ArrayList list = (ArrayList) couponParser.parse(choiceItem.extra);
							labeledItems.setItems(list);
						}
					}
				}
			}else{
				// No connectivity: no request, url "ER".
				labeledItems.setTitle(RootApplication
						.getInstance().getApplicationContext().getResources()
						.getString(R.string.networkNotAvailable));
				labeledItems.setUrl("ER");
			}
		} catch (Exception e) {
			// Exceptions reuse the networkNotAvailable text rather than getdatefail.
			labeledItems.setTitle(RootApplication
					.getInstance().getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable));
			labeledItems.setUrl("ER");
		}
		// Posted once from the worker thread whatever branch ran.
		EventBus.getDefault().post(labeledItems);
	}
}

/*
 * Redeems a coupon code by its number and reports the outcome as an ExtraItem event of (message,
 * label, coupon). On an "OK" reply the extra payload, a JSON object string, is turned into a
 * CouponInfo by RedPacketParser.parseRedPacket, and that CouponInfo rides on the event. Other
 * parsed replies carry no coupon. Blank replies and exceptions post getdatefail with label "ER",
 * and no network posts networkNotAvailable.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.RedPacketParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.ExtraItem;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.CouponInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CouponExchangeJob extends Job {
	/**
	 * The code the user entered, sent unchanged.
	 */
	String number;

	public CouponExchangeJob(String number) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.number = number;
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
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			try {
				List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
				// The number is the only form field.
				plist.add(new BasicNameValuePair("number", number));
				String jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.exchangeCoupon,
						plist.toArray(new BasicNameValuePair[plist
								.size()]));
				if (!StringUtils.isBlank(jsonResult)) {
					DebugLog.log("CouponExchageJob", "jsonResult=" + jsonResult);
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser.parse(jsonResult);
					// The null check and a case-insensitive "OK" must both pass for a coupon to be
					// parsed.
					if(choiceItem != null && "OK".equalsIgnoreCase(choiceItem.label)) {//OK 成功
						// extra must be a String holding a JSON object; another type or bad JSON
						// throws and is reported as getdatefail.
						JSONObject jsonObject = new JSONObject((String)choiceItem.extra);
						RedPacketParser redPacketParser = new RedPacketParser();
						// The redeemed coupon is built from that JSON and attached to the success
						// event.
						CouponInfo couponInfo = redPacketParser.parseRedPacket(jsonObject);
						ExtraItem categoryItem = new ExtraItem(choiceItem.value, choiceItem.label, couponInfo);
						EventBus.getDefault().post(categoryItem);
					}else{
						// A non-OK reply passes the server's message and label through with a null
						// coupon.
						ExtraItem categoryItem = new ExtraItem(choiceItem.value, choiceItem.label,
								null);
						EventBus.getDefault().post(categoryItem);
					}
				} else {
					// A blank reply is reported as getdatefail with label "ER".
					ExtraItem categoryItem = new ExtraItem(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail),
							"ER",
							null);
					EventBus.getDefault().post(categoryItem);
				}
			} catch (Exception e) {
				// Request, JSON and parser errors all end here.
				ExtraItem categoryItem = new ExtraItem(RootApplication.getInstance().getApplicationContext().getResources()
						.getString(R.string.getdatefail),
						"ER",
						null);
				EventBus.getDefault().post(categoryItem);
			}
		} else {
			// No connectivity: no request, networkNotAvailable message.
			ExtraItem categoryItem = new ExtraItem(RootApplication.getInstance().getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable),
					"ER",
					null);
			EventBus.getDefault().post(categoryItem);
		}
	}
}

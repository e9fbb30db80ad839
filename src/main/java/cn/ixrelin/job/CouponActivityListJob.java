/*
 * Asks the findCouponOrders endpoint for orders that match a coupon's type, deadline and value,
 * and posts the result as a CategoryList event. The caller's tag and the CouponRequest itself go
 * on the event as sortOrder and category, set before any request. An "OK" reply has its extra
 * payload parsed by OrderStatusParser into the item list. Label and message are copied for every
 * parsed reply. Failure paths post "ER" with a fixed message, or with the networkNotAvailable
 * string when offline.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.OrderStatusParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.CategoryList;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.CouponRequest;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CouponActivityListJob extends Job {
	/**
	 * Caller-supplied tag returned unchanged as the event's sort order.
	 */
	int tag;
	CouponRequest coupon;

	public CouponActivityListJob(CouponRequest coupon,int tag) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.coupon = coupon;
		this.tag = tag;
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
		CategoryList categoryList = new CategoryList("","");
		// Echo fields are set before the network check so every event carries them.
		categoryList.setSortOrder(tag);
		categoryList.setCategory(coupon);
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// couponType is taken from getLimit(), and couponValue truncates the BigDecimal
			// discount with intValue(), e.g. 12.90 is sent as "12".
			plist.add(new BasicNameValuePair("couponType", String.valueOf(coupon.getLimit())));
			plist.add(new BasicNameValuePair("couponDeadLine", coupon.getExpireTime()));
			plist.add(new BasicNameValuePair("couponValue", String.valueOf(coupon.getDiscount().intValue())));
			String jsonResult = "";
			try {
				jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.findCouponOrders,
						plist.toArray(new BasicNameValuePair[plist
								.size()]));
				if (!StringUtils.isBlank(jsonResult)) {
					DebugLog.log("CouponActivityJob", " jsonResult=" + jsonResult);
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser.parse(jsonResult);
					// Case-sensitive equals here, unlike the equalsIgnoreCase checks in the other
					// jobs, so only the exact text "OK" loads the list.
					if(choiceItem.label.equals("OK")){
						OrderStatusParser orderStatusParser = new OrderStatusParser();
						// The parser's result is cast to ArrayList; any other List type throws and
						// ends in the ER branch.
						ArrayList list = (ArrayList) orderStatusParser.parse(choiceItem.extra);
						categoryList.setItems(list);
					}
					// Server label and message are copied whether or not the list was loaded.
					categoryList.setUrl(choiceItem.label);
					categoryList.setTitle(choiceItem.value);
					EventBus.getDefault().post(categoryList);
				}else{
					categoryList.setUrl("ER");
					// A blank reply posts "ER" with this fixed message rather than a string
					// resource.
					categoryList.setTitle("失败，请稍后重试.");
					EventBus.getDefault().post(categoryList);
				}
			} catch (Exception e) {
				// Request and parse errors post the same fixed message as a blank reply.
				categoryList.setUrl("ER");
				categoryList.setTitle("失败，请稍后重试.");
				EventBus.getDefault().post(categoryList);
			}
		} else {
			// Offline uses the networkNotAvailable resource; no request is made.
			categoryList.setTitle(RootApplication.getInstance().getApplicationContext()
					.getResources().getString(R.string.networkNotAvailable));
			categoryList.setUrl("ER");
			EventBus.getDefault().post(categoryList);
		}
	}

}

/*
 * Verifies a coupon against a city and task and reports the result as a CategoryItem event of
 * (message, label, coupon). The request carries the coupon's number, type and optional amount,
 * plus the city code and task number. On an "OK" reply the extra payload is read as the confirmed
 * amount and written back into the CouponRequest, which rides on the event. Other outcomes post a
 * null coupon with the server's message and label, or "ER" with a string resource.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.CategoryItem;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.CouponRequest;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CouponCodeJob extends Job {
	/**
	 * Caller's coupon; a successful check changes its discount in place.
	 */
	CouponRequest coupon;
	private String cityCode;
	String taskNumber;

	public CouponCodeJob(CouponRequest coupon, String cityCode, String taskNumber) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.coupon = coupon;
		this.taskNumber = taskNumber;
		this.cityCode = cityCode;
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
				// amount is optional: left out when there is no discount, otherwise sent truncated
				// to a whole number, e.g. 5.50 becomes "5".
				if(coupon.getDiscount()!=null){
					plist.add(new BasicNameValuePair("amount", coupon.getDiscount().intValue()+""));
				}
				// number comes from getCouponName() and couponTypeId from getLimit().
				plist.add(new BasicNameValuePair("number", coupon.getCouponName()));
				plist.add(new BasicNameValuePair("couponTypeId", String.valueOf(coupon.getLimit())));
				plist.add(new BasicNameValuePair("citycode", cityCode));
				plist.add(new BasicNameValuePair("taskNumber", taskNumber));
				String jsonResult = HttpHelper.postForm(
						Constants.ApiUrls.verifyCoupon,
						plist.toArray(new BasicNameValuePair[plist
								.size()]));
				if (!StringUtils.isBlank(jsonResult)) {
					DebugLog.log("CouponCodeJob", "jsonResult=" + jsonResult);
					ResponseParser responseParser = new ResponseParser();
					ChoiceItem choiceItem = responseParser.parse(jsonResult);
					// The null check and the case-insensitive "OK" both have to pass for the
					// coupon to be attached.
					if(choiceItem != null && "OK".equalsIgnoreCase(choiceItem.label)) {//OK 成功
						// extra must be a String holding a decimal number such as "8.00"; anything
						// else throws and falls to the catch, which reports getdatefail.
						BigDecimal amount = new BigDecimal((String)choiceItem.extra);
						// Overwrites the discount on the caller's CouponRequest before it goes on
						// the event, so that shared object now holds the server's amount.
						coupon.setDiscount(amount);
						// Argument order is message, label, coupon, the same order the ER branches
						// below use.
						CategoryItem categoryItem = new CategoryItem(choiceItem.value, choiceItem.label, coupon);
						EventBus.getDefault().post(categoryItem);
					}else{
						// A non-OK reply passes the server's message and label through with no
						// coupon, so subscribers must check for null.
						CategoryItem categoryItem = new CategoryItem(choiceItem.value, choiceItem.label,
								null);
						EventBus.getDefault().post(categoryItem);
					}
				} else {
					// A blank reply is reported as getdatefail with label "ER".
					CategoryItem categoryItem = new CategoryItem(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail),
							"ER",
							null);
					EventBus.getDefault().post(categoryItem);
				}
			} catch (Exception e) {
				// Any exception from the request, parsing or the amount conversion ends here.
				CategoryItem categoryItem = new CategoryItem(RootApplication.getInstance().getApplicationContext().getResources()
						.getString(R.string.getdatefail),
						"ER",
						null);
				EventBus.getDefault().post(categoryItem);
			}
		} else {
			// No connectivity: no request, networkNotAvailable message.
			CategoryItem categoryItem = new CategoryItem(RootApplication.getInstance().getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable),
					"ER",
					null);
			EventBus.getDefault().post(categoryItem);
		}
	}
}

/*
 * Loads one page of the user's coupon codes and posts it as a ChildrenModel event of (message,
 * label, list). onRun posts and returns early for each definite outcome: no network, an "OK" reply
 * whose list comes from RedPacketParser, or any other parsed reply. A blank reply, a null parse
 * result or an exception falls through to one getdatefail post at the end.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.RedPacketParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.ChildrenModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CouponCodeListJob extends Job {
	/**
	 * Sent as-is in the form; no parsing or range check happens here.
	 */
	String page;

	public CouponCodeListJob(String page) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.page = page;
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
		try {
			// The connectivity check sits inside the try, so an error there also ends in the
			// getdatefail event below.
			if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
				ChildrenModel childrenModel = new ChildrenModel(RootApplication
						.getInstance().getApplicationContext().getResources()
						.getString(R.string.networkNotAvailable), "ER", null);
				EventBus.getDefault().post(childrenModel);
				return;
			}

			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// The page is the only form field.
			plist.add(new BasicNameValuePair("page", page));
			String jsonResult = HttpHelper.postForm(
					Constants.ApiUrls.couponList,
					plist.toArray(new BasicNameValuePair[plist.size()]));
			if (!StringUtils.isBlank(jsonResult)) {
				DebugLog.log("CouponCodeListJob", "CouponCodeListJob="
						+ jsonResult);
				ResponseParser responseParser = new ResponseParser();
				ChoiceItem choiceItem = responseParser.parse(jsonResult);
				// A null parse result skips both posts below and drops to the failure event after
				// the try.
				if (choiceItem != null) {
					if ("OK".equalsIgnoreCase(choiceItem.label)) {
						RedPacketParser couponParser = new RedPacketParser();
						// The parsed coupon list is cast to ArrayList; another List type throws
						// and is reported as getdatefail.
						ArrayList list = (ArrayList) couponParser.parse(choiceItem.extra);
						ChildrenModel childrenModel = new ChildrenModel(
								choiceItem.value, choiceItem.label, list);
						EventBus.getDefault().post(childrenModel);
						return;
					}
					// Any non-OK label passes through with the server's message and no list.
					ChildrenModel childrenModel = new ChildrenModel(
							choiceItem.value, choiceItem.label, null);
					EventBus.getDefault().post(childrenModel);
					return;
				}
			}
		} catch (Exception e) {
		}
		// Shared failure path: reached by a blank reply, a null ChoiceItem, or any exception
		// swallowed by the empty catch above.
		ChildrenModel childrenModel = new ChildrenModel(RootApplication
				.getInstance().getApplicationContext().getResources()
				.getString(R.string.getdatefail), "ER", null);
		EventBus.getDefault().post(childrenModel);
	}
}

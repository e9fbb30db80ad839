/*
 * Requests the data at ApiUrls.findBusinessType, parses it with ClientTypeParser and reports the
 * outcome as one EntryList event on the default EventBus. onRun() checks connectivity, posts an
 * empty form and parses the wrapped reply, tracking a success flag and an error text as it goes. A
 * final block then either retries or stamps the EntryList with "OK" or "ER" and posts it.
 * retryCount is the only state kept between calls, and the recursive retries share it.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ClientTypeParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.EntryList;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class BusinessTypeJob3 extends Job {
	/**
	 * Counts retries across recursive onRun() calls. It is never reset, so a job instance keeps
	 * its count.
	 */
	private int retryCount = 0;
	/**
	 * With retryCount starting at 0, the check 0 <= -1 is false, so no retry is taken and the
	 * first pass posts its result.
	 */
	private final int maxRetries = -1;

	public BusinessTypeJob3() {
		// Short delay, not held back while offline (onRun() checks the network itself), and not
		// persisted.
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		// Returning false tells the job queue not to run the job again after a throwable. Failures
		// are reported through the posted event instead.
		return false;
	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() {
		boolean b = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String url = ApiUrls.findBusinessType;
		EntryList entryList = new EntryList();
		// Preset to the generic fetch-failure text, so a path that sets no specific message still
		// reports one.
		String err = RootApplication
				.getInstance()
				.getApplicationContext()
				.getResources()
				.getString(R.string.getdatefail);

		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance()
				.getApplicationContext())) {
			String jsonResult = HttpHelper.postForm(url, params
					.toArray(new BasicNameValuePair[params.size()]));
			if (StringUtils.isBlank(jsonResult)) {
				err = RootApplication
						.getInstance()
						.getApplicationContext()
						.getResources()
						.getString(R.string.getdatefail);
				b = false;
			} else {
				DebugLog.log("jdoe", " jsonResult=" + jsonResult);
				try {
					ChoiceItem text = new ResponseParser().parse(jsonResult);
					// Only an "OK" label, in any case, counts as success. For any other label, the
					// server's value becomes the error text sent to subscribers.
					if ("OK".equalsIgnoreCase(text.label)) {
						b = true;
						Object object = new ClientTypeParser()
								.parse(text.extra);
						// A blank parse result leaves the EntryList without entries, yet the call
						// still counts as success.
						if (!StringUtils.isBlank(object)) {
							entryList
									.setEntries((ArrayList) object);
						}
						b = true;
					} else {
						err = text.value;
						b = false;
					}
				} catch (Exception e) {
					// A malformed reply lands here, and so does a null parse result, which throws
					// at text.label. Both are reported with the generic failure text.
					DebugLog.log("BusinessTypeJob", "err=" + e.getMessage());
					b = false;
					err = RootApplication
							.getInstance()
							.getApplicationContext()
							.getResources()
							.getString(R.string.getdatefail);
				}
			}
		} else {
			// Offline, no request is made and b stays false, so the event carries the no-network
			// text with status "ER".
			err = RootApplication
					.getInstance()
					.getApplicationContext()
					.getResources()
					.getString(R.string.networkNotAvailable);
		}
		try {
			// A retry sleeps 5 seconds, increments retryCount and re-enters onRun(). Only the
			// innermost call reaches the posting branch.
			if (!b && retryCount <= maxRetries) {
				retryCount++;
				Thread.sleep(5 * 1000);
				DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
				onRun();
			} else {
				if (b) {
					entryList.status = "OK";
				} else {
					entryList.message = err;
					entryList.status = "ER";
				}
				EventBus.getDefault().post(entryList);
			}
		} catch (Exception e) {
			// Exceptions from sleeping or posting are only printed, and the job still finishes
			// normally.
			e.printStackTrace();
		}
	}
}

/*
 * Fetches the customer's account balance from the server and reports it through EventBus as a
 * PriceModel. onRun checks connectivity, posts an empty form to the balance endpoint, parses the
 * reply with ResponseParser and, on an "OK" label, turns the reply's extra string into a
 * BigDecimal amount. Every other outcome still posts a PriceModel, with "ER" or the server's label
 * as status and a null amount. Those outcomes are no network, a blank reply, a non-OK label and
 * any exception, so each path of a run ends in an event.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.PriceModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取客户余额
 *
 */
public class BalanceJob extends Job {

	public BalanceJob() {
		// The job is not persisted and is not held back by the queue's network requirement;
		// connectivity is tested by hand at the start of onRun instead.
		super(new Params(JobDelay.shortDelay)
				.setRequiresNetwork(false).setPersistent(false));
	}


	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// Returning false means the queue does not rerun the job after a throwable; onRun catches
		// its own errors and reports them as "ER" events.
		return false;
	}

	@Override
	public void onRun() {
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			try {
				// The form stays empty, so the request carries no parameters of its own.
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String jsonResult = HttpHelper.postForm(Constants.ApiUrls.accountRemainder,
						params.toArray(new BasicNameValuePair[params.size()]));
				if (!StringUtils.isBlank(jsonResult)) {

					DebugLog.log("LoginJob", "LoginJob  jsonResult=" + jsonResult);
					ResponseParser parser = new ResponseParser();
					ChoiceItem info = parser.parse(jsonResult);

					// PriceModel takes the message first and the status second, as the "ER"
					// branches show; extra must be a decimal string here, or the cast or
					// BigDecimal parse throws and the catch posts the failure event.
					if (info != null && "OK".equalsIgnoreCase(info.label)) {
						PriceModel price = new PriceModel(info.value, info.label, new BigDecimal((String) info.extra));
						EventBus.getDefault().post(price);

					} else {
						// A null parse result throws on info.value here and also ends in the catch
						// below.
						PriceModel price = new PriceModel(info.value, info.label, null);
						EventBus.getDefault().post(price);
					}
				} else {
					PriceModel price = new PriceModel(RootApplication.getInstance().getApplicationContext().getResources()
							.getString(R.string.getdatefail), "ER", null);
					EventBus.getDefault().post(price);
				}
			} catch (Exception e) {
				PriceModel price = new PriceModel(RootApplication.getInstance().getApplicationContext().getResources()
						.getString(R.string.getdatefail), "ER", null);
				EventBus.getDefault().post(price);
			}
		} else {
			PriceModel price = new PriceModel(RootApplication.getInstance().getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable), "ER", null);
			EventBus.getDefault().post(price);
		}

	}

}

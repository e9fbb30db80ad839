/*
 * Deletes an invoice by uuid and posts a CountModel event that carries the caller's list position
 * and uuid back on every path. An "OK" reply's extra payload is read as a decimal count and stored
 * with setTotal. Other parsed replies pass the server's message and label through. No network
 * posts networkNotAvailable and returns; a blank reply, a null parse result or a swallowed
 * exception falls through to one getdatefail post at the end.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.CountModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DeleteInvoiceJob extends Job {
	private String uuid;
	/**
	 * Caller's list position; never sent to the server, only returned unchanged on each event.
	 */
	private int position;

	public DeleteInvoiceJob(String uuid,int position) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.uuid = uuid;
		this.position = position;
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
			// The check is inside the try, so an error in it ends in the getdatefail event below.
			if (!NetworkUtils.isNetworkAvailable(RootApplication
					.getInstance())) {
				CountModel countModel = new CountModel(RootApplication
						.getInstance().getApplicationContext().getResources()
						.getString(R.string.networkNotAvailable), "ER",position,uuid);
				EventBus.getDefault().post(countModel);
				return;
			}

			List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
			// The uuid is the only form field.
			plist.add(new BasicNameValuePair("uuid", this.uuid));
			String jsonResult = HttpHelper.postForm(Constants.ApiUrls.invoiceDelete, plist.toArray(new BasicNameValuePair[plist.size()]));

			// A blank reply skips to the shared failure post after the try.
			if (!StringUtils.isBlank(jsonResult)) {
				DebugLog.log("DeleteInvoiceJob", "jsonResult=" + jsonResult);
				ResponseParser responseParser = new ResponseParser();
				ChoiceItem choiceItem = responseParser.parse(jsonResult);

				// A null parse result also drops to the shared failure post.
				if(choiceItem != null){
					if("OK".equalsIgnoreCase(choiceItem.label)) {//OK 成功
						// extra must be a numeric String, and intValue() truncates it, so "3.7"
						// gives a total of 3; a non-numeric value throws and is reported as
						// getdatefail.
						BigDecimal count = new BigDecimal((String)choiceItem.extra);
						CountModel countModel = new CountModel(choiceItem.value, choiceItem.label,position,uuid);
						countModel.setTotal(count.intValue());
						EventBus.getDefault().post(countModel);
						return;
					}else{
						// A non-OK label passes through with the server's message and no total
						// set.
						CountModel count = new CountModel(choiceItem.value, choiceItem.label,position,uuid);
						EventBus.getDefault().post(count);
						return;
					}
				}
			}
		} catch (Exception e) {
		}
		// Shared failure path for a blank reply, a null ChoiceItem or any exception swallowed by
		// the empty catch.
		CountModel count = new CountModel(RootApplication.getInstance().getApplicationContext().getResources()
				.getString(R.string.getdatefail),
				"ER",position,uuid);
		EventBus.getDefault().post(count);
	}


}

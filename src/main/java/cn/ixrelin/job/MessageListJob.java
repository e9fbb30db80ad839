/*
 * Fetches one page of messages and posts them as a BatchModel. With the network up, it posts the
 * page number, parses the reply with ResponseParser and, on an "OK" label, uses MessageParser to
 * turn the extra data into the list the event carries. A non-OK label passes on the server's
 * message with a null list. A blank reply, an exception or a missing network each post an "ER"
 * event with the matching resource message.
 */
package cn.ixrelin.job;

import android.content.Context;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.MessageParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.BatchModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息列表
 *
 */
public class MessageListJob extends Job {

	/**
	 * 页码
	 */
	int page;
	private Context context;

	/**
	 * The page is sent unchanged as the "page" form field.
	 */
	public MessageListJob(Context context,int page) {
		super(new Params(JobDelay.shortDelay)
				.setRequiresNetwork(false).setPersistent(false));
		this.page = page;
		this.context=context;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// false: the queue does not rerun the job; errors are reported through BatchModel events.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRun() {
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("page", String.valueOf(page)));

			try{
				String jsonResult = HttpHelper.postForm(Constants.ApiUrls.messages,
						params.toArray(new BasicNameValuePair[params.size()]));
				if (!StringUtils.isBlank(jsonResult)) {

					DebugLog.log("MessageJob", " jsonResult=" + jsonResult);
					ResponseParser parser = new ResponseParser();
					ChoiceItem info = parser.parse(jsonResult);

					// BatchModel takes message, status and list, in that order.
					if (info != null && "OK".equalsIgnoreCase(info.label)) {
						MessageParser mparser = new MessageParser();
						ArrayList orderList = (ArrayList) mparser.parse(info.extra);
						BatchModel batch = new BatchModel(info.value, info.label, orderList);
						EventBus.getDefault().post(batch);
					} else {
						// A null parse result throws on info.value here and is handled by the
						// catch below.
						BatchModel batch = new BatchModel(info.value, info.label, null);
						EventBus.getDefault().post(batch);
					}
				} else {
					BatchModel batch = new BatchModel(RootApplication.getInstance().getApplicationContext().getResources()
							.getString(R.string.getdatefail), "ER", null);
					EventBus.getDefault().post(batch);
				}
			} catch (Exception e) {
				// Covers request, parse and cast errors alike with the generic fetch-failure text.
				BatchModel batch = new BatchModel(RootApplication.getInstance().getApplicationContext().getResources()
						.getString(R.string.getdatefail), "ER", null);
				EventBus.getDefault().post(batch);
			}
		} else {
			BatchModel batch = new BatchModel(RootApplication.getInstance().getApplicationContext().getResources()
					.getString(R.string.networkNotAvailable), "ER", null);
			EventBus.getDefault().post(batch);
		}
	}
}

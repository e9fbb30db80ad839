/*
 * Loads recent addresses for a city and type from the server and posts them as a StringListModel.
 * The event is stamped with the caller's time, then filled in one of three ways: a network error;
 * the server's label and message with the parsed address list; or a generic failure. A blank reply
 * or any exception falls through to the single failure post at the end. When pageSize is 0 the
 * fetched list is also saved to the local history store.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.AddressParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.StringListModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HistoryAddressJob extends Job {

	/**
	 * 每页数量
	 */
	private int pageSize;
	/**
	 * Optional: a null city is left out of the form.
	 */
	private String city;
	private String type;
	/**
	 * Copied onto the event as its timestamp, so each reply carries the time given at
	 * construction.
	 */
	private long time;

	public HistoryAddressJob(int pageSize, String city, String type,long time) {
		super(new Params(JobDelay.shortDelay)
				.setRequiresNetwork(false).setPersistent(false));
		this.pageSize = pageSize;
		this.city = city;
		this.type = type;
		this.time=time;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {

		return false;
	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() {
		// StringListModel holds the status ("OK", "ER" or the server label) in its url slot and
		// the message text in its title slot.
		StringListModel strListModel=new StringListModel("","");
		strListModel.setTimestamp(time);
		try {
			if (!NetworkUtils.isNetworkAvailable(RootApplication.getInstance())) {
				strListModel.setUrl("ER");
				strListModel.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
						.getString(R.string.networkNotAvailable));
				EventBus.getDefault().post(strListModel);
				return;
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("pagesize",String.valueOf(pageSize)));
			if(city!=null) {
				params.add(new BasicNameValuePair("city",city));
			}
			params.add(new BasicNameValuePair("type",type));


			String jsonResult = HttpHelper.postForm(Constants.ApiUrls.latestAddress,
					params.toArray(new BasicNameValuePair[params.size()]));
			if (!StringUtils.isBlank(jsonResult)) {

				DebugLog.log("HistoryAddressJob", "jsonResult=" + jsonResult);
				ResponseParser parser = new ResponseParser();
				ChoiceItem info = parser.parse(jsonResult);

				// A null parse result reaches the else branch, throws on info.label, and ends in
				// the failure post below.
				if (info != null && "OK".equalsIgnoreCase(info.label)) {
					AddressParser aparser = new AddressParser();
					ArrayList addressInfos= (ArrayList) aparser.parse(info.extra);
					// 页大小为 0 时把地址存入本地
					if(pageSize==0){
						AppDataDao appDataDao = AppDataDao.getInstance(RootApplication.getInstance());
						appDataDao.saveHistoryAddresses(addressInfos);
					}
					// On success the address list travels with the server's own label and message.
					strListModel.setUrl(info.label);
					strListModel.setTitle(info.value);
					strListModel.setList(addressInfos);

				} else {
					strListModel.setUrl(info.label);
					strListModel.setTitle(info.value);

				}
				EventBus.getDefault().post(strListModel);
				// Returning here skips the fallback; reaching the lines below means a blank reply
				// or a caught exception.
				return;
			}
		} catch (Exception e) {

		}
		// Shared failure event for a blank reply and for any exception raised inside the try
		// block.
		strListModel.setUrl("ER");
		strListModel.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
				.getString(R.string.getdatefail));
		EventBus.getDefault().post(strListModel);
	}

}

/*
 * Asks ApiUrls.checkConfig for configuration. It sends the locally stored keyword version and,
 * when a city is chosen, the name of the first stored notify message for it. An OK answer's extra
 * is handed to ConfigParser and a BasicModel is posted. After that, an ExtraModelB and then an
 * ExtraModelA are posted whatever the answer was. Offline nothing happens at all, and the empty
 * catch means an exception silently cuts off any events not yet posted.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ConfigParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.ShipmentDraft;
import cn.ixrelin.net.event.BasicModel;
import cn.ixrelin.net.event.ExtraModelA;
import cn.ixrelin.net.event.ExtraModelB;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CheckJob extends Job {
	public CheckJob() {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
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
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            LinkInfo point = PersonalPreference.getInstance(RootApplication.getInstance()).getChooseCity();
            List<ShipmentDraft> drafts = null;
            // Without a chosen city, no drafts are read and notifyItems is not sent.
            if(point != null)
            drafts = AppDataDao.getInstance((RootApplication.getInstance().getApplicationContext())).getNotifyMessages(point.title);
			String ids = "";
			// Only the first draft is used, with a trailing comma: a first name of "ab" gives
			// "ab,".
			if(drafts != null && drafts.size() > 0)
				ids = drafts.get(0).name + ",";
			// Sent on every request, whether or not a city is chosen.
			int version = PersonalPreference.getInstance(RootApplication.getInstance())
					.getGoodAccountKeyWordVersion();
			params.add(new BasicNameValuePair("app_keyword_version",
					String.valueOf(version)));
			if (!StringUtils.isBlank(ids))
				params.add(new BasicNameValuePair("notifyItems", ids));
			try {
				String jsonResult = HttpHelper.postForm(ApiUrls.checkConfig,
						params.toArray(new BasicNameValuePair[params.size()]));
				DebugLog.log("CheckJob", " jsonResult=" + jsonResult);
				if (!StringUtils.isBlank(jsonResult)) {
					ChoiceItem text = new ResponseParser().parse(jsonResult);
					if (text != null
							&& "OK".equalsIgnoreCase(text.label)) {
						// Parsing happens before the BasicModel is posted. If it throws, neither
						// that event nor the two below are posted.
						new ConfigParser().parseConfig(text.extra);
                        BasicModel basicModel = new BasicModel(text.value, text.label);
                        EventBus.getDefault().post(basicModel);
					}
				}
                // Reached after any request that does not throw, even for a blank or non-OK
                // answer, so these two events follow each completed check in this order.
                ExtraModelB aReply = new ExtraModelB();
				EventBus.getDefault().post(aReply);

                ExtraModelA gReply = new ExtraModelA();
                EventBus.getDefault().post(gReply);
			} catch (Exception e) {
			}
		}
	}
}

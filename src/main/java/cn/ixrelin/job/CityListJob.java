/*
 * Downloads the city list from ApiUrls.openCities, stores it through AppDataDao and reports it in
 * a GroupData event on the default EventBus. onRun() posts an empty form, and only an OK answer
 * has its extra parsed by NameCodeParser, saved and attached to the event. Every other outcome
 * posts a GroupData with a null list, carrying either "ER" or the server's label. Each branch ends
 * with one posted GroupData.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.NameCodeParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.GroupData;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class CityListJob extends Job{
	public CityListJob() {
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
			try {
				String jsonResult = HttpHelper.postForm(ApiUrls.openCities, params.toArray(new BasicNameValuePair[params.size()]), true);
				if (StringUtils.isBlank(jsonResult)) {
                    GroupData groupData = new GroupData(RootApplication.getInstance().getApplicationContext()
                            .getResources().getString(R.string.getdatefail), "ER", null);
                    EventBus.getDefault().post(groupData);
				} else {
					DebugLog.log("CityListJob", " jsonResult=" + jsonResult);
					ChoiceItem text = new ResponseParser().parse(jsonResult);
					// A null parse result fails this check and then throws at text.value in the
					// else branch. The catch reports that as a fetch failure.
					if (text != null && "OK".equalsIgnoreCase(text.label)) {
                        ArrayList cities = (ArrayList) new NameCodeParser().parse(text.extra);
                        // The list is saved before the event is posted, so a failing save sends
                        // the generic failure event instead of the parsed cities.
                        AppDataDao.getInstance((RootApplication.getInstance().getApplicationContext()))
                                .saveCityList(cities);
                        GroupData groupData = new GroupData(text.value, text.label, cities);
                        EventBus.getDefault().post(groupData);
					} else {
                        // A non-OK answer passes on the server's message and label with no city
                        // list.
                        GroupData groupData = new GroupData(text.value, text.label, null);
                        EventBus.getDefault().post(groupData);
					}
				}
            } catch (Exception e) {
                // Any exception, from the request, the parser, the cast or the save, is reported
                // as a fetch failure with "ER".
                GroupData groupData = new GroupData(RootApplication.getInstance().getApplicationContext()
                        .getResources().getString(R.string.getdatefail), "ER", null);
                EventBus.getDefault().post(groupData);
            }
		} else{
            // Offline, no request is made and the no-network text is reported.
            GroupData groupData = new GroupData(RootApplication.getInstance().getApplicationContext()
                    .getResources().getString(R.string.networkNotAvailable), "ER", null);
            EventBus.getDefault().post(groupData);
           }
	}
}

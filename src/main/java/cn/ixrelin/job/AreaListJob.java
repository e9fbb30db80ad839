/*
 * Loads one level of the region hierarchy (provinces, cities or districts) from the coupon-area
 * endpoint and posts the result as an ItemList on the default EventBus. The numeric areaType
 * chooses which parent code is sent and which RegionListParser method reads the reply. Exactly one
 * post happens at the end of onRun. The ItemList's status is ER for no network, a blank reply or
 * an exception, and otherwise holds the server's label and message.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.RegionListParser;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.ItemList;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.RegionType;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AreaListJob extends Job {

    public AreaListJob(int areaType, String areaCode) {
        // No network requirement and no persistence in the queue, so offline handling is done
        // inside onRun.
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        this.areaType = areaType;
        this.areaCode = areaCode;
    }

    /**
     * Compared against RegionType codes. areaCode is the parent region's code and is ignored for
     * any type other than city or district.
     */
    public int areaType;
    public String areaCode;

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() {
        // The event carries areaType so subscribers can tell which level of the region picker this
        // reply fills.
        ItemList temp = new ItemList("", "");
        temp.setAreaType(areaType);
        if (NetworkUtils.isNetworkAvailable(RootApplication
                .getInstance().getApplicationContext())) {
            try {
                final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // For example, a city-type request sends areaType plus proviceCode=areaCode, and a
                // district-type request sends cityCode instead. A province-type request sends
                // areaType alone.
                params.add(new BasicNameValuePair("areaType", String
                        .valueOf(areaType)));
                if (areaType == RegionType.CITY_TYPE.getCode()) {
                    params.add(new BasicNameValuePair("proviceCode",
                            areaCode));
                } else if (areaType == RegionType.DISTRICT_TYPE.getCode()) {
                    params.add(new BasicNameValuePair("cityCode",
                            areaCode));
                }
                final String jsonResult = HttpHelper
                        .postForm(ApiUrls.findCouponArea,
                                params.toArray(new BasicNameValuePair[params
                                        .size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("CCpActivityJob", " jsonResult="
                            + jsonResult);
                    ChoiceItem item = new ResponseParser()
                            .parse(jsonResult);
                    // Unlike the sibling jobs, this check is case-sensitive, so only "OK" exactly
                    // leads to parsing. A null label throws and ends in the catch branch below.
                    if (item.label.equals("OK")) {
                        List list = null;
                        RegionListParser parser = new RegionListParser();
                        // Each type reads the payload with the parser named here. An areaType
                        // matching none of the three codes leaves list null, so setItems receives
                        // null.
                        if (areaType == RegionType.CITY_TYPE.getCode()) {
                            list = parser.parseDistricts(item.extra);
                        } else if (areaType == RegionType.DISTRICT_TYPE
                                .getCode()) {
                            list = parser.parseCities(item.extra);
                        } else if (areaType == RegionType.PROVINVCE_TYPE
                                .getCode()) {
                            list = parser.parseAreas(item.extra);
                        }
                        temp.setItems(list);
                    }
                    // Message and status come from the envelope whether or not the label was OK,
                    // so a server error reaches the UI as the server worded it.
                    temp.setMessage(item.value);
                    temp.setStatus(item.label);
                } else {
                    temp.setMessage(RootApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getString(R.string.getdatefail));
                    temp.setStatus("ER");
                }
            } catch (Exception e) {
                temp.setMessage(RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.getdatefail));
                temp.setStatus("ER");
            }
        } else {
            temp.setMessage(RootApplication
                    .getInstance().getApplicationContext()
                    .getResources()
                    .getString(R.string.networkNotAvailable));
            temp.setStatus("ER");
        }
        // The single post covers every branch, so each run produces exactly one ItemList.
        EventBus.getDefault().post(temp);
    }

}

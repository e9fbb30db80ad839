/*
 * Logs the user in and reports the result as a ReferenceModel. It posts a signature built from a
 * UserInfo, plus an optional order number and push client id, to the login endpoint. On an "OK"
 * reply it parses the returned user, saves it through AppDataDao and attaches it to the event.
 * Each path posts the same ReferenceModel, stamped up front with the caller's status and code and
 * then given a status label in url and a message in title. No network, a blank reply or an
 * exception each post "ER" with a resource message.
 */
package cn.ixrelin.job;

import android.text.TextUtils;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.UserParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交用户信息
 *
 */
public class OrderDetailJob extends Job {

    /**
     * Source of the appkey signature; it must be non-null when the job runs, or the call throws
     * and the failure event is posted.
     */
    UserInfo orderInfo;
    /**
     * status is echoed as the event's sort order and code as its request type, so the caller gets both
     * back on every reply.
     */
    private int status;
    private int code;
    private String orderNumber;

    public OrderDetailJob(UserInfo info, int status, int code, String... orderNumber) {
        super(new Params(JobDelay.shortDelay)
                .setRequiresNetwork(false).setPersistent(false));
        orderInfo = info;
        this.status = status;
        this.code = code;
        // Set only when exactly one order number is passed; none, or two or more, leave it null,
        // and the form then omits the field.
        if (orderNumber != null && orderNumber.length == 1) {
            this.orderNumber = orderNumber[0];
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // false: the queue does not rerun the job; failures reach subscribers as "ER" events.
        return false;
    }

    @Override
    public void onRun() {
        ReferenceModel reference = new ReferenceModel("", "");
        reference.setSortOrder(status);
        reference.setRequestType(code);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            try {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                if (!TextUtils.isEmpty(orderNumber)) {
                    params.add(new BasicNameValuePair("orderNumber", orderNumber));
                }
                // The push client id is sent only when the stored preference is non-blank.
                String clientId = PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).getClientId();
                if (!StringUtils.isBlank(clientId)) {
                    params.add(new BasicNameValuePair("getuiclientId", clientId));
                }

                // buildSignature receives the application context, and its result is sent as
                // "appkey".
                params.add(new BasicNameValuePair("appkey", orderInfo.buildSignature(RootApplication.getInstance().getApplicationContext())));

                String loginAuthMethodUrl = Constants.ApiUrls.login;

                DebugLog.log("LoginJob", " url=" + loginAuthMethodUrl);

                // A one-element flag array set to true is handed to postForm along with the form.
                boolean[] auth = new boolean[1];
                auth[0] = true;
                String jsonResult = HttpHelper.postForm(loginAuthMethodUrl,
                        params.toArray(new BasicNameValuePair[params.size()]), auth);
                if (!StringUtils.isBlank(jsonResult)) {

                    DebugLog.log("LoginJob", " jsonResult=" + jsonResult);
                    ResponseParser parser = new ResponseParser();
                    ChoiceItem info = parser.parse(jsonResult);
                    // Title and url are set before the null check, so a null parse result throws
                    // here and the catch posts the failure event.
                    reference.setTitle(info.value);
                    reference.setUrl(info.label);
                    if (info != null && "OK".equalsIgnoreCase(info.label)) {
                        UserParser uparser = new UserParser();
                        UserInfo userInfo = (UserInfo) uparser.parse(info.extra);
                        AppDataDao appDataDao = AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext());
                        // The parsed user is saved locally before the event is posted.
                        appDataDao.saveUserInfo(userInfo);
                        reference.setUserInfo(userInfo);
                        EventBus.getDefault().post(reference);


                    } else {

                        // A non-OK reply still posts, carrying the server's label and message but
                        // no user.
                        EventBus.getDefault().post(reference);
                    }
                } else {
                    reference.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
                            .getString(R.string.getdatefail));
                    reference.setUrl("ER");
                    EventBus.getDefault().post(reference);

                }
            } catch (Exception e) {
                reference.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.getdatefail));
                reference.setUrl("ER");
                EventBus.getDefault().post(reference);

            }
        } else {
            reference.setTitle(RootApplication.getInstance().getApplicationContext().getResources()
                    .getString(R.string.networkNotAvailable));
            reference.setUrl("ER");
            EventBus.getDefault().post(reference);

        }

    }
}

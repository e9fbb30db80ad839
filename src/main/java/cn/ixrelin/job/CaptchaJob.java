/*
 * Requests a picture captcha for a mobile number and posts a TextModel with the result on the
 * default EventBus. onRun puts the caller's flag and request type on the model first. Every
 * outcome then carries those two values to subscribers, whether it is a reply, a blank response,
 * an exception or no network. On an OK reply, the JSON string in extra supplies the captcha image
 * and key.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CaptchaJob extends Job {

    String mobile;
    int flag = 0;
    int requestType;

    public CaptchaJob(String mobile, int flag, int requestType) {
        // The network check lives in onRun, so the queue is told not to wait for connectivity.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.mobile = mobile;
        this.flag = flag;
        this.requestType = requestType;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() {
        TextModel ExtraModel = new TextModel();
        ExtraModel.setCaptchaFlag(flag);
        ExtraModel.setRequestType(requestType);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            try {
                List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                // The form key is sent spelled as moblie, so the request carries that exact key.
                pairs.add(new BasicNameValuePair("moblie", mobile));
                String jsonResult = HttpHelper.postForm(Constants.ApiUrls.picCaptcha, pairs.toArray(new BasicNameValuePair[pairs.size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("LoginJob", " jsonResult=" + jsonResult);
                    ChoiceItem choice = new ResponseParser().parse(jsonResult);

                    String captcheImg = null;
                    String captcheKey = null;
                    // This match is case-sensitive, unlike the other jobs. A null label throws,
                    // and the catch below reports it as ER. A key absent from the JSON leaves that
                    // value null.
                    if (choice.label.equals("OK") && choice.extra != null) {
                        JSONObject data = new JSONObject(((String)choice.extra));
                        captcheImg = data.has("captcheImg") ? data.getString("captcheImg") : null;
                        captcheKey = data.has("captcheKey") ? data.getString("captcheKey") : null;
                        ExtraModel.setStatus("OK");
                    }
                    // The posted status is whatever label the server sent. Image and key remain
                    // null unless the OK branch above parsed them.
                    ExtraModel.setStatus(choice.label);
                    ExtraModel.setMessage(choice.value);
                    ExtraModel.setCaptchaImage(captcheImg);
                    ExtraModel.setCaptchaKey(captcheKey);
                    EventBus.getDefault().post(ExtraModel);
                } else {
                    ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                    ExtraModel.setStatus("ER");
                    EventBus.getDefault().post(ExtraModel);
                }
            } catch (Exception e) {
                // Failures from parsing the reply or its JSON arrive here and post ER with the
                // generic failure text.
                ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail));
                ExtraModel.setStatus("ER");
                EventBus.getDefault().post(ExtraModel);
            }
        } else {
            ExtraModel.setMessage(RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable));
            ExtraModel.setStatus("ER");
            EventBus.getDefault().post(ExtraModel);
        }
    }

}

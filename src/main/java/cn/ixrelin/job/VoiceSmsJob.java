/*
 * Asks the server to deliver a verification code by voice call to a mobile number and posts the
 * outcome as an ExtraModelH on the default EventBus. The request carries the captcha key and
 * answer, a timestamp and an MD5 signature built from them. When the server answers ER with a
 * fresh captcha in its payload, a TextModel carrying that captcha is posted first, so the UI can
 * show it. The ExtraModelH is always posted last, with the server's status or an ER.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.SignUtils;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.ExtraModelH;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VoiceSmsJob extends Job {
    String mobile;
    /**
     * Echoed to subscribers as the request type on both the result and any new-captcha event, so
     * they can tell which code request the reply belongs to.
     */
    private int captchaType = 0;
    /**
     * Copied into the result event unchanged. A captcha event sent on a server ER always carries
     * flag 1 instead.
     */
    private int captchaFlag = 0;
    String captchaImg;
    String captchaKey;

    public VoiceSmsJob(String mobile, int captchaType, int captchaFlag,
                       String captchaKey, String captchaImg) {
        // Not network-gated and not persisted by the queue, so onRun checks connectivity itself.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false)
                .setPersistent(false));
        this.mobile = mobile;
        this.captchaType = captchaType;
        this.captchaFlag = captchaFlag;
        this.captchaImg = captchaImg;
        this.captchaKey = captchaKey;
    }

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
        // The result is tagged with the request type and captcha flag before any work, so even
        // error events can be matched to their request.
        ExtraModelH result = new ExtraModelH("", "");
        result.setRequestType(captchaType);
        result.setCaptchaFlag(captchaFlag);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance()
                .getApplicationContext())) {
            try {
                // The same timestamp is sent as the time field and used in the signature; the two
                // must stay identical.
                long ct = System.currentTimeMillis();
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("mobile", mobile));
                params.add(new BasicNameValuePair(
                        "captcheKey", captchaKey));
                params.add(new BasicNameValuePair(
                        "captcheImg", captchaImg));
                params.add(new BasicNameValuePair(
                        "time", String.valueOf(ct)));
                // For example, key "k1", answer "ab12", mobile "m" and time 1000 give
                // "k1-ab12-m-1000", and its md5Hex is sent as secret. A null key or answer appears
                // as the text null in this string.
                String rct = captchaKey + "-" + captchaImg + "-" + mobile
                        + "-" + ct;
                params.add(new BasicNameValuePair("secret", SignUtils
                        .md5Hex(rct)));
                final String url = ApiUrls.voiceSms;
                String jsonResult = HttpHelper
                        .postForm(url, params
                                .toArray(new BasicNameValuePair[params
                                        .size()]));
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("VoiceSmsJob", " jsonResult=" + jsonResult);
                    ChoiceItem item = new ResponseParser().parse(jsonResult);
                    result.setMessage(item.value);
                    result.setStatus(item.label);
                    // This comparison is case-sensitive and throws on a null label, which lands in
                    // the catch branch and turns the result into a generic ER.
                    if (item.label.equals("ER")) {
                        if (!StringUtils.isBlank(item.extra)) {
                            JSONObject json = new JSONObject((String) item.extra);
                            // A captcha image in an ER payload means the server wants a new
                            // captcha. The key is optional and stays null when absent.
                            if (json.has("captcheImg")) {
                                TextModel text = new TextModel();
                                String temp_captchaImg = json.getString("captcheImg");
                                String temp_captchaKey = null;
                                if (json.has("captcheKey")) {
                                    temp_captchaKey = json.getString("captcheKey");
                                }
                                // The TextModel is marked OK so the UI treats it as a usable
                                // captcha, and it is posted before the result below.
                                text.setStatus("OK");
                                text.setCaptchaImage(temp_captchaImg);
                                text.setCaptchaKey(temp_captchaKey);
                                text.setCaptchaFlag(1);
                                text.setRequestType(this.captchaType);
                                EventBus.getDefault().post(text);
                            }
                        }
                    }
                } else {
                    result.setMessage(RootApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getString(R.string.getdatefail));
                    result.setStatus("ER");
                }
            } catch (Exception e) {
                result.setMessage(RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.getdatefail));
                result.setStatus("ER");
            }
        } else {
            result.setMessage(RootApplication
                    .getInstance().getApplicationContext()
                    .getResources()
                    .getString(R.string.networkNotAvailable));
            result.setStatus("ER");
        }
        // Reached from every branch, so each run posts exactly one ExtraModelH, after any captcha
        // event.
        EventBus.getDefault().post(result);
    }

}

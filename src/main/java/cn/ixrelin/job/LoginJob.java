/*
 * Sends a signed request to ApiUrls.captcha with the mobile number, captcha key and captcha text,
 * and reports the reply as a NamedModel event. If the reply is "ER" and its extra JSON holds a new
 * captcheImg, a TextModel with the new image and key is posted first, then the NamedModel. The
 * time field and the signature share one timestamp taken at the start of the request. Every path
 * posts one NamedModel carrying the request type given to the constructor.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.SignUtils;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.net.event.NamedModel;
import cn.ixrelin.net.event.TextModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginJob extends Job  {
	String mobile;
    /**
     * The -1 default is always replaced by the constructor's reqType.
     */
    int requestType = -1;
	String captchaKey;
    String captchaImg;
	public LoginJob(String mobile,String captchaKey,String captchaImg,int reqType) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.mobile = mobile;
        this.requestType = reqType;
        this.captchaImg = captchaImg;
        this.captchaKey = captchaKey;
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
		NamedModel namedModel = new NamedModel("", "");
        // Set before the network check so subscribers can match even error events to the request
        // that caused them.
        namedModel.setRequestType(requestType);
		if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			try {
				// Read once, so the same value feeds both the time field and the signature.
				long current = System.currentTimeMillis();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("moblie", mobile));
				params.add(new BasicNameValuePair("captcheKey", captchaKey));
                params.add(new BasicNameValuePair("captcheImg", captchaImg));
                params.add(new BasicNameValuePair("captcheImg", captchaImg));
                params.add(new BasicNameValuePair("time", String.valueOf(current)));

                // request signature over captcha key, captcha, mobile and timestamp
                StringBuilder sb = new StringBuilder();
                sb.append(captchaKey).append("-");
                sb.append(captchaImg).append("-");
                sb.append(mobile).append("-");
                sb.append(current);
                // For example, key "k", text "x7", mobile "123" and time 1000 give
                // md5Hex("k-x7-123-1000"). A null part is appended as the text "null".
                String secret = SignUtils.md5Hex(sb.toString());
                params.add(new BasicNameValuePair("secret", secret));

				String jsonResult = HttpHelper.postForm(
						ApiUrls.captcha, params.toArray(new BasicNameValuePair[params
								.size()]));
				if (StringUtils.isBlank(jsonResult)) {
					namedModel
							.setMessage(RootApplication
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getString(
											R.string.getdatefail));
					namedModel.setResult("ER");
                    EventBus.getDefault().post(namedModel);
				} else {
					DebugLog.log("LoginJob", " jsonResult=" + jsonResult);
					ChoiceItem text = new ResponseParser()
							.parse(jsonResult);
					namedModel.setMessage(text.value);
					namedModel.setResult(text.label);
                    // The key and text that were sent travel back in description and name.
                    namedModel.setDescription(captchaKey);
					namedModel.setName(captchaImg);
                    // This comparison is case-sensitive, unlike the equalsIgnoreCase checks in the
                    // other jobs here. A null label throws into the catch.
                    if(text.label.equals("ER")) {
                            if (!StringUtils.isBlank(text.extra)) {
                                // The cast assumes extra holds a JSON string. Anything else throws
                                // and is reported as a fetch failure.
                                String extra = (String) text.extra;
                                JSONObject jsonObject = new JSONObject(extra);
                                if (jsonObject.has("captcheImg")) {
                                    TextModel tModel = new TextModel();
                                    // These locals shadow the fields, so the job's own captcha
                                    // values stay as sent.
                                    String captchaImg  = jsonObject.getString("captcheImg");
                                    String captchaKey = null;
                                    if(jsonObject.has("captcheKey"))
                                            captchaKey = jsonObject.getString("captcheKey");
                                    tModel.setResult("OK");
                                    tModel.setCaptchaImage(captchaImg);
                                    tModel.setCaptchaKey(captchaKey);
                                    tModel.setCaptchaFlag(0);
                                    tModel.setRequestType(requestType);

                                    // Posted before the NamedModel below, so subscribers get the
                                    // fresh captcha first.
                                    EventBus.getDefault().post(tModel);
                                }
                            }
                    }
                    EventBus.getDefault().post(namedModel);
				}
			} catch (Exception e) {
				// Any exception, including a JSON error while reading extra, reports the generic
				// failure. If it happens after the TextModel was posted, that event has already
				// gone out.
				namedModel
						.setMessage(RootApplication
								.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(
										R.string.getdatefail));
				namedModel.setResult("ER");
                EventBus.getDefault().post(namedModel);
			}
		} else {
			// Offline, no request is made and the no-network text is reported.
			namedModel
					.setMessage(RootApplication
							.getInstance()
							.getApplicationContext()
							.getResources()
							.getString(
									R.string.networkNotAvailable));
			namedModel.setResult("ER");
            EventBus.getDefault().post(namedModel);
		}
	}
}

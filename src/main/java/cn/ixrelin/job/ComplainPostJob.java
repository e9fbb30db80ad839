/*
 * Posts a complaint for an order to ApiUrls.complainPost. The form carries a contact flag, the
 * order number, a remark, a mobile number, image URLs and three group ids read from the two model
 * objects passed in. The server's label and value are copied straight into the DefaultModel
 * whatever the label is. The local failures (a blank reply, an exception or no network) store the
 * localized text as the result and "ER" as the message.
 */
package cn.ixrelin.job;

import com.path.android.jobqueue.Params;
import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.model.Bill;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.OrderFlags;
import cn.ixrelin.net.event.DefaultModel;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Submits a complaint for an order and reports back through exactly one DefaultModel when onRun()
 * completes.
 */
public class ComplainPostJob extends Job {
	/**
	 * These fields are set only by the constructor and read only to fill the form in onRun().
	 */
	String orderNumber;
	String mark;
    Bill qaGroupPrimary;
    OrderFlags qaSubGroup;
	String imgUrls;
    boolean inNeedContact;
    String mobile;
	public ComplainPostJob(String orderNumber,String mark,Bill qaGroupPrimary,OrderFlags qaSubGroup,String img,boolean inneed,String modile) {
		super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
		this.imgUrls = img;
		this.mark = mark;
        this.orderNumber = orderNumber;
        this.qaGroupPrimary = qaGroupPrimary;
        this.qaSubGroup = qaSubGroup;
        inNeedContact = inneed;
        mobile = modile;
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
		// Filled in by whichever branch runs and posted once from that branch.
		DefaultModel defaultModel = new DefaultModel("", "");
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The flag is sent as "1" or "0", not as "true" or "false".
            params.add(new BasicNameValuePair("inNeedContact", String.valueOf(inNeedContact ? 1 : 0)));
            params.add(new BasicNameValuePair("orderNumber", orderNumber));
			params.add(new BasicNameValuePair("mark", mark));
            params.add(new BasicNameValuePair("mobile", mobile));
			// The image URLs go as one string value, in whatever form the caller joined them.
			params.add(new BasicNameValuePair("imgurls", imgUrls));

            // qaQroupId1 and qaQroupId2 come from qaGroupPrimary's end and start time, and
            // qaQroupId3 from qaSubGroup's create time. Both objects must be non-null: these reads
            // sit outside the try, so a null throws out of onRun() and no event is posted.
            params.add(new BasicNameValuePair("qaQroupId1", String.valueOf(qaGroupPrimary.getEndTime())));
            params.add(new BasicNameValuePair("qaQroupId2", String.valueOf(qaGroupPrimary.getStartTime())));
            params.add(new BasicNameValuePair("qaQroupId3", String.valueOf(qaSubGroup.getCreateTime())));

			try {
				String jsonResult = HttpHelper.postForm(ApiUrls.complainPost,
						params.toArray(new BasicNameValuePair[params.size()]));
				// A blank reply is reported as a fetch failure.
				if (StringUtils.isBlank(jsonResult)) {

                    defaultModel
                            .setResult(RootApplication.getInstance().getApplicationContext()
                                    .getResources().getString(R.string.getdatefail));
                    defaultModel.setMessage("ER");
                    EventBus.getDefault().post(defaultModel);
				} else {
					DebugLog.log("ConplainPostJob", " jsonResult=" + jsonResult);
					ChoiceItem text = new ResponseParser()
							.parse(jsonResult);
                    // The label is not checked, so a non-OK answer is passed on with the server's
                    // own message. A null parse result throws here and is handled by the catch.
                    defaultModel.setResult(text.label);
                    defaultModel.setMessage(text.value);
                    EventBus.getDefault().post(defaultModel);
				}
            } catch (Exception e) {
                // Any exception during the request or parsing posts the fetch-failure text with
                // "ER".
                defaultModel
                        .setResult(RootApplication.getInstance().getApplicationContext()
                                .getResources().getString(R.string.getdatefail));
                defaultModel.setMessage("ER");
                EventBus.getDefault().post(defaultModel);
            }
		} else {
            // Offline, no request is made and the no-network text is reported.
            defaultModel.setResult(RootApplication.getInstance().getApplicationContext()
                            .getResources().getString(R.string.networkNotAvailable));
            defaultModel.setMessage("ER");
            EventBus.getDefault().post(defaultModel);
        }
	}
}

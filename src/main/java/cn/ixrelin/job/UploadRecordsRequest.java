/*
 * Uploads a batch of TrackingEvent click records in one form post and reports nothing back. onRun
 * turns each record into a JSON object, sends the array as the records field and only logs the
 * reply. Any exception is swallowed and the job is not retried.
 */
package cn.ixrelin.job;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.model.TrackingEvent;
import cn.ixrelin.net.http.HttpHelper;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传地址页的点击统计，一次发出全部记录；不发事件
 */
public class UploadRecordsRequest extends Job {
    private ArrayList<TrackingEvent> records;

    public UploadRecordsRequest(ArrayList<TrackingEvent> records) {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.records = records;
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
        // A null or empty batch, or an offline device, ends the job silently with nothing sent.
        if (records == null || records.size() == 0
                || !NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (TrackingEvent record : records) {
                JSONObject json = new JSONObject();
                // Each object carries userId, code and time, e.g.
                // {"userId":7,"code":"x","time":1000}; org.json leaves out any key whose value is
                // null.
                json.put("userId", record.userId);
                json.put("code", record.code);
                json.put("time", record.time);
                array.put(json);
            }
            // The whole array goes as one string in a single field named records.
            String jsonResult = HttpHelper.postForm(ApiUrls.statisticPost,
                    new BasicNameValuePair[]{new BasicNameValuePair("records", array.toString())});
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("UploadRecordsRequest", "jsonResult=" + jsonResult);
            }
        } catch (Exception e) {
        }
    }
}

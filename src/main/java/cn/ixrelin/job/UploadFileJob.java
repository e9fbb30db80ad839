/*
 * Uploads one image file with an optional source code and reports the outcome as an ImageModel
 * posted on the default EventBus. onRun sends the file to the upload endpoint and reads
 * relativePath from the JSON payload of an OK reply. It keeps an error text that each failing
 * branch overwrites. A closing block decides between rerunning onRun after a pause and finalising
 * the model's status before posting.
 */
package cn.ixrelin.job;

import android.net.Uri;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.net.event.ImageModel;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.ImageType;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadFileJob extends Job {

    /**
     * The file is what gets uploaded, while uri is only echoed back in the event so subscribers
     * can match the reply to the image they picked.
     */
    private File file;
    private Uri uri;
    private ImageType uploadSource;
    /**
     * Counts reruns across recursive onRun calls on the same job instance. It is compared with
     * maxRetries in the closing block.
     */
    private int retryCount = 0;
    // -1 means no retry is ever made
    private final int maxRetries = 0 - 1;

    public UploadFileJob(Uri uri, File file, ImageType uploadFrom) {
        // Not network-gated and not persistent, so a job lost to a process restart is not resumed.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false)
                .setPersistent(false));
        this.file = file;
        this.uri = uri;
        this.uploadSource = uploadFrom;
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
        boolean isSuc = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (uploadSource != null) {
            // Sent only when a source was given; a null uploadSource omits the uploadFrom field
            // entirely.
            params.add(new BasicNameValuePair("uploadFrom", String.valueOf(uploadSource.getCode())));
        }
        final String url = ApiUrls.uploadImg;
        ImageModel image = new ImageModel();
        String err = "";
        image.setUri(uri);
        // Default error text, so any failure branch that does not set its own message reports the
        // generic failure.
        err = RootApplication.getInstance()
                .getApplicationContext().getResources()
                .getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            // The upload itself runs outside any try block. An exception from it leaves onRun, and
            // the queue does not rerun the job because shouldReRunOnThrowable returns false.
            final String jsonResult = HttpHelper.uploadFile(
                    url, file,
                    params.toArray(new BasicNameValuePair[params.size()]));
            if (!StringUtils.isBlank(jsonResult)) {
                DebugLog.log("zhangsan", " jsonResult=" + jsonResult);
                try {
                    ChoiceItem item = new ResponseParser().parse(jsonResult);
                    if ("OK".equalsIgnoreCase(item.label)) {
                        isSuc = true;
                        // The OK payload is expected to be a JSON object string; its relativePath
                        // becomes the image path, and the raw payload is kept in image.data.
                        JSONObject temp = new JSONObject((String) item.extra);
                        final String path = temp.getString("relativePath");
                        image.data = item.extra;
                        image.setPath(path);
                        isSuc = true;
                    } else {
                        isSuc = false;
                        // On a non-OK label the server's message becomes the error shown to the
                        // user.
                        err = item.value;
                    }
                } catch (Exception e) {
                    DebugLog.log("UploadFileJob", "err=" + e.getMessage());
                    err = RootApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getString(R.string.getdatefail);
                }
            } else {
                isSuc = false;
                err = RootApplication.getInstance()
                        .getApplicationContext().getResources()
                        .getString(R.string.getdatefail);
            }
        } else {
            isSuc = false;
            err = RootApplication.getInstance()
                    .getApplicationContext().getResources()
                    .getString(R.string.networkNotAvailable);
        }

        try {
            // With retryCount starting at 0 and maxRetries at -1, the test 0 <= -1 is false, so a
            // failure goes straight to the ER branch. Setting maxRetries to N would allow N+1
            // reruns, each after a 5-second sleep on the job's thread.
            if (!isSuc && (retryCount <= maxRetries)) {
                retryCount++;
                Thread.sleep(5000L);
                DebugLog.log("UploadFileJob", "onRun  retry=" + retryCount);
                this.onRun();
            } else {
                if (isSuc) {
                    image.status = "OK";
                } else {
                    image.message = err;
                    image.status = "ER";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            image.message = err;
            image.status = "ER";
        }
        EventBus.getDefault().post(image);
    }

}

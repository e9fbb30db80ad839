/*
 * Fetches one page of a list for a given type from the goodPayList endpoint and posts the outcome
 * as a model on the default EventBus. onRun sends the form fields type and page and reads the
 * reply's status label through ResponseParser. For type 0 it parses the reply's extra payload with
 * WalletDetailParser, and for any other type with WalletSummaryParser. The list and availAmount
 * found there go into a ListModelA or ListModelB, whose status and message tell subscribers
 * whether the fetch worked.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.common.model.WalletDetailParser;
import cn.ixrelin.common.model.WalletSummaryParser;
import cn.ixrelin.common.util.Constants;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.net.event.BaseModel;
import cn.ixrelin.net.event.ListModelA;
import cn.ixrelin.net.event.ListModelB;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按类型分页获取列表
 *
 */
public class BusinessTypeJob4 extends Job {
    /**
     * Picks both the request's type field and the model and parser pair: 0 gives ListModelA with
     * WalletDetailParser, and every other value gives ListModelB with WalletSummaryParser.
     */
    private int type;
    private int retryCount = 0;
    private final int retryLimit = -1;
    private int page;

    public BusinessTypeJob4(int type,int page) {
        // The queue is told the job needs no network and is not persistent, so the job runs even
        // when offline and onRun reports the missing connection itself. A job still pending when
        // the process ends is not restored.
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.type = type;
        this.page=page;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false stops the queue from rerunning the job after a throw; onRun catches the
        // exceptions from its own request and parsing.
        return false;
    }

    @Override
    protected void onCancel() {
    }

    /**
     * Fetches one page of the given type. Posts a single BaseModel with status "OK", or "ER" with
     * errInfo as its message.
     */
    @Override
    public void onRun() {
        // Set true as soon as the label is OK, but the catch below resets it if parsing the
        // payload then throws.
        boolean isOK = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type",  String.valueOf(type)));
        params.add(new BasicNameValuePair("page",  String.valueOf(page)));
        String url = Constants.ApiUrls.goodPayList;
        // Built before the request so that every outcome, including offline and failure, posts the
        // model class that subscribers expect for this type value.
        BaseModel note =null;
        if(type== 0){
            note=new ListModelA();
        }else{
            note=new ListModelB();
        }
        // Default error text. It is replaced by the server's value when the label is not OK, or by
        // the offline text.
        String errInfo = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
        if (NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext())) {
            String jsonResult = HttpHelper.postForm(url, params.toArray(new BasicNameValuePair[params.size()]));
            try {
                if (!StringUtils.isBlank(jsonResult)) {
                    DebugLog.log("debugtag", " jsonResult=" + jsonResult);
                    ResponseParser parser = new ResponseParser();
                    ChoiceItem item = parser.parse(jsonResult);
                    // The label is compared without regard to case, so ok or Ok also count as
                    // success. A null item throws here, and the catch treats that as a fetch
                    // failure.
                    if ("OK".equalsIgnoreCase(item.label)) {
                        isOK = true;
                        if(type== 0){
                            WalletDetailParser uParser1 = new WalletDetailParser();
                            // When a key is missing from the map, the matching field on the model
                            // is left unset rather than causing a failure.
                            HashMap map = (HashMap) uParser1.parse(item.extra);
                            if (map != null) {
                                if (map.containsKey("list")) {
                                    ArrayList arrayList = (ArrayList) map.get("list");
                                    ((ListModelA)note).setList(arrayList);
                                }
                                if (map.containsKey("availAmount")) {
                                    // The value must be an Integer. Any other type throws
                                    // ClassCastException, and the catch turns that into a failure
                                    // even though the list may already be set on the model.
                                    int availAmount =(Integer) map.get("availAmount");
                                    ((ListModelA)note).setAvailAmount(availAmount);
                                }
                            }
                        }else{
                            WalletSummaryParser uParser1 = new WalletSummaryParser();
                            HashMap map = (HashMap) uParser1.parse(item.extra);
                            if (map != null) {
                                if (map.containsKey("list")) {
                                    ArrayList arrayList = (ArrayList) map.get("list");
                                    ((ListModelB)note).setList(arrayList);
                                }
                                if (map.containsKey("availAmount")) {
                                    int availAmount =(Integer) map.get("availAmount");
                                    ((ListModelB)note).setAvailAmount(availAmount);
                                }
                            }
                        }
                    } else {
                        errInfo = item.value;
                    }
                } else {
                    errInfo = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
                }
            } catch (Exception e) {
                // Any exception from parsing or casting ends here and overrides an OK label, so
                // the post below sends ER with the generic fetch-failure text.
                DebugLog.log("BusinessTypeJob", "err=" + e.getMessage());
                isOK = false;
                errInfo = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);

            }
        } else {
            errInfo = RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable);
        }
        try {
            // Each retry sleeps 5 s on this thread and re-runs onRun() with the same type and page,
            // rebuilding note. Only the last pass posts.
            if (!isOK && retryCount <= retryLimit) {
                retryCount++;
                Thread.sleep(5000);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                onRun();
            }else {
                if (isOK) {
                    note.status = "OK";
                } else {
                    note.message = errInfo;
                    note.status = "ER";
                }
                // EventBus delivers to posting-thread subscribers on this job's worker thread, not
                // on the main thread.
                EventBus.getDefault().post(note);
            }
        } catch (Exception e) {
            // If the post itself throws, only the stack trace is printed and no result reaches
            // subscribers.
            e.printStackTrace();
            return;
        }

    }

}

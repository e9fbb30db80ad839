/*
 * Submits a merchant registration built from an OrderSummary and reports the result as a
 * ShopInfoResultModel on the EventBus. onRun() maps eleven OrderSummary getters onto form fields
 * and posts them to the merchantRegister URL. A reply label of OK counts as success and also calls
 * AppDataDao.updateUserType(2). Each failure sets err to the message to show. The retry block
 * either re-runs onRun() or posts one event, and with maxRetries at -1 the test retryCount <=
 * maxRetries is false from the start (0 <= -1), so each run posts once.
 */
package cn.ixrelin.job;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.Constants.ApiUrls;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.model.ResponseParser;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.net.event.ShopInfoResultModel;
import cn.ixrelin.net.http.HttpHelper;
import cn.ixrelin.model.ChoiceItem;
import cn.ixrelin.model.OrderSummary;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.wlx.common.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShopInfoJob extends Job
{
    /**
     * Read on every onRun() call, so a retry sends whatever values the object holds at that
     * moment.
     */
    private OrderSummary shopInfo;
    /**
     * This is a field, so the count carries across the recursive calls of onRun() below.
     */
    private int retryCount = 0;
    // 为 -1 时不重试
    private final int maxRetries=-1;

    public ShopInfoJob(OrderSummary shopInfo)
    {
        super(new Params(JobDelay.shortDelay).setRequiresNetwork(false).setPersistent(false));
        this.shopInfo=shopInfo;
    }
    @Override
    public void onAdded() {}
    @Override
    protected boolean shouldReRunOnThrowable(Throwable arg1)
    {
        return false;
    }
    @Override
    protected void onCancel() {}
    @Override
    public void onRun()
    {
        List nvps = new ArrayList();
        // Numeric fields are sent through String.valueOf. Strings are sent as OrderSummary returns
        // them.
        nvps.add(new BasicNameValuePair("city", shopInfo.getOrderNo()));
        nvps.add(new BasicNameValuePair("address", shopInfo.getReceiverName()));
        nvps.add(new BasicNameValuePair("name", shopInfo.getReceiverPhone()));
        nvps.add(new BasicNameValuePair("linkMan", shopInfo.getReceiverAddress()));
        nvps.add(new BasicNameValuePair("tel", shopInfo.getGoodsName()));
        nvps.add(new BasicNameValuePair("businessType", String.valueOf(shopInfo.getGoodsCount())));
        nvps.add(new BasicNameValuePair("platformType", String.valueOf(shopInfo.getPayStatus())));
        nvps.add(new BasicNameValuePair("siteUrl", shopInfo.getPayTime()));
        nvps.add(new BasicNameValuePair("photo", shopInfo.getFinishTime()));
        nvps.add(new BasicNameValuePair("dayCount", String.valueOf(shopInfo.getPriority())));
        nvps.add(new BasicNameValuePair("unitPrice", String.valueOf(shopInfo.getLevel())));
        String postUrl = ApiUrls.merchantRegister;
        ShopInfoResultModel extra = new ShopInfoResultModel();
        // err is preset to the generic failure text, so a failure that never reassigns it still
        // posts a message.
        String err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
        boolean isSuccess = false;
        boolean isNetworkActive = NetworkUtils.isNetworkAvailable(RootApplication.getInstance().getApplicationContext());
        if (isNetworkActive)
        {
            String jsonResult = HttpHelper.postForm(postUrl, ((BasicNameValuePair[])(nvps.toArray(new BasicNameValuePair[nvps.size()]))));
            if (!StringUtils.isBlank(jsonResult))
            {
                DebugLog.log("devtrace", " jsonResult=" + jsonResult);
                try
                {
                    ResponseParser rp = new ResponseParser();
                    ChoiceItem ci = rp.parse(jsonResult);
                    // A null parse result throws on ci.label, and the catch below handles it as a
                    // fetch failure.
                    if ("OK".equalsIgnoreCase(ci.label))
                    {
                        isSuccess = true;
                        // The local user type changes only on an OK reply, and before the event is
                        // posted.
                        AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext()).updateUserType(2);
                    }else
                    {
                        isSuccess=false;
                        err=ci.value;
                    }
                }
                catch (Exception ex)
                {
                    DebugLog.log("BusinessTypeJob", "err=" + ex.getMessage());
                    err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
                }
            }else
            {
                err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.getdatefail);
            }
        }else
        {
            err=RootApplication.getInstance().getApplicationContext().getResources().getString(R.string.networkNotAvailable);
        }
        try
        {
            // With maxRetries set to 1, failures at retryCount 0 and 1 retry and the third failure
            // posts ER: three requests in all, 5 s apart.
            if (!isSuccess && retryCount<=maxRetries)
            {
                // A retry re-runs onRun() after 5 s and rebuilds the whole request. Only the call that
                // stops retrying posts.
                retryCount++;
                Thread.sleep(5000);
                DebugLog.log("BusinessTypeJob", "onRun  retry=" + retryCount);
                onRun();
            }
            else
            {
                if(isSuccess)
                {
                    // Success sets only status, and message is left as the model's default.
                    extra.status="OK";
                }else
                {
                    extra.message=err;
                    extra.status="ER";
                }
                EventBus.getDefault().post(extra);
            }
        }
        catch (Exception ex)
        {
            // An interrupted sleep or an error while posting is printed here, and no event
            // follows.
            ex.printStackTrace();
        }
    }
}

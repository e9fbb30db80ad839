/*
 * Shows a link in a WebView with a loading overlay and a failure overlay. initData reads the title
 * and link from the intent and appends app and session query parameters when the host is one of
 * the app's. initwebView then configures the WebView and loads the link. WebPageClient switches
 * the overlays on page events and routes the tab and share schemes. MyJavascriptInterface lets
 * page scripts request device info or route a link. getIntentParams sets the title on
 * customTitleBar, and initwebView reads ulrLink, so findView must run before getIntentParams,
 * which must run before initwebView.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.common.business.notify.NotifyConstants;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.DeviceInfoProvider;
import cn.ixrelin.common.util.LinkRouter;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.ShareBottomDialog;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseTemplateActivity {
    /**
     * Status codes for setViewShowStatus: 0 shows the loading view, 1 the failure view and 2
     * neither. SHOW_DATA_LIST and LOADING both equal 0.
     */
    private static final int FAILLOUDING = 1;
    private static final int LOADING = 0;
    /**
     * Intent extra keys read in getIntentParams; the coupon rule listeners pass the same literal
     * strings.
     */
    public static final String NAME_INTENT_EXTRA_TITLE_NAME = "titleName";
    protected static final int SHOW_DATA_LIST = 0;
    private static final int SUCCESS = 2;
    public static final String WEBVIEW_LINK = "webViewLink";
    private CustomTitleBar customTitleBar;
    /**
     * Full-screen overlays drawn over the WebView: the loading view and the failure view, which
     * gets a click listener in findView.
     */
    private View fullscreLoading;
    private View fullscreenFailLoading;
    private String mTitleName;
    WebView mWebView;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it to choose
     * between the failure and success states.
     */
    private boolean isfail = false;
    /**
     * Link from the webViewLink extra, with query parameters appended for the app's hosts. It
     * stays null when the extra is missing, and initwebView then shows the failure view instead of
     * loading.
     */
    String ulrLink;
    private UserInfo userInfoBean;

    /**
     * Each call builds a new MyJavascriptInterface bound to this activity; initwebView registers
     * one.
     */
    private Object getHtmlObject() {
        return new MyJavascriptInterface();
    }

    /**
     * Collects the parameters from stored preferences, user info and device info, then reads the
     * title and link extras. The map is applied only when the link's host contains one of the two
     * names checked below; any other link is loaded unchanged.
     */
    private void getIntentParams() {
        userInfoBean = AppDataDao.getInstance(this).getUserInfo();
        String imei = PersonalPreference.getInstance(this).getImei();
        String appVersion = DeviceInfoProvider.getInstance(this).collectDeviceInfo().getAppVersion();
        LinkInfo chosenCity = PersonalPreference.getInstance(this).getChooseCity();
        HashMap<String, String> paramMap = new HashMap();
        // Without a chosen city the cityCode key is absent, not empty; when present its value is
        // the city's title.
        if (chosenCity != null) {
            paramMap.put("cityCode", chosenCity.title);
        }
        paramMap.put("", "android");
        paramMap.put("isApp", "1");
        paramMap.put("versionName", appVersion);
        paramMap.put("imei", imei);
        // The token key is added only when user info exists and hasAvatar is true; its value is
        // the getAvatar string.
        if (userInfoBean != null && userInfoBean.hasAvatar()) {
            paramMap.put("token", userInfoBean.getAvatar());
        }
        Intent intent = getIntent();
        if (intent != null) {
            mTitleName = intent.getStringExtra("titleName");
            ulrLink = getIntent().getStringExtra("webViewLink");
            // A missing title extra sets an empty title instead of keeping the bar's previous
            // text.
            customTitleBar.setTitle(mTitleName != null ? mTitleName : "");
            // Only the app's own hosts receive the device and session parameters
            String host = ulrLink != null ? Uri.parse(ulrLink).getHost() : null;
            if (host != null && (host.contains("ixrelin") || host.contains("bingex"))) {
                ulrLink = CommonUtils.appendQueryParams(ulrLink, paramMap);
            }
            // The query carries the session token, so it is left out of the log
            String loggedLink = ulrLink != null && ulrLink.indexOf('?') >= 0 ? ulrLink.substring(0, ulrLink.indexOf('?')) : ulrLink;
            DebugLog.log("web_trace", "" + loggedLink);
        }
    }

    /**
     * Enables JavaScript, DOM storage and zoom and sets cache-first loading, then clears the
     * cache, focus and view. It registers the JS bridge and the page client, then loads ulrLink,
     * or shows the failure overlay when the link is null.
     */
    private void initwebView() {
        mWebView.setBackgroundColor(-1);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().supportMultipleWindows();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Cache-first mode serves cached responses when present, but clearCache(true) below also
        // removes disk files, so the first load here goes to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(0);
        mWebView.clearCache(true);
        mWebView.clearFocus();
        mWebView.clearView();
        // Page scripts see the bridge as the global NaTool; only methods annotated with
        // @JavascriptInterface are callable from JavaScript.
        mWebView.addJavascriptInterface(getHtmlObject(), "NaTool");
        mWebView.setWebViewClient(new WebPageClient());
        if (ulrLink != null) {
            // The loading overlay is shown before loadUrl; onPageStarted and onPageFinished switch
            // it afterwards.
            setViewShowStatus(SHOW_DATA_LIST);
            mWebView.loadUrl(ulrLink);
            return;
        }
        setViewShowStatus(FAILLOUDING);
    }

    /**
     * Sets both overlays for a status code, and any other value leaves them unchanged; e.g. status
     * 2 hides both so the loaded page shows.
     */
    final void setViewShowStatus(int status) {
        switch (status) {
            case SHOW_DATA_LIST:
                fullscreLoading.setVisibility(View.VISIBLE);
                fullscreenFailLoading.setVisibility(View.GONE);
                return;
            case FAILLOUDING:
                fullscreLoading.setVisibility(View.GONE);
                fullscreenFailLoading.setVisibility(View.VISIBLE);
                return;
            case SUCCESS:
                fullscreLoading.setVisibility(View.GONE);
                fullscreenFailLoading.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Parses a JSON share payload into ShareInfo, mapping title, desc, shareImgUrl and targetUrl
     * to short content, content, image URL and link; absent keys stay unset. Malformed JSON nulls
     * shareInfo, so no dialog opens. E.g. a payload with only a title key opens the share dialog
     * with just the short content set.
     */
    public void appShare(String shareContent) {
        ShareInfo shareInfo = new ShareInfo();
        try {
            org.json.JSONObject obj = new JSONObject(shareContent);
            if (obj.has("title")) {
                shareInfo.setShortContent(obj.getString("title"));
            }
            if (obj.has("desc")) {
                shareInfo.setContent(obj.getString("desc"));
            }
            if (obj.has("shareImgUrl")) {
                shareInfo.setImageUrl(obj.getString("shareImgUrl"));
            }
            if (obj.has("targetUrl")) {
                shareInfo.setLink(obj.getString("targetUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            shareInfo = null;
        }
        if (shareInfo != null) {
            DebugLog.log("web_trace", "shareContent=" + shareInfo.getShortContent());
            ShareBottomDialog shareBottomDialog = new ShareBottomDialog(this);
            shareBottomDialog.setShareData(shareInfo, new WebEmptyCallback(this));
            shareBottomDialog.show();
        }
    }

    /**
     * Binds the title bar, both overlays and the WebView, and attaches a WebReloadClickListener
     * built on this activity to the failure overlay.
     */
    @Override
    protected void findView() {
        customTitleBar = (CustomTitleBar) findViewById(R.id.ctb_title);
        fullscreLoading = findViewById(R.id.fullscreen_loading);
        fullscreenFailLoading = findViewById(R.id.fullscreen_failloading);
        mWebView = (WebView) findViewById(R.id.webview);
        fullscreenFailLoading.setOnClickListener(new WebReloadClickListener(this));
    }

    @Override
    protected void hideDevelopmentVersion() {
    }

    /**
     * The only work here is getIntentParams, which has to finish before initwebView reads ulrLink.
     */
    @Override
    protected void initData() {
        getIntentParams();
    }

    /**
     * The layout is set before initwebView, which uses mWebView from findView and ulrLink from
     * getIntentParams.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        initwebView();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Bridge whose annotated methods page scripts call through NaTool. These calls arrive on a
     * WebView background thread, which is why getDeviceInfo posts its work to the UI thread.
     */
    public class MyJavascriptInterface {
        final WebActivity activity = WebActivity.this;

        @JavascriptInterface
        public void getDeviceInfo() {
            // Work is handed to BuildSignedParamsRunnable on the UI thread; nothing is returned to
            // the script.
            runOnUiThread(new BuildSignedParamsRunnable(this));
        }

        /**
         * The tab scheme opens the tab activity; any other link goes to LinkRouter.openLink with
         * 36 as its last argument. This screen finishes in both cases.
         */
        @JavascriptInterface
        public void shouldOverrideUrlLoading(String messageWithScheme) {
            if (messageWithScheme.startsWith(NotifyConstants.UrlScheme.tabScheme)) {
                startActivity(new Intent(WebActivity.this, ShanSongTabActivity.class));
            } else {
                LinkRouter.openLink(WebActivity.this, messageWithScheme, null, 36);
            }
            WebActivity.this.finish();
        }
    }

    /**
     * Routes link clicks and maps page lifecycle callbacks onto setViewShowStatus.
     */
    private class WebPageClient extends WebViewClient {
        private WebPageClient() {
        }

        /**
         * Every URL is handled here and true is returned, so the WebView never follows a link by
         * itself. The tab scheme opens the tab activity and finishes this screen, the share scheme
         * opens the share dialog, and any other URL is loaded explicitly into mWebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log("web_trace", url);
            if (url.startsWith(NotifyConstants.UrlScheme.tabScheme)) {
                startActivity(new Intent(WebActivity.this, ShanSongTabActivity.class));
                WebActivity.this.finish();
            } else if (url.startsWith(NotifyConstants.UrlScheme.shareScheme)) {
                // The payload is URL-encoded, so it is decoded before the scheme prefix is cut
                // off, leaving the JSON text for appShare. If decoding throws, the raw URL is
                // used.
                String urlTmp = url;
                try {
                    urlTmp = URLDecoder.decode(urlTmp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String share = urlTmp.substring(NotifyConstants.UrlScheme.shareScheme.length());
                DebugLog.log("web_trace", "share = " + share);
                appShare(share);
            } else {
                mWebView.loadUrl(url);
            }
            return true;
        }

        /**
         * Marks the load as failed for onPageFinished. For the listed codes it also shows the
         * network-error toast and the failure overlay at once; other codes only take effect when
         * the page finishes.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                isfail = true;
                // Connection-level failures show the retry view
                if (errorCode == -12 || errorCode == -6 || errorCode == -2 || errorCode == -7 || errorCode == -8 || errorCode == -10 || errorCode == -15) {
                    Toast.makeText(WebActivity.this, WebActivity.this.getString(R.string.ucenter_net_erro3), Toast.LENGTH_SHORT).show();
                    setViewShowStatus(WebActivity.FAILLOUDING);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Each page start clears the failure mark and shows the loading overlay, so an error from
         * an earlier page does not carry over.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isfail = false;
            setViewShowStatus(WebActivity.SHOW_DATA_LIST);
        }

        /**
         * Picks the final overlay from isfail; e.g. an error code outside the listed ones still
         * sets isfail, so the failure view appears here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isfail) {
                setViewShowStatus(WebActivity.FAILLOUDING);
            } else {
                setViewShowStatus(WebActivity.SUCCESS);
            }
        }
    }
}

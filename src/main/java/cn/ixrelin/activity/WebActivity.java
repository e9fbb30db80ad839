/*
 * Shows the web page named by the launching intent in a WebView under a title bar, with
 * full-screen loading and failure overlays laid over it. getIntentParams reads the title and link,
 * initwebView configures the view and starts the load, and WebViewClientImpl switches the overlays
 * through setViewShowStatus as each page starts, fails and finishes. The isfail flag carries an
 * error from onReceivedError to onPageFinished, so a load that reported an error still ends on the
 * failure overlay.
 */
package cn.ixrelin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.widget.CustomTitleBar;

public class WebActivity extends BaseActivity
{
    private CustomTitleBar customTitleBar;

    /**
     * These values are matched as literals in setViewShowStatus (0 loading, 1 failure, 2 success),
     * so changing one here means changing its case label too.
     */
    private static final int FAILLOUDING = 1;
    private static final int LOADING = 0;

    
    protected static final int SHOW_DATA_LIST = 0;
    
    private static final int SUCCESS = 2;
    private View fullscreLoading;
    private View fullscreenFailLoading;
    WebView mWebView;
    public final static String NAME_INTENT_EXTRA_TITLE_NAME = "titleName";
    public final static String WEBVIEW_LINK = "webViewLink";
    String ulrLink;
    private String mTitleName;
    private boolean isfail = false;
    
  
    protected void setListener()
    {
    	
    }
    
    /**
     * 接收传递过来的数据
     */
    private void getIntentParams() {
		
		// A missing title falls back to a fixed default, and a missing link leaves ulrLink null,
		// which initwebView turns into the failure overlay; customTitleBar must already have been
		// found before this runs.
		Intent i = getIntent();
		if(i != null){
			mTitleName = i.getStringExtra(NAME_INTENT_EXTRA_TITLE_NAME);
			ulrLink = i.getStringExtra(WEBVIEW_LINK);
			customTitleBar.setTitle(mTitleName!=null?mTitleName:"速达");
		}
		
	}
    
    private void initwebView(){
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	mWebView.setBackgroundColor(Color.WHITE);
    	mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().supportMultipleWindows();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(1);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.clearCache(true);
		mWebView.clearFocus();
		mWebView.clearView();
		mWebView.setWebViewClient(new WebViewClientImpl());
		// With no link nothing is loaded, so no client callback will later replace the failure
		// overlay shown here.
		if(ulrLink != null){
			setViewShowStatus(LOADING);
			mWebView.loadUrl(ulrLink);	
		}else{
			setViewShowStatus(FAILLOUDING);
		}
    }

    final void setViewShowStatus(int paramInt)
    {
      switch (paramInt)
      {
      // Any code other than 0, 1 or 2 leaves both overlays as they are.
      default:
        return;
      case 0:
    	  fullscreLoading.setVisibility(View.VISIBLE);
    	  fullscreenFailLoading.setVisibility(View.GONE);
        return;
      case 1:
    	  fullscreLoading.setVisibility(View.GONE);
    	  fullscreenFailLoading.setVisibility(View.VISIBLE);
        return;
      case 2:
    	  fullscreLoading.setVisibility(View.GONE);
    	  fullscreenFailLoading.setVisibility(View.GONE);
        return;
      }
    }

 

    protected void hideDevelopmentVersion ()
    {

    }

    protected void findView()
    {
    	customTitleBar =  (CustomTitleBar) findViewById(R.id.ctb_title);
    	fullscreLoading = findViewById(R.id.fullscreen_loading);
    	fullscreenFailLoading = findViewById(R.id.fullscreen_failloading);
    	mWebView = (WebView)findViewById(R.id.webview);
    	fullscreenFailLoading.setOnClickListener(new FailLoadingClickListener(this));
    }

    protected void initData()
    {
      getIntentParams();

    }

  

   

    protected void onCreate(Bundle paramBundle)
    {
    	super.onCreate(paramBundle);
    	setContentView(R.layout.web_layout);
    	initwebView();
    }

 

    private class WebViewClientImpl extends WebViewClient
    {
      public void onPageFinished(WebView paramWebView, String paramString)
      {
        super.onPageFinished(paramWebView, paramString);
        if(isfail){
        	setViewShowStatus(FAILLOUDING);
        }else{
        	setViewShowStatus(SUCCESS);
        }
      }

      public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
      {
    	// Every load, including links followed through shouldOverrideUrlLoading, starts with
    	// isfail cleared, so an earlier error does not carry over into it.
    	isfail = false;
        setViewShowStatus(LOADING);
      }

      public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
      {
    	  try
          {
	    	  isfail = true;
	    	  // Every error sets isfail, but only the listed codes, which match WebViewClient
	    	  // ERROR_* values, also show a toast and the failure overlay at once; for any other
	    	  // code the overlay waits for onPageFinished.
	    	  switch (paramInt)
	          {
		          default:
	        		  break;
		          case -12:
		          case -6:
		          case -2:
		          case -7:
		          case -8:
		          case -10:
		          case -15:
		        	  Toast.makeText(WebActivity.this, getString(R.string.ucenter_net_erro3), Toast.LENGTH_SHORT).show();
		        	  setViewShowStatus(FAILLOUDING);
		        	  break;
	          }
          }catch(Exception e){
        	  e.printStackTrace();
          }
      }

      public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
      {
        // Loading the link here and returning true keeps navigation inside this WebView.
        paramWebView.loadUrl(paramString);
        return true;
      }
    }
}

/*
 * Turns a link string into a started Activity. parseLinkParams splits the link into its scheme and
 * its &-separated, URL-decoded key=value pairs; openLink picks a target by the link's prefix. It
 * then relaunches via the splash screen when the stored app-open flag is false, redirects to login
 * when no qualifying user is stored, or otherwise starts the target, for a result when the bundle
 * asks.
 */
package cn.ixrelin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ixrelin.RootApplication;
import cn.ixrelin.SplashActivity;
import cn.ixrelin.common.business.notify.NotifyConstants;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.CouponScope;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.activity.WebActivity;

import java.net.URLDecoder;
import java.util.HashMap;

public class LinkRouter
{

    /**
     * 解析gotolink参数
     */
    public static HashMap parseLinkParams(String gotolink){
        try
        {
            HashMap params = new HashMap();
            if(gotolink != null)
            {
                //handle schema
                String []calcs = gotolink.split("://");
                if(calcs.length < 2){
                    return params;
                }
                params.put("headtype",calcs[0]);
                int length = calcs.length;
                StringBuilder buider = new StringBuilder();
                for(int i = 1; i < length; i++){
                    if(i > 1)
                        buider.append("://");
                    buider.append(calcs[i]);
                }
                if(buider != null){
                    calcs = buider.toString().split("&");
                    if(calcs == null)
                        return params;
                    String []kv;
                    for(int i = 0; i < calcs.length; i++)
                    {
                        kv = calcs[i].split("=");
                        if(kv.length == 1)
                            params.put(URLDecoder.decode(kv[0],"UTF-8"),"");
                        else
                            params.put(URLDecoder.decode(kv[0],"UTF-8"),URLDecoder.decode(kv[1],"UTF-8"));
                    }
                }
            }
            return params;
        } catch (Exception e)
        {
        }
        // Any failure, such as a malformed % escape during decoding, returns null rather than a
        // partial map.
        return null;
    }

    public static boolean openLink(Context context,String gotolink,Bundle bundle ,int refer)
    {
        UserInfo usinfo = AppDataDao.getInstance(RootApplication.getInstance().getApplicationContext()).getUserInfo();
        HashMap params = parseLinkParams(gotolink);
        Intent it = null;
        // gotolink is dereferenced here, so it must not be null; prefixes are tested in order and
        // the first match wins, with anything unmatched opened as an ACTION_VIEW URI.
        if(gotolink.startsWith(NotifyConstants.UrlScheme.httpScheme)){
            it = new Intent(context,WebActivity.class);
            it.putExtra("webViewLink",gotolink);
        } else if(gotolink.startsWith(NotifyConstants.UrlScheme.couponScheme)){
            it = new Intent(context, CouponstatisListActivity.class);
            it.putExtra("couponListType", CouponScope.NULLORDER.name());
        }  else if(gotolink.startsWith(NotifyConstants.UrlScheme.orderDetailScheme)){
            // Without an orderNumber parameter no intent is built and nothing is started.
            if(params != null && params.containsKey("orderNumber")){
                it = new Intent(context, OrderDetailActivity.class);
                it.putExtra("orderNumber", (String)params.get("orderNumber"));
            }
        } else if(gotolink.startsWith(NotifyConstants.UrlScheme.tabScheme)){
            it = new Intent(context, ShanSongTabActivity.class);
        }  else {
            Uri uri = Uri.parse(gotolink);
            it = new Intent(Intent.ACTION_VIEW, uri);
        }

        if(it != null)
        {
            it.putExtra("link", gotolink);
            it.putExtra("refer", refer);

            if(!PersonalPreference.getInstance(context).isSohuAppOpen())
            {
                // The target's extras, always holding at least link and refer, are copied onto a
                // launcher-style splash intent started in a new task.
                Intent i = new Intent(context, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                i.setAction("android.intent.action.MAIN");

                i.addCategory("android.intent.category.LAUNCHER");
                i.putExtras(it.getExtras());
                context.startActivity(i);
            }
            else
            {
                if(usinfo == null || !usinfo.hasAvatar())
                {
                    // The login screen replaces the target and carries only refer, so the link
                    // itself is not passed on.
                    it = new Intent(context, LoginActivity.class);
                    it.putExtra("refer", refer);
                }
                boolean result = false;
                if(bundle!=null){
                    result=bundle.getBoolean("ACTIVITYRESULT_FLAG", false);
                }


                if(!(context instanceof Activity))
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if(result){
                    if(context instanceof Activity){
                        // A result is requested only when ACTIVITYRESULT_FLAG is set and the
                        // context is an Activity; requestCode defaults to 0.
                        int requestId=0;
                        requestId=bundle.getInt("requestCode", 0);
                        ((Activity)context).startActivityForResult(it, requestId);
                    }else{
                        context.startActivity(it);
                    }
                }else{
                    context.startActivity(it);
                }
            }

        }
        // Every normal return is true, even when nothing was started.
        return true;
    }
}

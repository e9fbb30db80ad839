/*
 * Offers two share targets for recommending the app and logs analytics events for each attempt and
 * success. initData builds one ShareInfo with fixed title, text and link and writes the bundled
 * icon to the app's files directory, whose path becomes the image. onClick picks the channel from
 * the tapped item, logs a click event and passes the content to ShareHelper. The ShareCallback
 * logs a success event for the channel.
 */
package cn.ixrelin.module.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.ixrelin.R;
import cn.ixrelin.constant.enums.ShareChannel;
import cn.ixrelin.common.business.share.ShareHelper;
import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.module.activity.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AppShareActivity extends BaseActivity implements OnClickListener {
    /*************
     * 微信
     *************/
    private LinearLayout wechatItem;
    /*************
     * 微信朋友圈
     *************/
    private LinearLayout circleItem;
    private ShareHelper shareHelper;
    private ShareInfo shareContent;

    /**
     * Starts as WX, so a click on any other view shares to the last chosen channel.
     */
    private ShareChannel platform=ShareChannel.WX;
    private String shareTitle="推荐应用’速达’给你";
    private String shareDesc="速达，国内最大的即时专人直送服务，平均20分钟上门取件，60分钟送达~";
    private String shareUrl="http://app-share.example/d?plat=null&iss_from=android";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void findView() {
        CustomTitleBar titleBar=(CustomTitleBar)this.findViewById(R.id.ctb_title);
        titleBar.setTitle(getResources().getString(R.string.menu_invitefriends));

        wechatItem=(LinearLayout)this.findViewById(R.id.item_wechat);
        circleItem=(LinearLayout)this.findViewById(R.id.item_wechat_circle);

        wechatItem.setOnClickListener(this);
        circleItem.setOnClickListener(this);
    }

    @Override
    protected void hideDevelopmentVersion() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        shareHelper = new ShareHelper(this);
        shareContent=new ShareInfo();
        shareContent.setTitle(shareTitle);
        shareContent.setContent(shareDesc);
        shareContent.setLink(shareUrl);
        // Path inside the app's private files directory; the icon is written there before it is
        // set as the image.
        String iconPath=this.getFilesDir() + File.separator + "app_icon_share.jpg";
        saveShareIcon(iconPath);
        shareContent.setImageUrl(iconPath);
    }
    @Override
    public void onClick(View v) {
        // Clicks before initData has built the content are ignored.
        if(shareContent==null){
            return;
        }
        switch (v.getId()) {
            case R.id.item_wechat:
                platform=ShareChannel.WX;
                MobclickAgent.onEvent
                        (AppShareActivity.this, "app_share_wechat");
                break;
            case R.id.item_wechat_circle:
                platform=ShareChannel.WX_CIRCLE;
                MobclickAgent.onEvent
                        (AppShareActivity.this, "app_share_wechat_circle");
                break;
            default:
                break;
        }
        if(platform!=null){
            // The callback reads the platform field when the result arrives, not the value held at
            // the click.
            shareHelper.share(platform, shareContent, new ShareCallback(){
                @Override
                public void onShareResult(boolean success, ShareInfo content) {
                    if(success){
                        if(platform==ShareChannel.WX){
                            MobclickAgent.onEvent
                                    (AppShareActivity.this, "app_share_wechat_success");
                        }else if(platform==ShareChannel.WX_CIRCLE){
                            MobclickAgent.onEvent
                                    (AppShareActivity.this, "app_share_wechat_circle_success");
                        }

                    }
                }

            });
        }
    }

    private void saveShareIcon(String filePath){

        OutputStream os = null;
        try {
            // The cast requires app_icon_share to be a bitmap drawable.
            Bitmap bitmap = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.app_icon_share)).getBitmap();
            File file=new File(filePath);
            // Any old file is removed so the current icon is written in its place.
            if(file.exists()){
                file.delete();
            }
            os = new FileOutputStream(file);
            // Written as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            // The finally block still closes the stream after this return; any exception is
            // dropped, and initData uses the path regardless.
            return;
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {

                }
            }
        }
    }
}

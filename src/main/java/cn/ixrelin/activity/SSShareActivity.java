/*
 * Shows share content passed in the launching Intent (title, text and image) and posts it to the
 * SINA or TENCENT media through a Umeng share controller. onCreate registers two platform handlers
 * on that controller, subscribes to EventBus and sends a PageRequest built with 22. findView,
 * initData and setListener fill the views from the Intent and attach the close and submit
 * listeners. Coupon results arrive as CouponEvent on the main thread: success closes the screen,
 * and failure offers a retry dialog. Every exit goes through the overridden finish, which reports
 * result code 103.
 */
package cn.ixrelin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.AppComponents;
import cn.ixrelin.R;
import cn.ixrelin.base.BaseActivity;
import cn.ixrelin.bean.OrderInfo;
import cn.ixrelin.net.event.CouponEvent;
import cn.ixrelin.net.request.PageRequest;
import cn.ixrelin.util.DialogUtil;
import cn.ixrelin.widget.AlertDialogBuilder;

import com.service.core.dispatch.OrderService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.wlx.common.imagecache.ImageCache;

import de.greenrobot.event.EventBus;

public class SSShareActivity extends BaseActivity {
	private TextView leftText,rightText,titleText, contentText;
	@Override
	protected void findView() {
		leftText = (TextView) findViewById(R.id.left_txt);
		rightText = (TextView) findViewById(R.id.right_txt);
		titleText = (TextView) findViewById(R.id.share_title);
		contentText = (TextView) findViewById(R.id.share_content);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		shareImage = (ImageView) findViewById(R.id.share_img);
	}

	/**
	 * One controller instance per activity, shared by initSinaBlog, doShare and onActivityResult,
	 * so all three work on the same object.
	 */
	private com.umeng.socialize.b.f shareController = com.umeng.socialize.b.e.a("com.umeng.share");
	private ImageView shareImage;
	ProgressDialog progressDialog;
	OrderService dispatcher ;
	OrderInfo shareContent;
	SHARE_MEDIA shareMedia;
	EditText feedbackInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sshare_layout);
		initSinaBlog();
		// Must stay paired with the unregister in onDestroy; without it
		// onEventMainThread(CouponEvent) is never delivered.
		EventBus.getDefault().register(this);
		dispatcher = AppComponents.getOrderService(this);
		PageRequest pageRequest = new PageRequest(22);
		dispatcher.send(pageRequest);
	}

	

	/**
	 * 注册新浪，腾讯微博的平台
	 */
	private void initSinaBlog() {
		shareController.a().a(new com.umeng.socialize.f.h());
		shareController.a().a(new com.umeng.socialize.f.j());
	}

	/**
	 * Content is set on the shared controller before the post call, so the post uses this content;
	 * the post is given a SharePostListener bound to this activity.
	 */
	final void doShare(BaseShareContent mShareContent, SHARE_MEDIA share_media) {
		shareController.a(mShareContent);
		shareController.b(this, share_media, new SharePostListener(this));
	}
	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void initData() {
		// The extra is matched against enum names, so "SINA" selects SHARE_MEDIA.SINA and
		// "TENCENT" selects TENCENT; any other non-null value leaves shareMedia null.
		String share_media = getIntent().getStringExtra("SHARE_MEDIA");
		shareContent = (OrderInfo) getIntent().getSerializableExtra("ShareContent");
		if(share_media != null){	
			if(share_media.equals(SHARE_MEDIA.SINA.name())){
				shareMedia = SHARE_MEDIA.SINA;
			}else if(share_media.equals(SHARE_MEDIA.TENCENT.name())){
				shareMedia = SHARE_MEDIA.TENCENT;
			}
		}else{
			// A missing SHARE_MEDIA extra closes the screen, which still returns result code 103
			// through the overridden finish.
			finish();
		}
		titleText.setText(shareContent.getTitle());
		contentText.setText(shareContent.getContent());
		ImageCache.getInstance(SSShareActivity.this).displayImage(shareContent.getImageUrl(), shareImage);
	}



	@Override
	protected void setListener() {
		leftText.setOnClickListener(new ShareCloseClickListener(this));
		rightText.setOnClickListener(new ShareSubmitClickListener(this));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler obtained for this requestCode is used only when it is non-null; otherwise
		// the result goes only to the super call.
		com.umeng.socialize.f.u ssoHandler = shareController.a().a(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
			com.umeng.socialize.g.h.c("", "#### ssoHandler.authorizeCallBack");
		}
	}

	@Override
	public void finish() {
		// Every close, including the coupon success path, sets result code 103 with an empty
		// Intent; a caller that checks it, as SearchTaskActivity does, re-runs its task flag pass
		// on 103.
		Intent intent = new Intent();
		setResult(103, intent);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Unsubscribes before super.onDestroy so no CouponEvent is delivered to a destroyed
		// activity.
		progressDialog = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(CouponEvent event) {
		// The return value of toggleProgressDialog called with false replaces progressDialog
		// before the result is examined.
		progressDialog = DialogUtil.toggleProgressDialog(this, false, "正在领取优惠券，请稍后。",
				progressDialog);
		// Only a non-null event with status "OK" counts as success; any other status goes to the
		// retry dialog.
		if(event!=null && event.getStatus().equals("OK")){
			finish();
		}else if (this != null) { // Display the error info
			try {
				// Positive button continues claiming and negative defers it; if building or
				// showing the dialog throws, the activity finishes instead.
				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
						this);
				dialogBuilder.setPositiveListener(new ContinueClaimListener(this))
						.setNegativeListener(new ClaimLaterListener(this))
						.setMessage("奖励领取失败，是否继续领取？")
						.setNegativeText("稍后领取").setPositiveText("继续领取").create().show();
				dialogBuilder.setTitleVisibility(8);
			} catch (Exception e) {
				finish();
			}
		}
	}
}

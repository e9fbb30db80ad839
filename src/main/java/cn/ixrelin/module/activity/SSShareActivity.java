/*
 * Shows a preview of one share item for a single platform, both taken from the launching intent,
 * and passes it to the social SDK controller. findView must run before initData, because initData
 * writes the title, text and image straight into the views that findView looks up. onCreate
 * registers the SSO handlers on the same controller that share() and onActivityResult use, and it
 * queues a statistics job. The two click listeners each hold this activity, and every way of
 * finishing reports result code 103 to the caller.
 */
package cn.ixrelin.module.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.model.ShareInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.media.BaseShareContent;
import com.wlx.common.imagecache.ImageCacheLoader;

public class SSShareActivity extends BaseTemplateActivity {

	private TextView leftTxt;
	private TextView rightTxt;
	private TextView contentTxt;
	private ImageView shareImage;
	private TextView shareTitle;
	EditText feedbackEdit;
	JobManager requestSender;

	ShareInfo shareContent;
	ProgressDialog progressDialog;
	com.umeng.socialize.bean.h shareMedia;

	/**
	 * One controller instance per activity, obtained with a fixed key string; share,
	 * registerSsoHandlers and onActivityResult all go through this same instance.
	 */
	private com.umeng.socialize.b.f shareController = com.umeng.socialize.b.e.a("com.umeng.share");

	/**
	 * Both arguments go to the controller that the SSO handlers were registered on, and the result
	 * callback keeps a reference to this activity.
	 */
	final void share(BaseShareContent shareContent, com.umeng.socialize.bean.h shareMedia) {
		shareController.a(shareContent);
		shareController.b(this, shareMedia, new ShareResultCallback(this));
	}

	/**
	 * 注册各平台的sso授权handler
	 */
	private void registerSsoHandlers() {
		shareController.a().a(new com.umeng.socialize.f.h());
		shareController.a().a(new com.umeng.socialize.f.j());
	}

	@Override
	protected void hideDevelopmentVersion() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded only when a handler comes back for this request code; a null
		// means there is nothing to forward, and only super has seen the result.
		com.umeng.socialize.f.u ssoHandler = shareController
				.a().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
			com.umeng.socialize.g.h.c("",
					"#### ssoHandler.authorizeCallBack");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sshare_layout);

		// 配置需要分享的相关平台
		registerSsoHandlers();

		requestSender = AppUtils.getHttpClient(this);
		requestSender.addJob(new StatisticsJob(22));
	}

	@Override
	protected void onDestroy() {
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void finish() {
		// This runs on every exit, including the early return in initData when no platform extra
		// was sent. SearchTaskActivity.onActivityResult treats code 103 as "refresh the list
		// only", but only when a data Intent is present, which is why an empty Intent is passed
		// rather than null.
		setResult(103, new Intent());
		super.finish();
	}

	@Override
	protected void findView() {
		leftTxt = (TextView) this.findViewById(R.id.left_txt);
		rightTxt = (TextView) this.findViewById(R.id.right_txt);
		shareTitle = (TextView) this.findViewById(R.id.share_title);
		contentTxt = (TextView) this.findViewById(R.id.share_content);
		feedbackEdit = (EditText) this.findViewById(R.id.et_feedback);
		shareImage = (ImageView) this.findViewById(R.id.share_img);
	}

	@Override
	protected void initData() {
		// Only SINA and TENCENT select a platform, and any other name leaves shareMedia null.
		// Without a platform extra the page finishes and returns at once (nothing to show).
		String media = this.getIntent().getStringExtra("SHARE_MEDIA");
		// ShareContent is used below without a null check, so a caller that sends SHARE_MEDIA must
		// also send this extra.
		shareContent = (ShareInfo) this.getIntent().getSerializableExtra("ShareContent");
		if (media != null) {

			if (media.equals(com.umeng.socialize.bean.h.SINA.name())) {
				shareMedia = com.umeng.socialize.bean.h.SINA;
			} else if (media.equals(com.umeng.socialize.bean.h.TENCENT.name())) {
				shareMedia = com.umeng.socialize.bean.h.TENCENT;
			}
		} else {
			finish();
			return;
		}

		// This is reached for any non-null platform name, even one that left shareMedia null, so
		// the preview still shows for an unknown platform.
		shareTitle.setText(shareContent.getShortContent());
		contentTxt.setText(shareContent.getContent());
		ImageCacheLoader.getInstance(this).displayImage(shareContent.getImageUrl(), shareImage);
	}

	@Override
	protected void setListener() {
		leftTxt.setOnClickListener(new ShareFinishClickListener(this));
		rightTxt.setOnClickListener(new ShareSubmitClickListener(this));
	}

}

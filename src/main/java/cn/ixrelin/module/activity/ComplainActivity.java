/*
 * Runs a complaint form for the order passed in the launching intent. It has a target spinner
 * filled from a label request, a reason spinner filled from the chosen target's items, up to five
 * attached pictures, a feedback text, a contact phone and an anonymous checkbox. Network work goes
 * through a JobManager, and results come back as EventBus events handled on the main thread:
 * RecordModel refills the targets, ImageModel records an uploaded picture's server path, and
 * DefaultModel reports the posted complaint. Submission loops: submitComplain uploads the first
 * picture that has no path and returns, and the upload event stores the path and calls
 * submitComplain again. Only when no picture is left without a path is the complaint job queued.
 */
package cn.ixrelin.module.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.adapter.PicAdapter;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PhotoCapture;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.grid.MeasuringGridLayoutManager;
import cn.ixrelin.model.Bill;
import cn.ixrelin.model.ImageType;
import cn.ixrelin.model.OrderFlags;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.DefaultModel;
import cn.ixrelin.net.event.ImageModel;
import cn.ixrelin.net.event.RecordModel;
import cn.ixrelin.job.ComplainLabelJob;
import cn.ixrelin.job.ComplainPostJob;
import cn.ixrelin.job.StatisticsJob;
import cn.ixrelin.job.UploadFileJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class ComplainActivity extends BaseTemplateActivity {
	private android.widget.LinearLayout userLayout;
	private RelativeLayout objectLayout;
	private RelativeLayout reasonLayout;
	LinearLayout picLayout;
	PicAdapter imageAdapter;
	LinearLayout checkLayout;
	private Button postButton;
	private EditText feedbackEdit;
	TextView noteText;
	CheckBox anonymousCheckBox;
	private ClickControlledSpinner objectSpinner;
	/**
	 * Bill records from the last successful RecordModel, in the same order as the target spinner
	 * entries that follow its placeholder at position 0.
	 */
	ArrayList complainObjects;
	/**
	 * Index of the picture slot that addImage fills next; it starts at 0, the first slot.
	 */
	int currentImageIndex = 0;
	private ClickControlledSpinner reasonSpinner;
	private android.widget.ImageView userImageView;
	private TextView userNameView;
	private TextView userServiceCountView;
	private android.widget.RatingBar ratingBar;
	private EditText telEdit;
	private View loadingView;
	private View failView;
	private JobManager requestSender;
	private RecyclerView recyclerView;
	/**
	 * One picture slot: uri is the local image chosen by the user, url the server path stored
	 * after its upload succeeds; a slot whose uri is null has not been filled.
	 */
	public class ImageInfo {
		public Uri uri;
		public String url;
	}

	/**
	 * Chosen complaint reason; validateInput refuses to submit while it is null.
	 */
	OrderFlags selectedReason;
	/**
	 * Chosen complaint target, whose items supply the reason list in fillReasonSpinner;
	 * validateInput refuses to submit while it is null.
	 */
	Bill selectedObject;
	ProgressDialog progressDialog;
	/**
	 * Picture slots, created by addImage with one empty slot and never grown past five entries.
	 */
	ArrayList imageInfos;

	private Order orderInfo;

	/**
	 * The same list is passed as both data arguments of the adapter, and drop-down rows use their
	 * own layout.
	 */
	private ArrayAdapter createSpinnerAdapter(ArrayList classes) {
		final ArrayAdapter spinnerAdapter = new ComplainSpinnerAdapter(this, this, R.layout.spinner_checked_text,
				classes, classes);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
		return spinnerAdapter;
	}

	/**
	 * State 0 shows the full-screen loading view, 1 the failure view, and 2 hides both to reveal
	 * the form; any other value changes nothing.
	 */
	private void showState(int aiState) {
		switch (aiState) {
			case 0:
				loadingView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.GONE);
				break;
			case 1:
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);
				break;
			case 2:
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a File from the uri's path, so the uri must be a file uri; onActivityResult converts
	 * content uris for this reason. The result is matched back to its slot by uri in
	 * onEventMainThread(ImageModel).
	 */
	private void uploadImage(Uri aoUri) {
		final JobManager aoRequestSender = AppUtils.getHttpClient(this.getApplicationContext());
		final String lsPath = aoUri.getPath();
		final File loFile = new File(lsPath);
		DebugLog.log("SubmitUserInfoActivity2", "upload img path=" + aoUri.getPath());
		aoRequestSender.addJob(new UploadFileJob(aoUri, loFile, ImageType.COMPLAIN));
	}

	// Lets the spinner listeners open the object spinner.
	static void openObjectSpinner(ComplainActivity activity, boolean focus) {
		activity.openObjectSpinner(focus);
	}

	private void openReasonSpinner(boolean focus) {
		reasonSpinner.performClick();
	}

	/**
	 * Needs orderInfo, which findView reads from the intent; without a courier the courier block
	 * is hidden.
	 */
	private void refreshUserInfo() {

		if (this.orderInfo.getCourier() == null) {
			userLayout.setVisibility(View.GONE);
		} else {
			userLayout.setVisibility(View.VISIBLE);
			userNameView.setText(this.orderInfo.getCourier().getUser());
			// Appending "" turns the count into text, since setText with an int would look it up
			// as a string resource id.
			userServiceCountView.setText(this.orderInfo.getCourier().getServiceCount() + "");
			ratingBar.setRating(this.orderInfo.getCourier().getStarGrade());
			// The head image is only requested when a URL is present; otherwise the image view
			// keeps its layout default.
			if (!TextUtils.isEmpty(this.orderInfo.getCourier().getHeadImg())) {
				com.wlx.common.imagecache.ImageCacheLoader.getInstance(this.getApplicationContext())
						.displayImage(this.orderInfo.getCourier().getHeadImg(), userImageView);
			}
		}
	}




	/**
	 * Puts the uri into the slot at currentImageIndex and clears its url so it will be uploaded
	 * again. If that slot was the last one and there are fewer than five, a new empty slot is
	 * appended. Example: [empty] with index 0 and picture A gives [A, empty]; with index 1 and
	 * picture B it gives [A, B, empty], until five slots exist. A null uri, as sent by
	 * initRecycler, only creates the list.
	 */
	private void addImage(Uri aoUri) {
		if (aoUri != null)
			DebugLog.log("ComplainActivity", aoUri.toString());
		if (imageInfos == null) {
			imageInfos = new ArrayList();
			ImageInfo loImageInfo = new ImageInfo();
			imageInfos.add(loImageInfo);
		}

		if (currentImageIndex < imageInfos.size() && aoUri != null) {
			ImageInfo loImageInfo = (ImageInfo) imageInfos.get(currentImageIndex);
			// Removing and re-adding at the same index keeps the slot in its position while its
			// fields are replaced.
			imageInfos.remove(currentImageIndex);
			loImageInfo.uri = aoUri;
			loImageInfo.url = null;
			imageInfos.add(currentImageIndex, loImageInfo);
			if (imageInfos.size() < 5) {
				if (currentImageIndex == imageInfos.size() - 1) {
					imageInfos.add(new ImageInfo());
				}
			}
		}

		DebugLog.log("ComplainActivity", "imageInfos size=" + imageInfos.size());
		imageAdapter.setItems(imageInfos);
	}

	// Lets the spinner listeners open the reason spinner.
	static void openReasonSpinner(ComplainActivity activity, boolean focus) {
		activity.openReasonSpinner(focus);
	}

	private void openObjectSpinner(boolean focus) {
		objectSpinner.performClick();
	}

	/**
	 * A four-column grid; orientation 1 is RecyclerView's vertical orientation. The final
	 * addImage(null) seeds the single empty slot the user starts from.
	 */
	private void initRecycler() {
		imageAdapter = new PicAdapter(this);
		MeasuringGridLayoutManager gridLayoutManager = new MeasuringGridLayoutManager(this, 4);
		gridLayoutManager.setOrientation(1);
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(imageAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		imageAdapter.setOnItemClickListener(new ComplainItemClickListener(this));
		imageAdapter.setOnItemLongClickListener(new ComplainItemLongClickListener(this));
		addImage(null);
	}

	/**
	 * The dialog is created lazily on first use. The custom view is set after show() because a
	 * ProgressDialog installs its own layout when it is first shown, which would replace a view
	 * set earlier.
	 */
	private void showProgress(boolean show) {
		if (progressDialog == null) {
			initProgressDialog();
		}
		if (show) {
			progressDialog.show();
			LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layoutV = new LinearLayout(this);
			View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null);
			TextView testText = (TextView) progressView.findViewById(R.id.note_txt);
			testText.setText("正在提交");
			layoutV.addView(progressView, layoutPara);
			layoutV.setGravity(Gravity.CENTER);
			progressDialog.setContentView(layoutV);
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * The full-screen loading view appears only while no targets are listed, so a reload keeps an
	 * existing list on screen; the answer arrives as a RecordModel.
	 */
	final void loadComplainInfo() {
		if (complainObjects == null || complainObjects.size() == 0) {
			showState(0);
		}
		requestSender.addJob(new ComplainLabelJob(this.orderInfo.getOrderNumber()));
	}

	/**
	 * Position 0 is a placeholder prompt, so spinner position i maps to complainObjects entry i -
	 * 1.
	 */
	private void fillObjectSpinner() {
		final ArrayList loTypeStrings = new ArrayList();
		loTypeStrings.add("请选择投诉对象");
		if (complainObjects != null) {
			for (Bill loRecord : (ArrayList<Bill>) complainObjects) {
				loTypeStrings.add(loRecord.getTaskNumber());
			}
		}
		objectSpinner.setAdapter(createSpinnerAdapter(loTypeStrings));
	}

	/**
	 * Like the target spinner, position 0 is a placeholder and position i maps to item i - 1 of
	 * the selected target; with no target only the placeholder is listed.
	 */
	final void fillReasonSpinner() {
		final ArrayList loSubTypeStrings = new ArrayList();
		loSubTypeStrings.add("请选择投诉原因");
		if (selectedObject != null) {
			for (OrderFlags loSubType : (ArrayList<OrderFlags>) selectedObject.getItems()) {
				loSubTypeStrings.add(loSubType.getRemark());
			}
		}
		reasonSpinner.setAdapter(createSpinnerAdapter(loSubTypeStrings));
	}

	/**
	 * Checks run in a fixed order: target, reason, a picture when the reason is urgent, non-blank
	 * feedback, phone format when a phone is given, then a phone unless anonymous is ticked. The
	 * first failing check shows its toast and returns false; for example, a blank phone with the
	 * box unticked fails only the last check.
	 */
	private boolean validateInput() {
		if (selectedObject == null) {
			CustomToast.make(this, "请选择投诉对象", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (selectedReason == null) {
			CustomToast.make(this, "请选择投诉原因", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only the first slot is inspected, so an urgent reason passes once slot 0 holds a
		// picture.
		if (selectedReason.isUrgent() && (imageInfos == null || imageInfos.size() == 0 || ((ImageInfo) imageInfos.get(0)).uri == null)) {
			CustomToast.make(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		final String tel = telEdit.getText().toString();
		if (StringUtils.isBlank((feedbackEdit.getText().toString()))) {
			CustomToast.make(this, "请填写投诉原因", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!StringUtils.isBlank(tel) && !CommonUtils.isPhoneNumber(tel)) {
			CustomToast.make(this, "请输入正确的联系人电话", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isBlank(tel) && !anonymousCheckBox.isChecked()) {
			CustomToast.make(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Re-entered after each successful upload, so validation and the progress dialog repeat on
	 * every pass. Returning right after one upload sends pictures one at a time in slot order.
	 */
	final void submitComplain() {
		final boolean loContactTypeEnabled = true;
		if (validateInput()) {
			showProgress(true);
			// Server paths are joined with a trailing comma each, e.g. two uploaded pictures give
			// "p1,p2,"; with no pictures the string is empty.
			StringBuffer loPickURLs = new StringBuffer();
			if (imageInfos != null) {
				for (ImageInfo loImageInfo : (ArrayList<ImageInfo>) imageInfos) {
					if (loImageInfo.url == null && loImageInfo.uri != null) {
						uploadImage(loImageInfo.uri);
						return;
					} else if (loImageInfo.url != null) {
						loPickURLs.append(loImageInfo.url).append(",");
					}
				}
			}
			final String loOrdNum = this.orderInfo.getOrderNumber();
			final String loFeedMsg = feedbackEdit.getText().toString();
			final String loTel = telEdit.getText().toString();
			// The contact flag passed to the job is true exactly when the anonymous box is
			// unticked.
			requestSender.addJob(new ComplainPostJob(loOrdNum, loFeedMsg, selectedObject, selectedReason, loPickURLs
					.toString(), !anonymousCheckBox.isChecked() ? loContactTypeEnabled : false, loTel));
		}
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss the dialog while a submission is running.
		progressDialog.setCancelable(false);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setOnCancelListener(new ComplainCancelListener(this));
	}

	/**
	 * Offers camera or gallery; each listener receives the dialog so it can close it.
	 * onActivityResult treats request code 0 as a camera shot read from PhotoCapture and 1 as a
	 * picked image.
	 */
	protected void showPhotoChooser() {
		final Dialog loPicDialog = new Dialog(this, R.style.AlertDlgStyle);
		loPicDialog.setContentView(R.layout.dialog_chooser_pic_layout);
		loPicDialog.show();
		ImageView loCloseImg = (ImageView) loPicDialog.findViewById(R.id.img_close);
		loCloseImg.setOnClickListener(new ComplainDismissClickListener(this, loPicDialog));
		final TextView loOpenCamera = (TextView) loPicDialog.findViewById(R.id.tv_camera);
		final TextView loOpenFilesView = (TextView) loPicDialog.findViewById(R.id.tv_pic);
		loOpenCamera.setOnClickListener(new ComplainCameraClickListener(this, loPicDialog));
		loOpenFilesView.setOnClickListener(new ComplainPickImageClickListener(this, loPicDialog));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results add a picture; cancelled picks leave the slots unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (PhotoCapture.getInstance().getPhotoUri() != null) addImage(PhotoCapture.getInstance().getPhotoUri());
				break;
			case 1:
				if(null == data) break;
				Uri uri = data.getData();
				if(null == uri) break;
				// Content uris are turned into file uris here because uploadImage reads
				// uri.getPath() as a file path.
				if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("content")) {
					String realPath = CommonUtils.getRealPathFromUri(uri);
					uri = Uri.fromFile(new File(realPath));
				}
				addImage(uri);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public AssetManager getAssets() {
		return super.getAssets();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_layout);
		// Registering before any job is queued lets this activity receive the events those jobs
		// produce.
		EventBus.getDefault().register(this);
		requestSender = AppUtils.getHttpClient(this);
		requestSender.addJob(new StatisticsJob(21));
		// Both spinners first show only their placeholders; the target list is refilled when the
		// RecordModel arrives.
		fillObjectSpinner();
		fillReasonSpinner();
		loadComplainInfo();
		refreshUserInfo();
		initRecycler();
	}

	@Override
	public void onDestroy() {
		// Unregistering stops event delivery to an activity that is being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * On success, the server path is stored on the slot whose uri is the same object as the
	 * event's uri (compared by reference), then submitComplain continues with the next picture or
	 * posts the complaint. On failure, the progress dialog closes and the event's message is
	 * shown, or a default text when there is none.
	 */
	public void onEventMainThread(ImageModel aoImageModel) {
		if (aoImageModel != null && aoImageModel.status.equals("OK")) {
			try {
				for (ImageInfo loImageInfo : (ArrayList<ImageInfo>) imageInfos) {
					if (loImageInfo.uri == aoImageModel.getUri()) {
						loImageInfo.url = aoImageModel.getPath();
						DebugLog.log("ComplainActivity", "url=" + loImageInfo.url);
					}
				}
				submitComplain();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			showProgress(false);
			String errorMsg = "数据提交失败,请重试!";
			if (aoImageModel != null && aoImageModel.message != null) {
				errorMsg = aoImageModel.message;
			}
			CustomToast.make(this, errorMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Replaces the target list in place and rebuilds the target spinner; a non-OK status shows the
	 * failure view, whose click handler reloads.
	 */
	public void onEventMainThread(RecordModel aoRecordModel) {
		if (aoRecordModel.getStatus() != null && aoRecordModel.getStatus().equals("OK")) {
			final ArrayList loRecords = aoRecordModel.getRecords();
			if (complainObjects == null) complainObjects = new ArrayList();
			complainObjects.clear();
			if (loRecords != null) {
				complainObjects.addAll(loRecords);
			}
			fillObjectSpinner();
			showState(2);
		} else {
			showState(1);
		}
	}

	/**
	 * On success the order is marked as complained about and sent back under the same
	 * "SSTASK_INFO" key with result code 105 before the activity finishes; otherwise the server
	 * message is shown and the form stays open.
	 */
	public void onEventMainThread(DefaultModel aoModel) {
		showProgress(false);
		if (aoModel.getStatus() != null && aoModel.getStatus().equals("OK")) {
			this.orderInfo.setComplainCouriers(true);
			Intent intent = new Intent();
			intent.putExtra("SSTASK_INFO", this.orderInfo);
			setResult(105, intent);
			this.finish();
			CustomToast.make(this, "投诉提交成功,闪送客服会尽快为你处理。", Toast.LENGTH_SHORT).show();
		} else {
			CustomToast.make(this, aoModel.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void findView() {
		// The order extra is required: refreshUserInfo, loadComplainInfo and submitComplain all
		// read it.
		this.orderInfo = (Order) this.getIntent().getSerializableExtra("SSTASK_INFO");

		final CustomTitleBar loTitleBar = (CustomTitleBar) this.findViewById(R.id.ctb_title);

		loTitleBar.setTitle("投诉");

		postButton = (Button) findViewById(R.id.post_btn);

		loadingView = findViewById(R.id.fullscreen_loading);
		feedbackEdit = (EditText) findViewById(R.id.complain_feedback);

		failView = findViewById(R.id.fullscreen_failloading);
		objectLayout = (RelativeLayout) findViewById(R.id.layout_complian_o);
		reasonLayout = (RelativeLayout) findViewById(R.id.layout_complian_reason);
		picLayout = (LinearLayout) findViewById(R.id.layout_pic);
		// The picture area starts hidden.
		picLayout.setVisibility(View.GONE);
		userLayout = (LinearLayout) findViewById(R.id.user_layout);
		anonymousCheckBox = (CheckBox) findViewById(R.id.cbox);

		userNameView = (TextView) findViewById(R.id.user_name);
		ratingBar = (RatingBar) this.findViewById(R.id.user_rating);
		userServiceCountView = (TextView) this.findViewById(R.id.user_service_count);
		userImageView = (ImageView) this.findViewById(R.id.user_img);
		telEdit = (EditText) findViewById(R.id.user_tel);

		telEdit.setText("");

		objectSpinner = (ClickControlledSpinner) findViewById(R.id.spinner_complain_o);
		reasonSpinner = (ClickControlledSpinner) findViewById(R.id.spinner_complain_reason);

		checkLayout = (LinearLayout) findViewById(R.id.check_layout);
		recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

		noteText = (TextView) findViewById(R.id.note_txt);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		objectSpinner.setOnClickMyListener(new ComplainSpinnerListener(this));

		objectSpinner.setOnItemSelectedListener(new ComplainTypeSelectedListener(this));

		reasonSpinner.setOnClickMyListener(new ComplainSpinnerCallback(this));

		reasonSpinner.setOnItemSelectedListener(new ComplainSubTypeSelectedListener(this));

		postButton.setOnClickListener(new ComplainActionClickListener(this));

		// Tapping the failure view retries loading the complaint targets.
		failView.setOnClickListener(new ComplainReloadClickListener(this));

	}

	@Override
	protected void hideDevelopmentVersion() {

	}

}

/*
 * Collects a merchant application on one form: city, address, name, contact, phone, business type,
 * daily order count, average price, sales platform, an optional site link and an ID photo. The
 * three spinners load their lists on demand: the ensure methods queue a job on the shared
 * JobManager, and the matching onEventMainThread handler stores the list and rebuilds the spinner
 * with a placeholder in position 0. A chosen photo is turned into a file Uri in onActivityResult
 * and uploaded; the upload result stores the server file name in idCardUrl. validateForm packs the
 * inputs into merchantInfo, submitMerchant sends it, and success opens SettingMerchantActivity.
 * All loads share one progressDialog, and the fragment receives events only between onCreate and
 * onDestroy.
 */
package cn.ixrelin.module.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.BitmapUtils;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.PhotoCapture;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.net.event.EntryList;
import cn.ixrelin.net.event.ShopInfoResultModel;
import cn.ixrelin.net.event.GroupData;
import cn.ixrelin.net.event.ImageModel;
import cn.ixrelin.net.event.ItemListModel;
import cn.ixrelin.job.BusinessTypeJob3;
import cn.ixrelin.job.CityListJob;
import cn.ixrelin.job.PlatFormTypeJob;
import cn.ixrelin.job.ShopInfoJob;
import cn.ixrelin.job.UploadFileJob;
import cn.ixrelin.model.ImageType;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.Option;
import cn.ixrelin.model.OrderSummary;
import cn.ixrelin.model.SelectableItem;
import cn.ixrelin.module.activity.SettingMerchantActivity;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenMerchantSubmitFrament extends BaseFragment {
	
	private CustomTitleBar titleBar;

	private Button nextButton;
	
	/**
	 * Holds the site URL input; initViews hides it at start, and validateForm checks its text only
	 * when the chosen platform is flagged as selected.
	 */
	LinearLayout siteUrlLayout;
	
	private EditText addressInput;
	private EditText merchantNameInput;
	private EditText linkmanInput;
	private EditText telInput;
	private EditText dayCountInput;
	private EditText priceInput;
	private EditText siteUrlInput;
	
	/**
	 * Local file Uri of the last chosen photo; content Uris from the gallery are turned into file
	 * Uris before being stored here.
	 */
	private Uri imageUri = null;
	private ImageView postImageView;

	//销售平台列表
	ArrayList platformTypes;
	//经营种类
	ArrayList businessTypes;
	//城市列表
	ArrayList cities;
	
	/**
	 * The user's current choices, read by validateForm; a null value means nothing has been chosen
	 * and blocks submission with a toast.
	 */
	SelectableItem salesPlatform;
	Option businessType;
	LinkInfo city;
	
	private ClickControlledSpinner citySpinner;
	private ClickControlledSpinner businessTypeSpinner;
	private ClickControlledSpinner platformTypeSpinner;
	
	private ImageView identityImageView;
	
	/**
	 * Built by validateForm and sent by submitMerchant; it is set to null whenever validation
	 * fails after the city check.
	 */
	private OrderSummary merchantInfo;
	
	/**
	 * Set only by the successful ImageModel handler; validateForm refuses to build merchantInfo
	 * while this is blank.
	 */
	private String idCardUrl; //已上传的文件名
	
	/**
	 * One dialog is shared by image upload, list loading and submit; each call passes the current
	 * instance in and keeps the one that CommonUtils returns.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Taken from AppUtils in onCreate, so submitMerchant and the ensure methods depend on onCreate
	 * having run.
	 */
	private JobManager requestSender;
	
	  /**
	   * Passes the same list as both list arguments, together with the fragment, the activity and
	   * the large checked text layout.
	   */
	  private ArrayAdapter createAdapter(List target) {
	    return new OpenMerchantSubmitSpinnerAdapter(this,
	      getActivity(),
	      R.layout.spinner_checked_big_text,
	      target, target);
	  }

	  /**
	   * Called with true before an upload starts and with false by every event handler when a
	   * result arrives.
	   */
	  private void showLoading(boolean loading) {
	    progressDialog = CommonUtils.showProgressDialog(getActivity(), loading,
	      "图片上传中", progressDialog);
	  }
	
	/**
      * 填充城市下拉框
      * @param showDropMenu
      */
     final void fillCitySpinner(boolean showDropMenu) {
     	
         // Example: at initViews the city list is still empty, so the adapter holds only the
         // placeholder (count 1). When cities arrive, the count is below 2 and the spinner is
         // rebuilt as placeholder plus each LinkInfo url. After that, later calls keep the
         // existing adapter and only open it if asked.
         ArrayList<String> data = new ArrayList<String>();
         if (citySpinner.getAdapter() == null || citySpinner.getAdapter().getCount() < 2) {
         	
         	data.add("请选择");
         	
         	 // An empty or missing list still yields a one-entry adapter, which lets the next call
         	 // rebuild it once data exists.
         	 if (cities != null && cities.size()>0) {
          		//LINKURL
                  for (LinkInfo info : (ArrayList<LinkInfo>)cities) {
                      data.add(info.url);
                  }
         	 }
              ArrayAdapter adapter = createAdapter(data);
              adapter
                      .setDropDownViewResource(R.layout.spinner_item_layout);
              citySpinner.setAdapter(adapter);
         }

         // performClick opens the drop-down straight away; the event handlers pass true so the
         // list pops up as soon as it arrives.
         if (showDropMenu) {
             citySpinner.performClick();
         }
     }
     
     /**
      * 填充销售平台下拉框
      * @param showDropMenu
      */
     final void fillPlatformSpinner(boolean showDropMenu) {
     	
         ArrayList<String> data = new ArrayList<String>();
         // Same rule as the city spinner: the adapter is rebuilt only while it has no more than
         // the placeholder, here listing each SelectableItem name.
         if (platformTypeSpinner.getAdapter() == null || platformTypeSpinner.getAdapter().getCount() < 2) {
         	
         	data.add("请选择");
         	
         	if (platformTypes != null && platformTypes.size()>0) {
             	//NAME
                 for (SelectableItem info : (ArrayList<SelectableItem>) platformTypes) {
                     data.add(info.name);
                 }
         		
         	}
         	
              ArrayAdapter adapter = createAdapter(data);
              adapter
                      .setDropDownViewResource(R.layout.spinner_item_layout);
              platformTypeSpinner.setAdapter(adapter);
         }

         if (showDropMenu) {
             platformTypeSpinner.performClick();
         }
     }
     
     /**
      * 填充经营类型下拉框
      * @param showDropMenu
      */
     final void fillBusinessTypeSpinner(boolean showDropMenu) {
     	
         ArrayList<String> data = new ArrayList<String>();
         // Same rule again, listing each Option label after the placeholder.
         if (businessTypeSpinner.getAdapter() == null || businessTypeSpinner.getAdapter().getCount() < 2) {
         	
         	data.add("请选择");
         	if (businessTypes != null && businessTypes.size()>0) {
             	//LABEL
                 for (Option info : (ArrayList<Option>) businessTypes) {
                     data.add(info.label);
                 }
         		
         	}
         	
              ArrayAdapter adapter = createAdapter(data);
              adapter
                      .setDropDownViewResource(R.layout.spinner_item_layout);
              businessTypeSpinner.setAdapter(adapter);
         }

         if (showDropMenu) {
             businessTypeSpinner.performClick();
         }
     }
     
     /**
      * Checks run in a fixed order and stop at the first failure with a toast: city, address,
      * merchant name, contact, phone, business type, daily count, price, platform, site link when
      * required, then the uploaded ID photo.
      */
     final boolean validateForm() {

         // This check runs before merchantInfo is reset, so a missing city returns false and
         // leaves any earlier merchantInfo untouched.
         if (city == null) {
             CustomToast.make(
                     getActivity(),
                     "请选择所在城市", Toast.LENGTH_SHORT).show();
             return false;
         }
        
         merchantInfo = null;
         
         String addressStr = addressInput.getText().toString();
         if (StringUtils.isBlank(addressStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入详细地址", Toast.LENGTH_SHORT).show();
             return false;
         }
         
         String nameStr = merchantNameInput.getText().toString();
         if (StringUtils.isBlank(nameStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入商户名称", Toast.LENGTH_SHORT).show();
             return false;
         }
         
         String linkmanStr = linkmanInput.getText().toString();
         if (StringUtils.isBlank(linkmanStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入商户联系人", Toast.LENGTH_SHORT).show();
             return false;
         }

         String telStr = telInput.getText().toString();
         if (StringUtils.isBlank(telStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入联系电话", Toast.LENGTH_SHORT).show();
             return false;
         }

         if (businessType == null) {
             CustomToast.make(
                     getActivity(),
                     "请选择经营类型", Toast.LENGTH_SHORT).show();
             return false;
         }
         
         String dayCountStr = dayCountInput.getText().toString();
         if (StringUtils.isBlank(dayCountStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入日单量", Toast.LENGTH_SHORT).show();
             return false;
         }

         String priceStr = priceInput.getText().toString();
         if (StringUtils.isBlank(priceStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入客单价", Toast.LENGTH_SHORT).show();
             return false;
         }

         if (salesPlatform == null) {
             CustomToast.make(
                     getActivity(),
                     "请选择销售平台", Toast.LENGTH_SHORT).show();
             return false;
         }
         
         // When the chosen platform's selected flag is false, the site link is not checked and an
         // empty string is stored.
         String siteUrlStr = "";
         if (salesPlatform.selected) {
          siteUrlStr = siteUrlInput.getText().toString();
         if (StringUtils.isBlank(siteUrlStr)) {
             CustomToast.make(
                     getActivity(),
                     "请输入网站链接／微信号／店铺名称", Toast.LENGTH_SHORT).show();
             return false;
         }
         }
         
         if (StringUtils.isBlank(idCardUrl)) {
            CustomToast.make(
                     getActivity(),
                    "请上传身份证照片", Toast.LENGTH_SHORT).show();
            return false;
        }
         
         // Each input goes into an OrderSummary setter: city url to OrderNo, address to
         // ReceiverName, merchant name to ReceiverPhone, contact to ReceiverAddress, phone to
         // GoodsName, business type code to GoodsCount, platform count to PayStatus, site link to
         // PayTime and the uploaded file name to FinishTime.
         merchantInfo = new OrderSummary();
         merchantInfo.setOrderNo(city.url);
         merchantInfo.setReceiverName(addressStr);
         merchantInfo.setReceiverPhone(nameStr);
         merchantInfo.setReceiverAddress(linkmanStr);
         
         merchantInfo.setGoodsName(telStr);
         
         merchantInfo.setGoodsCount(businessType.code);

         merchantInfo.setPayStatus(salesPlatform.count);
         merchantInfo.setPayTime(siteUrlStr);
         //传文件名
         merchantInfo.setFinishTime(idCardUrl);
         // Blank fields were rejected above, but text such as "12.5" or a value above
         // Integer.MAX_VALUE throws here; merchantInfo is then nulled so a half-built object is
         // never left behind.
         try {
             merchantInfo.setPriority(Integer.valueOf(dayCountStr));
             merchantInfo.setLevel(Integer.valueOf(priceStr));
         } catch (NumberFormatException e) {
             merchantInfo = null;
             CustomToast.make(
                     getActivity(),
                     "请输入正确的日单量和客单价", Toast.LENGTH_SHORT).show();
             return false;
         }

         return true;
     }
     
     
     /**
      * 上传图片
      */
     private void uploadImage() {

         // Reached from onActivityResult after imageUri is set; a null Uri only shows a toast and
         // queues no job.
         if (imageUri == null) {
             CustomToast.make(getActivity(), "请选择图片", Toast.LENGTH_LONG).show();
         } else {
             showLoading(true);
             JobManager requestSender = AppUtils.getHttpClient(getActivity().getApplicationContext());
             String path = imageUri.getPath();
             File imageFile = new File(path);
             DebugLog.log("SubmitUserInfoActivity2","upload img path=" + imageUri.getPath());
             // The job's result comes back as an ImageModel event, which hides the dialog shown
             // above and records idCardUrl.
             requestSender.addJob(new UploadFileJob(imageUri, imageFile,ImageType.MERCHENT));
         }
     }
     
     
     /**
      * Sends merchantInfo as it stands, so validateForm must have returned true first; the result
      * arrives as a ShopInfoResultModel event.
      */
     final void submitMerchant() {

         progressDialog = CommonUtils.showProgressDialog(getActivity(), true,
                 "数据上传中", progressDialog);

         requestSender.addJob(new ShopInfoJob(merchantInfo));
     }


     /**
      * Returns true when business types are already loaded. Otherwise it shows the loading dialog,
      * queues BusinessTypeJob3 and returns false; the EntryList handler later fills and opens the
      * spinner.
      */
     final boolean ensureBusinessTypes() {

         if (businessTypes == null || businessTypes.size() <= 0) {

             progressDialog = CommonUtils.showProgressDialog(getActivity(), true,
                     "加载中,请稍后", progressDialog);

             requestSender.addJob(new BusinessTypeJob3());

             return false;
         }

         return true;
     }

     /**
      * Same pattern for sales platforms: PlatFormTypeJob answers with an ItemListModel event.
      */
     final boolean ensurePlatformTypes() {

         if (platformTypes == null || platformTypes.size() <= 0) {

             progressDialog = CommonUtils.showProgressDialog(getActivity(), true,
                     "加载中,请稍后", progressDialog);

             requestSender.addJob(new PlatFormTypeJob());

             return false;
         }

         return true;
     }

     /**
      * Same pattern for cities: CityListJob answers with a GroupData event.
      */
     final boolean ensureCities() {

         if (cities == null || cities.size() <= 0) {

             progressDialog = CommonUtils.showProgressDialog(getActivity(), true,
                     "加载中,请稍后", progressDialog);

             requestSender.addJob(new CityListJob());

             return false;
         }

         return true;
     }
     
	@Override
	protected int getLayoutId() {
		return R.layout.openmerchant_submit_fragment_layout;
	}

	@Override
	protected void initViews() {
		titleBar=(CustomTitleBar) findView(R.id.ctb_title);
		titleBar.setTitle("提交资料");
		// The title bar, confirm button, photo view and spinners all get listener objects that
		// hold this fragment, so their actions call back into its methods.
		titleBar.setViewClickListener(new OpenMerchantSubmitTitleBarListener(this));
		
		nextButton=(Button) findView(R.id.next_btn);
		nextButton.setText("确认提交");
		nextButton.setOnClickListener(new OpenMerchantSubmitConfirmClickListener(this));
		
		identityImageView=(ImageView) findView(R.id.imgIdentity);
		addressInput=(EditText) findView(R.id.merchant_address);
		merchantNameInput=(EditText) findView(R.id.merchant_name);
		linkmanInput=(EditText) findView(R.id.merchant_linkman);
		telInput=(EditText) findView(R.id.merchant_tel);
		dayCountInput=(EditText) findView(R.id.merchant_daycount);
		priceInput=(EditText) findView(R.id.merchant_price);
		
		//维护siteuri
		siteUrlInput=(EditText) findView(R.id.merchant_siteurl);
		
		//维护siteurllayout
		siteUrlLayout=(LinearLayout) findView(R.id.merchant_siteurl_layout);
		// The site link row starts hidden and is needed only for platforms whose selected flag is
		// set.
		siteUrlLayout.setVisibility(View.GONE);
		
		//维护imageview
		postImageView=(ImageView) findView(R.id.post_img);
		
		postImageView.setOnClickListener(new OpenMerchantSubmitRetryClickListener(this));
		
		citySpinner = (ClickControlledSpinner) findView(R.id.city_spinner);
	        // Each spinner is filled first with the placeholder only, so it has an adapter before
	        // its click and selection listeners are attached.
	        fillCitySpinner(false);
	        citySpinner.setOnClickMyListener(new OpenMerchantSubmitFirstSpinnerListener(this));
	        citySpinner.setOnItemSelectedListener(new OpenMerchantSubmitFirstItemSelectedListener(this));

	        businessTypeSpinner = (ClickControlledSpinner) findView(R.id.businesstype_spinner);
	        fillBusinessTypeSpinner(false);
	        businessTypeSpinner.setOnClickMyListener(new OpenMerchantSubmitSecondSpinnerListener(this));
	        businessTypeSpinner.setOnItemSelectedListener(new OpenMerchantSubmitSecondItemSelectedListener(this));
	        
	        platformTypeSpinner = (ClickControlledSpinner) findView(R.id.platformtype_spinner);
	        fillPlatformSpinner(false);
	        platformTypeSpinner.setOnClickMyListener(new OpenMerchantSubmitThirdSpinnerListener(this));
	        platformTypeSpinner.setOnItemSelectedListener(new OpenMerchantSubmitThirdItemSelectedListener(this));
	}

	protected void loadData() {
		// TODO Auto-generated method stub
		
	}

	/**
     * 显示选择图片弹窗
     */
    protected void showPhotoChooser() {

        // The dialog is passed to each option's listener so that the close, camera and gallery
        // choices can dismiss it.
        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDlgStyle);
        dialog.setContentView(R.layout.dialog_chooser_pic_layout);
        dialog.show();

        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new OpenMerchantSubmitDismissClickListener(this, dialog));
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tv_camera);
        TextView tvPic = (TextView) dialog.findViewById(R.id.tv_pic);
   
        
        tvCamera.setOnClickListener( new OpenMerchantSubmitCameraClickListener(this, dialog));
        tvPic.setOnClickListener(new OpenMerchantSubmitGalleryClickListener(this, dialog));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored; super.onActivityResult is still called
        // afterwards.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 0:
                    // Request 0 reads the Uri that PhotoCapture holds for the camera shot; if it
                    // is null, nothing is uploaded.
                    if (PhotoCapture.getInstance().getPhotoUri() != null) {
                        imageUri = PhotoCapture.getInstance().getPhotoUri();
                        try {
                            // The decoded bitmap is recycled at once and any exception is
                            // swallowed, so the upload goes ahead whether or not decoding worked.
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imageUri.getPath());
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                        }
                        uploadImage();
                    }
                    break;
                // 选择本地图片
                case 1:
                    if (data != null && data.getData() != null) {
                        imageUri = data.getData();
                        // Gallery picks often come back as content Uris; CommonUtils resolves one
                        // to a file path so that getPath gives a real file for the upload job.
                        if (imageUri != null && imageUri.getScheme() != null && imageUri.getScheme().startsWith("content")) {
                            String path = CommonUtils.getRealPathFromUri(imageUri);
                            imageUri = Uri.fromFile(new File(path));
                        }
                        try {
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imageUri.getPath());
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } 
                        catch (Exception e) {
                        }
                       uploadImage();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the fragment's
        // lifetime; the onEventMainThread handlers run on the main thread, so they may touch
        // views.
        EventBus.getDefault().register(this);

        requestSender = AppUtils.getHttpClient(getActivity().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus picks the handler by parameter type: ItemListModel carries sales platforms,
     * ShopInfoResultModel the submit result, ImageModel the upload result, EntryList business types and
     * GroupData cities.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ItemListModel jsonmodel) {

        showLoading(false);
        
        String errorStr = "数据获取失败";
        
        // On success with a non-null list, the platforms are stored and the spinner is rebuilt and
        // opened; any exception is only printed. On failure, the server message replaces the
        // default text when present.
        if (jsonmodel != null && jsonmodel.status.equals("OK")) {
        	
            try {
            	if (jsonmodel.getItems() != null) {
            		platformTypes = jsonmodel.getItems();
            		fillPlatformSpinner(true);
            	}
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            if (jsonmodel!= null && jsonmodel.message != null) {
                errorStr = jsonmodel.message;
            }
            CustomToast.make(getActivity(), errorStr, Toast.LENGTH_LONG).show();
        }
    }

    
    @SuppressWarnings("unused")
    public void onEventMainThread(ShopInfoResultModel jsonmodel) {

        showLoading(false);
        
        String errorStr = "数据提交失败";
        
        if (jsonmodel != null && jsonmodel.status.equals("OK")) {
        	
            try {
           
            	// After a successful submit, SettingMerchantActivity starts with extra "refer" set
            	// to 33, and the host activity finishes so this form cannot be returned to.
            	Intent intent = new Intent(getActivity(), SettingMerchantActivity.class);
                intent.putExtra("refer", 33);
                startActivity(intent);

                getActivity().finish();
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            if (jsonmodel!= null && jsonmodel.message != null) {
                errorStr = jsonmodel.message;
            }
            CustomToast.make(getActivity(), errorStr, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ImageModel jsonmodel) {

        showLoading(false);     

        String errorStr = "上传图片失败";
        
        if (jsonmodel != null && jsonmodel.status.equals("OK")) {
        	
            try {
            	
            	// getPath supplies the server file name kept for submission, while getUri points
            	// to the local file that is decoded for the preview.
            	if (jsonmodel.getUri() != null) {
            		idCardUrl = jsonmodel.getPath();
            		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(jsonmodel.getUri().getPath());
                    identityImageView.setImageBitmap(bitmap); 
            	}
            	
            } 
            catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (jsonmodel != null && jsonmodel.message != null) {
                errorStr = jsonmodel.message;
            }
            CustomToast.make(getActivity(), errorStr, Toast.LENGTH_LONG).show();
        }
    }

    
    @SuppressWarnings("unused")
    public void onEventMainThread(EntryList jsonmodel) {

        showLoading(false);        

        String errorStr = "数据获取失败";
        
        if (jsonmodel != null && jsonmodel.status.equals("OK")) {
        	
            try {
            	// Storing the entries before fillBusinessTypeSpinner matters, because the fill
            	// method reads businessTypes to build the list.
            	if (jsonmodel.getEntries() != null) {
            		businessTypes = jsonmodel.getEntries();
                    fillBusinessTypeSpinner(true);
            	}
            	
            } 
            catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (jsonmodel!= null && jsonmodel.message != null) {
                errorStr = jsonmodel.message;
            }
            CustomToast.make(getActivity(), errorStr, Toast.LENGTH_LONG).show();
        }
      
    }
    
    @SuppressWarnings("unused")
    public void onEventMainThread(GroupData jsonmodel) {

        showLoading(false);        

        String errorStr = "数据获取失败";
        
        // GroupData reports success in code and its error text in name, unlike the other models,
        // which use status and message.
        if (jsonmodel != null && jsonmodel.code.equals("OK")) {
        	
            try {
            	if (jsonmodel.getItems() != null) {
            		// Stored before the spinner refill for the same reason: fillCitySpinner reads
            		// cities to build the url entries.
            		cities = jsonmodel.getItems();
            		
                    fillCitySpinner(true);
            	}
            	
            } 
            catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (jsonmodel!= null && jsonmodel.name != null) {
                errorStr = jsonmodel.name;
            }
            CustomToast.make(getActivity(), errorStr, Toast.LENGTH_LONG).show();
        }
      
    }
    
   

}

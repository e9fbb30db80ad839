/*
 * Runs an invoice application form: the user enters an amount, picks a personal or company header,
 * a recipient, a province, city and district through three dependent spinners plus a detail
 * address, and accepts the agreement before the request is sent as a background job. Region lists
 * are fetched on demand with AreaListJob and come back as ItemList events on the main thread.
 * There, city and district lists are cached in maps keyed by their parent's name and the matching
 * spinner is refilled. Submission goes through checkInput and submit, using OrderSubmitJob when an
 * existing request came in through the intent and InvoiceSubmitJob otherwise. An AmountModel or
 * OrderModel event with an OK status closes the screen.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.DialogUtils;
import cn.ixrelin.common.widget.ClickControlledSpinner;
import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.model.CityInfo;
import cn.ixrelin.model.ContactInfo2;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.model.RegionType;
import cn.ixrelin.model.SenderType;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.model.ShopInfo;
import cn.ixrelin.module.activity.base.BaseTemplateActivity;
import cn.ixrelin.net.event.AmountModel;
import cn.ixrelin.net.event.EntityModel;
import cn.ixrelin.net.event.ItemList;
import cn.ixrelin.net.event.OrderModel;
import cn.ixrelin.job.AreaListJob;
import cn.ixrelin.job.InvoiceSubmitJob;
import cn.ixrelin.job.OrderSubmitJob;
import cn.ixrelin.job.StatisticsJob;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InvoiceApplyActivity extends BaseTemplateActivity {
    private TextView protocolText;
    private Button submitButton;
    private EditText invoiceAmountEdit;
    private TextView mailNoteText;
    private TextView invoiceHintText;

    private CheckBox protocolCheckBox;
    private RadioGroup headTypeGroup;
    RadioButton personRadio;
    RadioButton facRadio;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText mobileEdit;
    private TextView deliveryTypeText;
    LinearLayout facLayout;

    private TextView facText;
    private TextView historyAddrText;

    private ClickControlledSpinner provinceSpinner;
    private ClickControlledSpinner citySpinner;
    private ClickControlledSpinner districtSpinner;

    /**
     * Region lists currently behind the three spinners; each spinner also holds a leading
     * placeholder entry, so its item count is one more than the list size.
     */
    List provinceList;
    List cityList;
    List districtList;

    /**
     * The chosen province, city and district; checkInput refuses to continue while any of them is
     * null, and the fill methods use the first two to look up the child lists.
     */
    CityInfo selectedProvince;
    ContactInfo2 selectedCity;
    ShopInfo selectedDistrict;
    /**
     * Invoice amount the user may still request; in edit mode initData adds the edited request's
     * price to it.
     */
    private int amount;
    private JobManager requestManager;
    /**
     * Set by initData when the intent carries a request, and read by submit to pick which job is
     * queued.
     */
    private boolean isModify = false;
    private int poiId = 0;
    private List pendingItems = new ArrayList();
    /**
     * Request being built; initData guarantees it is non-null, and checkInput copies the form into
     * it just before submission.
     */
    DeliveryOrder invoiceRequest;
    private ProgressDialog progressDialog;

    /**
     * Cache of city lists keyed by province name, filled from ItemList events; a key is added only
     * after its list's first item was read, so stored lists are never empty.
     */
    private HashMap cityMap = new HashMap();
    /**
     * Cache of district lists keyed by city name, filled the same way as cityMap.
     */
    private HashMap districtMap = new HashMap();
    /**
     * Decides whether a freshly loaded province list pops the spinner open; nothing in this class
     * sets it to true.
     */
    boolean openProvinceOnLoad = false;

    /**
     * Every spinner goes through this helper, so they all share one adapter type and item layout;
     * callers set the drop-down layout afterwards.
     */
    private ArrayAdapter createAdapter(List<String> list) {
        return new SpinnerCheckedAdapter(this, this, R.layout.spinner_checked_text, list, list);
    }

    /**
     * Colours only the amount inside the sentence; for s = "350" the prefix is 8 characters long,
     * so the span covers offsets 8 to 11.
     */
    private void showInvoiceAmount(String s) {
        SpannableString ss1 = new SpannableString("可申请发票金额 " + s + " 元");
        ss1.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.common_blue_color)), "可申请发票金额 ".length(), "可申请发票金额 ".length() + s.length(), 33);
        invoiceHintText.setText(ss1);
    }

    /**
     * Builds the adapter only while the spinner has none or holds just the placeholder (count
     * below 2), so a loaded province list is built once and later calls keep the user's selection.
     * During onCreate provinceList is still null, which leaves a placeholder-only adapter that the
     * province ItemList event replaces.
     */
    void fillProvinceSpinner(boolean toOpen) {
        ArrayList sp = new ArrayList();
        sp.add("请选择");

        if (this.provinceSpinner.getAdapter() == null || this.provinceSpinner.getAdapter().getCount() < 2) {
            if (provinceList != null && provinceList.size() > 0) {
                Iterator iter = provinceList.iterator();
                while (iter.hasNext()) {
                    CityInfo cinfo = (CityInfo) iter.next();
                    sp.add(cinfo.getCityCode());
                }
            }
            ArrayAdapter lad = this.createAdapter(sp);
            lad.setDropDownViewResource(R.layout.spinner_item_layout);
            provinceSpinner.setAdapter(lad);
        }
        if (toOpen) {
            provinceSpinner.performClick();
        }
    }

    /**
     * The amount passed in decides the note and delivery label: 300 shows the free-shipping label
     * and hides the note, while 299 shows the note and the cash-on-delivery label.
     */
    void updateDeliveryType(int amount) {
        if (isFreeShipping(amount)) {
            mailNoteText.setVisibility(View.GONE);
            deliveryTypeText.setText("快递(包邮)");
        } else {
            mailNoteText.setVisibility(View.VISIBLE);
            mailNoteText.setText("发票金额少于300元时使用快递到付邮寄");
            deliveryTypeText.setText("快递(到付)");
        }
    }

    /**
     * Looks up the cached cities for the selected province; with no selection or nothing cached,
     * the list stays null and the spinner is reset to the placeholder alone.
     */
    void fillCitySpinner(boolean toOpen) {
        List list = null;
        ArrayList sp = new ArrayList();
        sp.add("请选择");
        if (selectedProvince != null) {
            list = (List) cityMap.get(selectedProvince.getCityName());
            if (list != null && list.size() > 0) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    ContactInfo2 cinfo = (ContactInfo2) iter.next();
                    sp.add(cinfo.getPhone());
                }
            }
        }
        // Each city item's getAddress() holds its province key, so equal first items mean the list
        // belongs to the same province as before; the existing adapter is then kept and the
        // current city choice survives.
        if (list != null && cityList != null && ((ContactInfo2) cityList.get(0)).getAddress().equals(((ContactInfo2) list.get(0)).getAddress())) {
            this.cityList = list;
            if (toOpen) {
                citySpinner.performClick();
            }
        } else {
            this.cityList = list;
            ArrayAdapter lad = this.createAdapter(sp);
            lad.setDropDownViewResource(R.layout.spinner_item_layout);
            citySpinner.setAdapter(lad);
            if (toOpen) {
                citySpinner.performClick();
            }
        }
    }

    /**
     * Same scheme as fillCitySpinner one level down: districts cached under the selected city's
     * getName(), with the adapter rebuilt only when the parent changes.
     */
    final void fillDistrictSpinner(boolean toOpen) {
        List list = null;
        ArrayList sp = new ArrayList();
        sp.add("请选择");

        if (selectedCity != null) {
            list = (List) districtMap.get(selectedCity.getName());
            if (null != list && list.size() > 0) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    ShopInfo cinfo = (ShopInfo) iter.next();
                    sp.add(cinfo.getShopName());
                }
            }
        }
        // Comparing getShopAddress() of the first items tells whether the cached districts still
        // belong to the same city, which avoids resetting the chosen district.
        if (list != null && districtList != null && ((ShopInfo) districtList.get(0)).getShopAddress().equals(((ShopInfo) list.get(0)).getShopAddress())) {
            this.districtList = list;
            if (toOpen) {
                districtSpinner.performClick();
            }
        } else {
            this.districtList = list;
            ArrayAdapter lad = this.createAdapter(sp);
            lad.setDropDownViewResource(R.layout.spinner_item_layout);
            districtSpinner.setAdapter(lad);
            if (toOpen) {
                districtSpinner.performClick();
            }
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first problem found, returning false.
     * True comes back only when every check passes and the amount is at least 300; below that, a
     * confirmation dialog is shown and false is returned, with the dialog's first button calling
     * submit() itself.
     */
    final boolean checkInput() {
        boolean checkIpt = false;
        if (null == invoiceRequest) {
            invoiceRequest = new DeliveryOrder();
        }
        String usr = this.nameEdit.getText().toString();
        String phone = this.mobileEdit.getText().toString();
        String address = this.addressEdit.getText().toString();
        String value = this.invoiceAmountEdit.getText().toString();
        String fac = this.facText.getText().toString();

        // Only emptiness is checked here; the same text is later parsed both as a BigDecimal and
        // as an int.
        if (TextUtils.isEmpty(value)) {
            CustomToast.make(InvoiceApplyActivity.this, "请输入发票额度.", Toast.LENGTH_LONG).show();
        } else if (selectedCity == null || selectedProvince == null || selectedDistrict == null) {
            CustomToast.make(InvoiceApplyActivity.this, "请选择邮寄地址.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(address)) {
            CustomToast.make(InvoiceApplyActivity.this, "请输入详细地址.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(usr)) {
            CustomToast.make(InvoiceApplyActivity.this, "请输入手机人名称.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(phone)) {
            CustomToast.make(InvoiceApplyActivity.this, "请输入收件人联系电话.", Toast.LENGTH_LONG).show();
        } else {
            // The header type chosen through the radio group decides the remark: the entered
            // company name for COMPANY, a fixed personal label otherwise. A missing company name
            // returns before the agreement is checked.
            if (invoiceRequest.getSenderType() == SenderType.COMPANY) {
                if (TextUtils.isEmpty(fac)) {
                    CustomToast.make(InvoiceApplyActivity.this, "请输入单位名称.", Toast.LENGTH_LONG).show();
                    return checkIpt;
                } else {
                    invoiceRequest.setRemark(fac);
                }
            } else {
                invoiceRequest.setRemark("个人");
            }

            // The remark is written before this check, so a refusal here still leaves the header
            // remark updated in invoiceRequest.
            if (!protocolCheckBox.isChecked()) {
                CustomToast.make(InvoiceApplyActivity.this, "请先阅读并同意《开票说明》的全部内容.", Toast.LENGTH_LONG).show();
            } else {
                invoiceRequest.setPrice(new BigDecimal(value));
                invoiceRequest.setSenderName(usr);
                // The full address is province, city and district names plus the detail text,
                // joined with no separator. A request opened for editing fills the detail with the
                // whole stored address, which already starts with them.
                String region = selectedProvince.getCityCode() + selectedCity.getPhone() + selectedDistrict.getShopName();
                invoiceRequest.setSenderAddress(address.startsWith(region) ? address : region + address);
                invoiceRequest.setSenderPhone(phone);
                invoiceRequest.setReceiverName("");
                invoiceRequest.setWeight(Integer.valueOf(2));
                // The entered value, not the available amount, decides the shipping dialog; for
                // "250" the dialog opens, for "300" checkInput returns true.
                if (!isFreeShipping(Integer.valueOf(value).intValue())) {
                    DialogUtils.showBuilderDialog(InvoiceApplyActivity.this, "你申请的发票金额不满300元，将由你承担快递费用。", "", "确认申请", "我再看看", new ObjectPairListener() {
                        @Override public void onFirst(Object key, Object value) {
                            submit();
                        }
                        @Override public void onSecond(Object key, Object value) {
                        }
                    }, false, null, null);
                } else {
                    checkIpt = true;
                }
            }
        }
        return checkIpt;
    }

    /**
     * Copies stored sender name, phone, address and header back into the form; only non-empty
     * values overwrite the fields, and the company radio also restores the unit name from the
     * remark.
     */
    private void fillForm() {
        if (invoiceRequest != null) {
            if (!TextUtils.isEmpty(invoiceRequest.getSenderName())) {
                this.nameEdit.setText(invoiceRequest.getSenderName());
            }
            if (!TextUtils.isEmpty(invoiceRequest.getSenderPhone())) {
                this.mobileEdit.setText(invoiceRequest.getSenderPhone());
            }
            if (!TextUtils.isEmpty(invoiceRequest.getSenderAddress())) {
                this.addressEdit.setText(invoiceRequest.getSenderAddress());
            }
            if (invoiceRequest.getSenderType() == SenderType.COMPANY) {
                this.headTypeGroup.check(R.id.radio_fac);
                this.facText.setText(invoiceRequest.getRemark());
            } else {
                this.headTypeGroup.check(R.id.radio_person);
            }
            // The delivery label and hint here reflect the available amount, not what the user has
            // typed.
            updateDeliveryType(amount);
            showInvoiceAmount(String.valueOf(amount));
        }
        invoiceAmountEdit.setHint("可开额度" + String.valueOf(amount) + "元,满300元包邮");
    }

    /**
     * Runs before any region data exists, so each spinner starts with only the placeholder entry.
     */
    private void loadSpinners() {
        fillDistrictSpinner(false);
        fillProvinceSpinner(false);
        fillCitySpinner(false);
    }

    @Override protected void findView() {
        ((CustomTitleBar) findViewById(R.id.ctb_title)).setTitle("发票申请");
        protocolText            = (TextView) findViewById(R.id.protocol_note);
        submitButton            = (Button) findViewById(R.id.post_btn);
        invoiceAmountEdit       = (EditText) findViewById(R.id.invoice_value);
        mailNoteText            = (TextView) findViewById(R.id.mailnote_txt);
        invoiceHintText         = (TextView) findViewById(R.id.invoice_txt);
        headTypeGroup           = (RadioGroup) findViewById(R.id.radiogroup_head);
        personRadio             = (RadioButton) findViewById(R.id.radio_person);
        facRadio                = (RadioButton) findViewById(R.id.radio_fac);
        nameEdit                = (EditText) findViewById(R.id.invoice_name);
        addressEdit             = (EditText) findViewById(R.id.invoice_detail_addr);
        mobileEdit              = (EditText) findViewById(R.id.invoice_mobile);
        deliveryTypeText        = (TextView) findViewById(R.id.invoice_delivertwey);
        facLayout               = (LinearLayout) findViewById(R.id.fac_layout);
        facText                 = (TextView) findViewById(R.id.fac_txt);
        // The company-name row starts hidden, so only the personal header's fields show at first.
        facLayout.setVisibility(View.GONE);
        historyAddrText         = (TextView) findViewById(R.id.history_addr_txt);
        provinceSpinner         = (ClickControlledSpinner) findViewById(R.id.Spinner_Provincial);
        citySpinner             = (ClickControlledSpinner) findViewById(R.id.Spinner_city);
        districtSpinner         = (ClickControlledSpinner) findViewById(R.id.Spinner_Area);
        protocolCheckBox        = (CheckBox) findViewById(R.id.protocol_checkbox);
    }

    @Override protected void hideDevelopmentVersion() {}
    /**
     * Reads the available amount (keeping the current value when the extra is missing), an
     * optional request to edit, and the poi id that is used only for edit submissions.
     */
    @Override protected void initData() {
        amount = getIntent().getIntExtra("amount", amount);
        invoiceRequest = (DeliveryOrder) getIntent().getSerializableExtra("InvoiceRequest");
        poiId = getIntent().getIntExtra("poi", 0);
        if (invoiceRequest != null) {
            // The edited request's own price is added back to the limit; with 200 available and a
            // 150 request being edited, the user may ask for 350. intValue() drops any fraction,
            // so 150.80 adds 150.
            amount += invoiceRequest.getPrice().intValue();
            isModify = true;
            invoiceRequest.setDeliveryType(1);
        } else {
            if (null == invoiceRequest) {
                invoiceRequest = new DeliveryOrder();
            }
            // A new request defaults to the personal header.
            invoiceRequest.setSenderType(SenderType.PERSON);
            invoiceRequest.setDeliveryType(1);
        }
        // invoiceRequest is non-null at this point on both branches, so fillForm always fills the
        // form and shows the amount.
        fillForm();
    }

    // Invoices of 300 or more are shipped free of charge
    protected boolean isFreeShipping(int amount) {
        return amount >= 300;
    }

    /**
     * Shows the shared progress dialog and queues the job; the reply arrives later as an
     * AmountModel or OrderModel event handled below.
     */
    protected void submit() {
        progressDialog = CommonUtils.showProgressDialog(this, true, "正在提交", progressDialog);
        if (isModify) {
            requestManager.addJob(new OrderSubmitJob(invoiceRequest, poiId));
        } else {
            requestManager.addJob(new InvoiceSubmitJob(invoiceRequest));
        }
    }

    /**
     * Returns true when the requested level is already cached with at least one entry, and the
     * caller can fill the spinner at once. Otherwise it shows the loading dialog, queues
     * AreaListJob and returns false, and the list later reaches onEventMainThread(ItemList).
     * Provinces are cached only in provinceList, so the region code is ignored for them; an
     * unknown type is never cached and always queues a job.
     */
    public boolean loadRegion(int regionType, String regionCode) {
        boolean containsRegion = false;
        if (regionType == RegionType.CITY_TYPE.getCode()) {
            if (cityMap != null && cityMap.containsKey(regionCode)) {
                List cl = (List) cityMap.get(regionCode);
                if (null != cl && cl.size() > 0) {
                    containsRegion = true;
                }
            }
        } else if (regionType == RegionType.DISTRICT_TYPE.getCode()) {
            if (districtMap != null && districtMap.containsKey(regionCode)) {
                List cl = (List) districtMap.get(regionCode);
                if (null != cl && cl.size() > 0) {
                    containsRegion = true;
                }
            }
        } else if (regionType == RegionType.PROVINVCE_TYPE.getCode()) {
            if (null != provinceList && provinceList.size() > 0) {
                containsRegion = true;
            }
        }
        if (!containsRegion) {
            progressDialog = CommonUtils.showProgressDialog(this, true, "加载中,请稍后", progressDialog);
            requestManager.addJob(new AreaListJob(regionType, regionCode));
        }
        return containsRegion;
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicedetail_layout);
        // Registering here makes the onEventMainThread methods receive job results; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
        requestManager = AppUtils.getHttpClient(this);
        requestManager.addJob(new StatisticsJob(17));

        // The spinner fields must already be set at this point, because loadSpinners and
        // fillProvinceSpinner use them directly.
        loadSpinners();
        // Province loading starts at once; the list reaches fillProvinceSpinner through the
        // ItemList handler.
        loadRegion(RegionType.PROVINVCE_TYPE.getCode(), "");
        setupProtocolText();
    }

    /**
     * The colour and click spans both cover only the bracketed title, offsets 10 to 16, after the
     * 10-character lead-in.
     */
    protected void setupProtocolText() {
        SpannableString ss = new SpannableString("本人已点击阅读并同意《开票说明》" + "的全部内容");
        ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.common_blue_color)), "本人已点击阅读并同意".length(), "本人已点击阅读并同意".length() + "《开票说明》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ProtocolClickSpan(this), "本人已点击阅读并同意".length(), "本人已点击阅读并同意".length() + "《开票说明》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        protocolText.setText(ss);
        protocolText.setFocusable(false);
        protocolText.setClickable(false);
        protocolText.setLongClickable(false);
        // A ClickableSpan reacts to taps only when the TextView has LinkMovementMethod, so without
        // this line the agreement title could not be opened.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The dialog is dismissed before the window goes away, and unregistering stops later job
     * results from reaching a destroyed screen.
     */
    @Override protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called with false where submit passed true, on the same shared dialog. Any exception, such
     * as a null status, is swallowed, so the screen then stays open with no message.
     */
    public void onEventMainThread(AmountModel event) {
        progressDialog = CommonUtils.showProgressDialog(this, false, "正在提交", progressDialog);
        try {
            if (event.getStatus().equals("OK")) {
                CustomToast.make(InvoiceApplyActivity.this, "发票提交成功", Toast.LENGTH_LONG).show();
                InvoiceApplyActivity.this.finish();
            } else {
                CustomToast.make(InvoiceApplyActivity.this, event.message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }

    /**
     * Copies name and phone into the form and puts the value of getReceiverName() into the detail
     * address field.
     */
    public void onEventMainThread(EntityModel event) {
        ShipmentDetail shipmentDetail = event.getShipmentDetail();
        if (null != shipmentDetail) {
            nameEdit.setText(shipmentDetail.getSenderName());
            mobileEdit.setText(shipmentDetail.getSenderPhone());
            addressEdit.setText(shipmentDetail.getReceiverName());
        }
    }

    /**
     * Handles the result in the same way as the AmountModel handler: toast and finish on OK,
     * otherwise the server message.
     */
    public void onEventMainThread(OrderModel event) {
        progressDialog = CommonUtils.showProgressDialog(this, false, "正在提交", progressDialog);
        try {
            if (event.getStatus().equals("OK")) {
                CustomToast.make(InvoiceApplyActivity.this, "发票提交成功", Toast.LENGTH_LONG).show();
                InvoiceApplyActivity.this.finish();
            } else {
                CustomToast.make(InvoiceApplyActivity.this, event.message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }

    /**
     * Caches each loaded list under the parent key held in its first item. The matching spinner is
     * refilled and opened only when that key equals the current selection, so a late reply for a
     * previously chosen province or city is cached but not shown.
     */
    public void onEventMainThread(ItemList event) {
        progressDialog = CommonUtils.showProgressDialog(this, false, "加载中,请稍后", progressDialog);
        try {
            if (event.getStatus().equals("OK")) {
                int type = event.getAreaType();
                if (type == RegionType.CITY_TYPE.getCode()) {
                    List items = event.getItems();
                    cityMap.put(((ContactInfo2) items.get(0)).getAddress(), items);
                    if (selectedProvince != null && items != null && items.size() > 0 && ((ContactInfo2) items.get(0)).getAddress().equals(selectedProvince.getCityName())) {
                        fillCitySpinner(true);
                    }
                } else if (type == RegionType.DISTRICT_TYPE.getCode()) {
                    List items = event.getItems();
                    districtMap.put(((ShopInfo) items.get(0)).getShopAddress(), items);
                    if (selectedCity != null && items != null && items.size() > 0 && ((ShopInfo) items.get(0)).getShopAddress().equals(selectedCity.getName())) {
                        fillDistrictSpinner(true);
                    }
                } else if (type == RegionType.PROVINVCE_TYPE.getCode()) {
                    // Provinces replace the whole list; fillProvinceSpinner rebuilds only while
                    // the spinner still holds just the placeholder.
                    provinceList = event.getItems();
                    if (provinceList != null && provinceList.size() > 0) {
                        fillProvinceSpinner(openProvinceOnLoad);
                    }
                }
            } else {
                CustomToast.make(InvoiceApplyActivity.this, event.message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }
    /**
     * Each spinner gets both a click listener and a selection listener, and every listener is
     * built with this activity. The fields and fill methods they rely on, such as selectedProvince
     * and fillCitySpinner, are left package-visible.
     */
    @Override protected void setListener() {
        historyAddrText.setOnClickListener(new HistoryAddressClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        headTypeGroup.setOnCheckedChangeListener(new HeadTypeChangeListener(this));
        invoiceAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
        citySpinner.setOnClickMyListener(new CitySpinnerClickListener(this));
        provinceSpinner.setOnClickMyListener(new ProvinceSpinnerClickListener(this));
        districtSpinner.setOnClickMyListener(new DistrictSpinnerClickListener(this));

        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
        districtSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));
    }
}

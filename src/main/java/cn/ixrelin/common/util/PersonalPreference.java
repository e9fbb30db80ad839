/*
 * Wraps the private shared-preferences file sansong_info in a process-wide singleton created from
 * the application context. Each setter writes one or more keys and applies or commits them
 * depending on platform support, and each getter reads the same key with a fixed default, so
 * setter and getter must use identical key strings. Some values are grouped: setGoodsAccount and
 * getGoodsAccountConfig share four keys, setChooseCity and getChooseCity two, saveLocation and
 * getLocation five.
 */
package cn.ixrelin.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.LinkInfo;

import com.baidu.location.BDLocation;
import com.wlx.common.util.AppStateChecker;

import java.util.HashMap;

public class PersonalPreference {

	private Context context;
	private SharedPreferences prefs;
	private static PersonalPreference instance = null;

	private PersonalPreference(Context context) {
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app's user ID.
		prefs = context.getSharedPreferences("sansong_info", Context.MODE_PRIVATE);
	}

	public static PersonalPreference getInstance(Context context) {
		// The first call with a non-null context creates the instance; until then a call with a
		// null context returns null, and later contexts are ignored.
		if (instance == null && context != null) {
			instance = new PersonalPreference(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * A backward compatible way to use {@link SharedPreferences.Editor#apply()}.
	 * 
	 * @param editor
	 *            The SharedPreferences Editor to apply.
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		if (editor != null) {
			// apply writes to disk asynchronously and returns at once; commit, used on older
			// platforms, blocks until written.
			if (supportsApply()) {
				editor.apply();
			} else {
				editor.commit();
			}
		}
	}

	/**
	 * Checks if the current platform supports SharedPreferences.Editor#apply.
	 * This was added with API level 9.
	 * 
	 * @return true when the platform supports SharedPreferences.Editor#apply,
	 *         otherwise false.
	 */
	public static boolean supportsApply() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 获取设备ID，没有权限或获取失败，将使用默认值
	 * 
	 * @return 设备ID
	 */
	public String getImei() {
		// When the stored ID is missing or equals the fallback, the device ID is fetched from
		// TelephonyManager and saved; any exception, such as a SecurityException for a missing
		// phone-state permission, is swallowed.
		String imei = prefs.getString("imei", "000000000000000");
		if ("000000000000000".equals(imei)) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = mTelephonyMgr.getDeviceId();
				setImei(imei);
			} catch (Exception e) {
			}
		}
		Log.d("PersonalPreference", "get imsi=" + imei);
		// A null device ID from the platform is replaced by the fallback on return.
		return imei == null ? "000000000000000" : imei;
	}

	/**
	 * 设置tab上面消息提醒的开关值
	 */
	public void setMessageTipValue(int messageTipValue) {
		SharedPreferences.Editor edit = prefs.edit().putInt("messageTipValue", messageTipValue);
		// Picks apply or commit through AppStateChecker.supportsApply rather than this class's own
		// supportsApply.
		if (AppStateChecker.supportsApply()) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

	/**
	 * synchronized only serializes this instance's synchronized methods; the other setters write
	 * without that lock.
	 */
	public synchronized void setGoodsAccount(int maxValue,int fee,float scale,int dPoint) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("goodsAccountMaxValue", maxValue);
		editor.putInt("goodsAccountFee", fee);
		editor.putFloat("goodsAccountScale", scale);
		editor.putInt("goodsAccountDPoint", dPoint);
		if (AppStateChecker.supportsApply()){
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 设置手动选择城市的详细信息
	 */
	public void setChooseCity(LinkInfo detail) {
		// detail.url is stored as the city name and detail.title as the city code, in two separate
		// edits; detail must not be null.
		applyEditor(prefs.edit().putString("ChooseCityName", detail.url));
		applyEditor(prefs.edit().putString("ChooseCityCode", detail.title));
	}

	public LinkInfo getChooseCity() {
		String city = prefs.getString("ChooseCityName", "");
		String cityCode = prefs.getString("ChooseCityCode", "");
		LinkInfo detail = null;
		// Returns null unless both values are non-empty, so a half-saved pair reads as no choice.
		if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode)) {
			detail = new LinkInfo();
			detail.title = cityCode;
			detail.url = city;
		}
		return detail;
	}

	public synchronized void setNtravelWayVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("NtravelWayVersion", version);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public synchronized void setClientId(String clientId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("clientId", clientId);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public String getClientId() {
		// Empty string when no client ID has been saved.
		return prefs.getString("clientId", "");
	}

	/**
	 * 保存一次定位信息
	 */
	public void saveLocation(BDLocation location) {
		Log.d("huashao", "city=" + location.getCity());
		applyEditor(prefs.edit().putString("city", location.getCity()));
		// The address is district, street and street number joined without separators; Java string
		// concatenation writes a null part as the text null.
		applyEditor(prefs.edit().putString("addr", location.getDistrict() + location.getStreet() + location.getStreetNumber()));
		applyEditor(prefs.edit().putString("latitude", String.valueOf(location.getLatitude())));
		applyEditor(prefs.edit().putString("longitude", String.valueOf(location.getLongitude())));
		// localdate holds the save time as epoch milliseconds in text form.
		applyEditor(prefs.edit().putString("localdate", String.valueOf(System.currentTimeMillis())));
	}

	public AddressDetail getLocation() {
		String addr = prefs.getString("city", null);
		String distrct = prefs.getString("addr", null);
		String latitude = prefs.getString("latitude", null);
		String longitude = prefs.getString("longitude", null);
		String localdate = prefs.getString("localdate", null);
		AddressDetail detail = null;
		// Only latitude and longitude decide whether a location exists; city, address and date may
		// still be null.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			detail = new AddressDetail();
			detail.setCity(addr);
			detail.setDetail(distrct);
			// The stored text came from String.valueOf(double), so Double.valueOf parses it back;
			// type is always set to 1.
			detail.setLongitude(Double.valueOf(longitude));
			detail.setLatitude(Double.valueOf(latitude));
			detail.setType(1);
			detail.setDate(localdate);
			Log.d("huashao", "g city=" + addr);
		}
		return detail;
	}

	public void setImei(String imei) {
		Log.d("PersonalPreference", "set imsi=" + imei);
		applyEditor(prefs.edit().putString("imei", imei));
	}

	public synchronized  void setGoodAccountKeyWordVersion (int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("goodAccountKeyWordVersion", version);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public synchronized void setGoodAccountKeyWord (String keywords) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("goodAccountKeyWord", keywords);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public void setRedPacketMark(boolean flag) {
		SharedPreferences.Editor edit = prefs.edit().putBoolean("RedPacketMarkValue", flag);
		if (AppStateChecker.supportsApply()) {
			edit.apply();
		} else {
			edit.commit();
		}
	}
	public void setRootUrl(String rootUrl){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("rootUrl", rootUrl);
		if(AppStateChecker.supportsApply()){
			editor.apply();
		}else{
			editor.commit();
		}
	}
	public boolean isSohuAppOpen(){
		// Defaults to false, which makes LinkRouter.openLink relaunch through the splash screen.
		boolean rs = prefs.getBoolean("sohuAppIsOpen", false);
		return rs;
	}

	public void setTravelWaySwitch(boolean flag) {
		SharedPreferences.Editor edit = prefs.edit().putBoolean("travelWaySwitchValue", flag);
		if (AppStateChecker.supportsApply()) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

	public void setNotifyCount(int notifyCount){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("notifyCount", notifyCount);
		if(AppStateChecker.supportsApply()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	public synchronized void setNetClientId(String netClientId){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("netclientId", netClientId);
		if(AppStateChecker.supportsApply()){
			edit.apply();
		}else{
			edit.commit();
		}
	}

	public synchronized boolean getClientIsOpen(Context context){
		boolean rs = prefs.getBoolean("clientIsOpen", false);
		return rs;
	}

	public synchronized void setClientIsOpen(boolean open) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("clientIsOpen", open);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public void setSohuAppOpen(boolean open) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("sohuAppIsOpen", open);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	public String getNetClientId(){
		return prefs.getString("netclientId", "");
	}

	public void setSystemMessageTipValue(int tipValue){
		SharedPreferences.Editor edit = prefs.edit().putInt("system_messageTipValue", tipValue);
		if (AppStateChecker.supportsApply()) {
			edit.apply();
		} else {
			edit.commit();
		}
	}


	public void setForceUpdate(boolean flag){
		// Logged through DebugLog, so the message appears only when ServerConfig.isDebug is set.
		DebugLog.log("huashao", "value = " + flag);
		SharedPreferences.Editor edit = prefs.edit().putBoolean("forceUpdateValue", flag);
		if(AppStateChecker.supportsApply()){
			edit.apply();
		}else{
			edit.commit();
		}
	}
	public void setRankCount(int rankcount){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("rankCount", rankcount);
		if(AppStateChecker.supportsApply()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	public void setEnvMode(int envmode){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("envmode", envmode);
		if(AppStateChecker.supportsApply()){
			editor.apply();
		}else{
			editor.commit();
		}
	}
	public int getNotifyCount(){
		int sum = prefs.getInt("notifyCount", 0);
		return sum;
	}
	public boolean isForceUpdate(){
		boolean value = prefs.getBoolean("forceUpdateValue", false);
		return value;
	}
	public int getEnvMode(){

		// -1 means no mode has been stored.
		int mode = prefs.getInt("envmode", -1);
		return mode;
	}
	public void setAbortActionFlag(boolean flag){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("abortActionFlag", flag);
		if (AppStateChecker.supportsApply()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	public boolean isRedPacketMark(){
		return prefs.getBoolean("RedPacketMarkValue", false);
	}
	public String getRootUrl(){
		// Unlike the other string getters, this one returns null when unset.
		return prefs.getString("rootUrl", null);
	}
	/**
	 * Unset values fall back to 20000, 200, 0.005 and 50000, boxed into a map under the same keys
	 * setGoodsAccount writes.
	 */
	public HashMap getGoodsAccountConfig() {
		int maxValue = prefs.getInt("goodsAccountMaxValue", 20000);
		int fee = prefs.getInt("goodsAccountFee", 200);
		float scale = prefs.getFloat("goodsAccountScale", 0.005f);
		int dPoint = prefs.getInt("goodsAccountDPoint", 50000);
		HashMap map = new HashMap();
		map.put("goodsAccountMaxValue", maxValue);
		map.put("goodsAccountFee",fee);
		map.put("goodsAccountScale", scale);
		map.put("goodsAccountDPoint", dPoint);
		return map;
	}

	public String getGoodAccountKeyWord () {
		// Empty string, and version 0 in the getter below, when no keyword list has been stored.
		String keyWords = prefs.getString("goodAccountKeyWord", "");
		return keyWords;
	}

	public int getGoodAccountKeyWordVersion () {
		int mVersion = prefs.getInt("goodAccountKeyWordVersion", 0);
		return mVersion;
	}

	public int getRankCount(){
		int rankcount = prefs.getInt("rankCount", 0);
		// Negative or zero stored counts read as 0.
		return rankcount<=0?0:rankcount;
	}
}

/*
 * Sends POST requests carrying the caller's fields plus a shared set of app and device fields, and
 * returns the response body as a string. uploadFile builds a multipart body ending with the file.
 * postForm builds a UTF-8 form and also sends an SSCOOKIE header and the device model. Each call
 * makes its own DefaultHttpClient and shuts it down in finally, and any exception yields an empty
 * string.
 */
package cn.ixrelin.net.http;

import android.content.pm.PackageInfo;

import cn.ixrelin.AppUtils;
import cn.ixrelin.RootApplication;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.DeviceInfoProvider;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.util.UrlSafeBase64;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.UserInfo;

import cn.ixrelin.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {

	/**
	 * Returns the whole response body, or an empty string when building, sending or reading fails,
	 * so callers cannot tell a failure from an empty body.
	 */
	public static String uploadFile(String url, File file, BasicNameValuePair[] nameValuePairs) {
		String ret = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// SO_TIMEOUT bounds each wait for response data at 30000 ms; connection setup keeps the
		// client's default timeout.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);

		try {
			// Read fresh on each call; when it is null or has no avatar, the request goes out
			// without an Authorization header.
			UserInfo userInfo = AppDataDao.getInstance(RootApplication.getInstance()).getUserInfo();
			
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				for (BasicNameValuePair nameValuePair: nameValuePairs) {
					if (nameValuePair != null) {
						// Caller values are UTF-8 text parts, while most shared fields below use
						// the one-argument StringBody and its default charset.
						entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue(), Charset.forName(HTTP.UTF_8)));
					} else {
						// Iteration stops at the first null entry, so later pairs are dropped: for
						// [a, null, b] only a is sent.
						break;
					}
				}
			}
			
			if (userInfo != null && userInfo.hasAvatar()) {
				httpPost.setHeader("Authorization", "Basic " + userInfo.getAvatar());
			}

			String versionName = DeviceInfoProvider.getInstance(RootApplication.getInstance()).collectDeviceInfo().getAppVersion();
			entity.addPart("versionname", new StringBody(versionName));
			PackageInfo packageInfo=AppUtils.getPackageInfo(RootApplication.getInstance());
			if(packageInfo!=null){
				
				entity.addPart("version", new StringBody(String.valueOf(packageInfo.versionCode)));
			}
			entity.addPart("mobileType", new StringBody(String.valueOf(ServerConfig.appType)));
			
			entity.addPart("apiVersion", new StringBody("v5"));
			
			LinkInfo city = PersonalPreference.getInstance(RootApplication.getInstance()).getChooseCity();
			if (city != null) {
				// citycode carries the chosen city's title as UTF-8 and is left out when no city
				// has been chosen.
				entity.addPart("citycode", new StringBody(city.title, Charset.forName(HTTP.UTF_8)));
			}
			String imei = PersonalPreference.getInstance(RootApplication.getInstance()).getImei();
			// Omitted whenever StringUtils.isBlank reports the stored value blank.
			if (!StringUtils.isBlank(imei)) {
				entity.addPart("imei", new StringBody(imei));
			}
			// pg is the package name's bytes in the platform default charset, URL-safe Base64
			// encoded and turned back into a String.
			entity.addPart("pg", new StringBody(new String(UrlSafeBase64.encode((RootApplication.getInstance().getPackageName().getBytes())))));
			
			FileBody img = new FileBody(file);
		    // The file goes in as the last part, named upload-file, after all text fields.
		    entity.addPart("upload-file", img);
			httpPost.setEntity(entity);
			HttpResponse responses = httpClient.execute(httpPost);
			HttpEntity httpEntity = responses.getEntity();
			// readLine strips line breaks, so a two-line body such as ok then done is returned as
			// okdone.
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			ret = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Releases the client's connections whether or not the request succeeded, so nothing
			// stays open between calls.
			httpClient.getConnectionManager().shutdown();
		}

		return ret;
	}
	
	/**
	 * Returns the full response body, or an empty string on any exception.
	 */
	public static String postForm(String url, BasicNameValuePair[] nameValuePairs, boolean... cache) {
		String ret = "";
		DebugLog.log("tracer", " url=" + url);
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);

		try {
			UserInfo userInfo = AppDataDao.getInstance(RootApplication.getInstance()).getUserInfo();
					
			StringBuffer sb = new StringBuffer();
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			HttpPost httpPost = new HttpPost(url);
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				for (BasicNameValuePair nameValuePair: nameValuePairs) {
					if (nameValuePair != null) {
						params.add(nameValuePair);
					} else {
						// Again, the first null entry ends the loop.
						break;
					}
				}
			}
			
			// SSCOOKIE is set on every form post with no condition; uploadFile never sends it.
			httpPost.setHeader("SSCOOKIE", CommonUtils.getEncryptedSession()); 
			if (userInfo != null && userInfo.hasAvatar()) {
				httpPost.setHeader("Authorization", "Basic " + userInfo.getAvatar());
			}
			String versionName = DeviceInfoProvider.getInstance(RootApplication.getInstance()).collectDeviceInfo().getAppVersion();
			params.add(new BasicNameValuePair("versionname", versionName));
			PackageInfo packageInfo=AppUtils.getPackageInfo(RootApplication.getInstance());
			
			if(packageInfo!=null){
				
				params.add(new BasicNameValuePair("version", String.valueOf(packageInfo.versionCode)));
			}
			params.add(new BasicNameValuePair("mobileType", ServerConfig.appType));
			params.add(new BasicNameValuePair("apiVersion", "v5"));
			LinkInfo city = PersonalPreference.getInstance(RootApplication.getInstance()).getChooseCity();
			if (city != null) {
			    
				params.add(new BasicNameValuePair("citycode", city.title));
			}
			String imei = PersonalPreference.getInstance(RootApplication.getInstance()).getImei();
			if (!StringUtils.isBlank(imei)) {
				params.add(new BasicNameValuePair("imei", imei));
			}
			
			// Only postForm sends model, and only when it is not blank; device info is collected a
			// second time for it.
			String model=DeviceInfoProvider.getInstance(RootApplication.getInstance()).collectDeviceInfo().getModel();
			if (!StringUtils.isBlank(model)) {
				params.add(new BasicNameValuePair("model", model));
			}
			
			params.add(new BasicNameValuePair("pg", new String(UrlSafeBase64.encode((RootApplication.getInstance().getPackageName().getBytes())))));
			
	
			// All pairs, caller and shared, are percent-encoded as UTF-8, so no per-field charset
			// is needed as in uploadFile.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse responses = httpClient.execute(httpPost);
			HttpEntity httpEntity = responses.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), HTTP.UTF_8));
			
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			ret = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return ret;
	}
	
	
}

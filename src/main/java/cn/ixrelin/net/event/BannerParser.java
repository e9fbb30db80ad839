/*
 * Converts a JSON array string into a list of ContactInfo objects, copying imgUrl, link, spaceId
 * and refText into name, phone, zipCode and address.
 */
package cn.ixrelin.net.event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ixrelin.model.ContactInfo;

public class BannerParser {

	public Object parseBanners(Object obj) {
		
		try {
			ArrayList<ContactInfo> banners = new ArrayList<ContactInfo>();
			if (obj != null) {
				String bannersStr = (String) obj;
				JSONArray bannerArray = new JSONArray(bannersStr);
				int bannerCount = bannerArray.length();
				for (int i = 0; i < bannerCount; ++i) {
					ContactInfo banner = new ContactInfo();
					JSONObject item = (JSONObject) bannerArray.opt(i);
					// A missing key leaves that field untouched; an empty array yields an empty
					// list.
					if (item.has("imgUrl")) {
						banner.name = item.getString("imgUrl");
					}
					if (item.has("link")) {
						banner.phone = item.getString("link");
					}
					if (item.has("spaceId")) {
						banner.zipCode = item.getString("spaceId");
					}
					if (item.has("refText")) {
						banner.address = item.getString("refText");
					}
					banners.add(banner);
				}
				return banners;
			}
		} catch (Exception e) {
			// Non-string input, malformed JSON or a non-object element discards the partial list
			// and returns null, as null input does.
			e.printStackTrace();
		}
		
		return null;
	}
}

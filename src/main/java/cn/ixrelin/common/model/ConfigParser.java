/*
 * Reads a server configuration JSON string and stores its values through PersonalPreference and
 * AppDataDao; the return value is always null, so results are only seen through those stores.
 * redpacket and forceUpdate are read on every call, while each other key is handled only when
 * present. A JSONException stops the remaining steps, but writes already made stay in place.
 */
package cn.ixrelin.common.model;

import android.content.Context;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.ShipmentDraft;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends BaseJsonParser {
	public Object parse(Object result) {
		return parseConfig(result);
	}

	public Object parseConfig(Object result) {
		try {
			RootApplication app = RootApplication.getInstance();

			Context context = app.getApplicationContext();

			JSONObject jsonObject = new JSONObject((String) result);

			// Read without a has() check, unlike the keys further down.
			boolean isHasRedPacket = this.getBoolean(jsonObject, "redpacket");
			PersonalPreference.getInstance(context).setRedPacketMark(
					isHasRedPacket);

			boolean isForceUpdate = this.getBoolean(jsonObject, "forceUpdate");
			PersonalPreference.getInstance(context).setForceUpdate(
					isForceUpdate);

			if (jsonObject.has("travelWaySwitch")) {
				boolean travelWaySwitch = this.getBoolean(jsonObject,
						"travelWaySwitch");
				PersonalPreference.getInstance(context).setTravelWaySwitch(
						travelWaySwitch);
			}

			if (jsonObject.has("travelWayVersion")) {
				int travelWayVersion = this.getInt(jsonObject,
						"travelWayVersion");
				PersonalPreference.getInstance(context)
						.setNtravelWayVersion(travelWayVersion);
			}

			if (jsonObject.has("app_keyword_version")) {
				int keyWordVersion = this.getInt(jsonObject,
						"app_keyword_version");
				PersonalPreference.getInstance(context)
						.setGoodAccountKeyWordVersion(keyWordVersion);
				// The keyword text is only considered when app_keyword_version is present as well.
				if (jsonObject.has("app_keyword")) {
					String keyWord = this.getString(jsonObject, "app_keyword");
					PersonalPreference.getInstance(context)
							.setGoodAccountKeyWord(keyWord);
				}
			}

			if (jsonObject.has("useType")) {
				int userType = this.getInt(jsonObject, "useType");
				AppDataDao.getInstance(context).updateUserType(userType);
			}

			if (jsonObject.has("accountType")) {
				int accountType = this.getInt(jsonObject, "accountType");
				AppDataDao.getInstance(context).updateAccountType(accountType);
			}

			if (jsonObject.has("level")) {
				int level = this.getInt(jsonObject, "level");
				// Score is fetched together with level and both are written in one call.
				String score = this.getString(jsonObject, "score");
				AppDataDao.getInstance(context)
						.updateLevelAndScore(level, score);
			}

			if (jsonObject.has("collectMoney")) {
				JSONObject obj = jsonObject.getJSONObject("collectMoney");

				// All four keys must exist in collectMoney; a missing one throws JSONException and
				// skips the abortActionFlag and notify steps. The ratio is narrowed to float when
				// stored.
				int maxs = obj.getInt("collectingMmoneyMaxValue");
				int moneyBs = obj.getInt("collectingMmoneyBFee");
				double ratios = obj.getDouble("collectingMmoneyratio");
				int poings = obj.getInt("collectingMmoneyDPoint");

				PersonalPreference.getInstance(context).setGoodsAccount(maxs,
						moneyBs, (float) ratios, poings);
			}

			if (jsonObject.has("abortActionFlag")) {
				boolean isTrue = this.getBoolean(jsonObject, "abortActionFlag");
				PersonalPreference.getInstance(context).setAbortActionFlag(
						isTrue);
			}

			if (jsonObject.has("notify")) {
				// cityId is read from the top-level object, not from inside notify.
				int cityId = this.getInt(jsonObject, "cityId");
				JSONObject obj = jsonObject.getJSONObject("notify");

				if (obj.has("unreadcount")) {
					int unNotifyCount = this.getInt(obj, "unreadcount");
					PersonalPreference.getInstance(context).setNotifyCount(
							unNotifyCount);
				}

				if (obj.has("notify_data")) {
					String json = obj.getString("notify_data");
					MessageParser parser = new MessageParser();
					ArrayList<ShipmentDraft> list = parser.parseMessages(json);
                    if(list != null && list.size() > 0) {
                        // Each message gets status set to cityId and cityId appended to its name
                        // before saving; with name a and cityId 5 the stored name is a5.
                        for (ShipmentDraft item : list) {
                            item.status = cityId;
                            item.name = item.name + cityId;
                            AppDataDao.getInstance(context).saveNotifyMessage(item);
                        }
                    }
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

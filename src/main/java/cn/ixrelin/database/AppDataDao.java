/*
 * Caches app data in the local database: one user-profile row, notifications keyed by number,
 * history and recently picked addresses, the city list, ads and rating labels. Public save and get
 * methods translate model objects to and from ContentValues and cursors. Most writes go through
 * the protected helpers insertRow, bulkInsertRows, updateRows, deleteRows and insertOrUpdateRow on
 * the inherited connection. Most list saves replace a table's contents by deleting first and then
 * inserting one row per element. Most failures are caught and printed, so callers usually get an
 * empty list, null or false rather than an exception.
 */
package cn.ixrelin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.ContactInfo;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.model.Notice;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.model.ShipmentDraft;
import cn.ixrelin.model.UserInfo;

import cn.ixrelin.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序数据的处理类
 */
public class AppDataDao extends DbHelper {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static AppDataDao instance = null;

    protected AppDataDao(Context context) {
        super(context);
    }

    /**
     * Returns the shared instance and builds it with the given context on the first call only, so
     * later calls ignore their context argument. The method is already synchronized on the class,
     * so the inner null check and lock only repeat that guard.
     */
    public synchronized static AppDataDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataDao.class) {
                if (instance == null) {
                    instance = new AppDataDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the T_NOTIFY row at the cursor's current position into a ShipmentDraft, the inverse of
     * notifyMessageToValues. title goes to phone, number to name, message to address, type to
     * code, level to note, sslink to remark and cityid to status. readed is stored as an integer,
     * so any value above zero becomes urgent = true. The cursor must already be positioned on a
     * row.
     */
    private ShipmentDraft cursorToNotifyMessage(Cursor cursor) {
        ShipmentDraft message = new ShipmentDraft();
        message.phone = cursor.getString(cursor.getColumnIndex("title"));
        message.name = cursor.getString(cursor.getColumnIndex("number"));
        message.address = cursor.getString(cursor.getColumnIndex("message"));
        message.createTime = cursor.getLong(cursor.getColumnIndex("created_date"));
        message.updateTime = cursor.getLong(cursor.getColumnIndex("end_time"));
        message.code = cursor.getString(cursor.getColumnIndex("type"));
        message.note = cursor.getString(cursor.getColumnIndex("level"));
        message.urgent = cursor.getInt(cursor.getColumnIndex("readed")) > 0 ? true : false;
        message.remark = cursor.getString(cursor.getColumnIndex("sslink"));
        message.status = cursor.getInt(cursor.getColumnIndex("cityid"));
        return message;
    }

    /**
     * Builds the column values for one T_NOTIFY row, using the same column-to-field pairing that
     * cursorToNotifyMessage reads back. The boolean urgent is written to readed, which the schema
     * declares INTEGER.
     */
    private ContentValues notifyMessageToValues(ShipmentDraft message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("number", message.name);
        contentValues.put("title", message.phone);
        contentValues.put("message", message.address);
        contentValues.put("created_date", message.createTime);
        contentValues.put("end_time", message.updateTime);
        contentValues.put("type", message.code);
        contentValues.put("level", message.note);
        contentValues.put("readed", message.urgent);
        contentValues.put("sslink", message.remark);
        contentValues.put("cityid", message.status);
        return contentValues;
    }


    /**
     * Loads saved shipment addresses whose type column equals placeCode and whose city column
     * equals history_addr_type, with no ORDER BY. Columns map onto ShipmentDetail the way
     * saveHistoryAddresses writes them: for example, city comes back as the sender address and
     * type as the receiver address, and postcode is not read. A query error is not caught here and
     * reaches the caller.
     */
    public ArrayList getHistoryAddresses(String placeCode, String history_addr_type) {
        ArrayList addresses = new ArrayList();
        Cursor cursor = connection.query("T_HISTORY_ADDRESS", null, "type=? and city=?",
                new String[]{String.valueOf(placeCode), String.valueOf(history_addr_type)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on the first row, so the loop reads
            // exactly getCount rows and advances after each one.
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                ShipmentDetail vo = new ShipmentDetail();
                vo.setReceiverName(cursor.getString(cursor.getColumnIndex("address")));
                vo.setReceiverPhone(cursor.getString(cursor.getColumnIndex("address_detail")));
                vo.setSenderName(cursor.getString(cursor.getColumnIndex("name")));
                vo.setSenderPhone(cursor.getString(cursor.getColumnIndex("mobile")));
                vo.setSenderAddress(cursor.getString(cursor.getColumnIndex("city")));
                vo.setVolume(cursor.getDouble(cursor.getColumnIndex("latitiude")));
                vo.setWeight(cursor.getDouble(cursor.getColumnIndex("longitude")));
                vo.setReceiverAddress(cursor.getString(cursor.getColumnIndex("type")));
                addresses.add(vo);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return addresses;
    }


    /**
     * Returns this city's notifications newest first by created_date, or null when there is no
     * connection. Expired rows are deleted before the query, so they never appear. If the query or
     * a row conversion throws, the rows gathered so far are still returned.
     */
    public List getNotifyMessages(String cityId) {
        List messages = null;
        if (connection != null) {

            Cursor cursor = null;
            deleteExpiredNotifies();
            messages = new ArrayList();
            try {
                cursor = connection.rawQuery(String.format("select * from %s where cityid = ? order by created_date desc", "T_NOTIFY"),
                        new String[]{String.valueOf(cityId)});
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body does not run and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    messages.add(cursorToNotifyMessage(cursor));
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return messages;
    }

    /**
     * Removes notifications whose end_time is earlier than the current time in milliseconds; with
     * end_time 1000 and now 2000, the row is deleted. Any failure, including a missing connection,
     * is silently ignored.
     */
    public void deleteExpiredNotifies() {
        String whereClause = "end_time<'" + System.currentTimeMillis() + "'";
        try {
            connection.delete("T_NOTIFY", whereClause, (String[]) null);
        } catch (Exception e) {
        }

    }


    /**
     * Sets accountType on every T_USERINFO row because the where clause is null. saveUserInfo
     * keeps that table to a single row.
     */
    public void updateAccountType(int accountType) {
        ContentValues values = new ContentValues();
        values.put("accountType", accountType);
        this.updateRows("T_USERINFO", values, null, null);
    }

    /**
     * Does the same whole-table update for level and score. score is passed as a string, matching
     * its TEXT column.
     */
    public void updateLevelAndScore(int level, String score) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("score", score);
        this.updateRows("T_USERINFO", values, null, null);
    }


    /**
     * Replaces the stored profile: with a non-null user it deletes every T_USERINFO row and
     * inserts one new row. Several fields are stored under differently named columns: age in
     * level, city in score, userId in type, balance in accountType and email in headimg.
     * getUserInfo must read them back with the same pairing. A null user does nothing.
     */
    public void saveUserInfo(UserInfo user) {
        if (user != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("name", user.getName());
                // If anything below throws, for example getGender returning null, the old row is
                // kept and nothing is inserted. The exception is logged.
                values.put("sex", user.getGender().name());
                values.put("token", user.getAvatar());
                values.put("level", user.getAge());
                values.put("score", user.getCity());
                values.put("type", user.getUserId());
                values.put("accountType", user.getBalance());
                values.put("headimg", user.getEmail());
                // The delete runs before the insert, so after a successful save the table holds
                // only this one row.
                deleteRows("T_USERINFO", null, null);
                this.insertRow("T_USERINFO", values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the city list. A null or empty list leaves the table untouched; otherwise all rows
     * are deleted and each LinkInfo is inserted with title as cityCode and url as cityName. Each
     * insert is caught separately, so one failed row does not stop the rest.
     */
    public void saveCityList(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            deleteRows("T_CITYLIST", null, null);
            for (int i = 0; i < arrayList.size(); i++) {
                ContentValues values = new ContentValues();
                LinkInfo linkInfo = (LinkInfo) arrayList.get(i);
                values.put("cityCode", linkInfo.title);
                values.put("cityName", linkInfo.url);
                try {
                    this.insertRow("T_CITYLIST", values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Upserts one notification keyed on its name, which is stored in the UNIQUE number column.
     * Returns true when insertOrUpdateRow reports a positive row id or updated-row count, and
     * false without a connection or on any exception.
     */
    public boolean saveNotifyMessage(ShipmentDraft message) {
        boolean flag = false;
        if (connection != null) {
            try {
                if (this.insertOrUpdateRow("T_NOTIFY", notifyMessageToValues(message), "number=?",
                        new String[]{String.valueOf(message.name)}) > 0) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return flag;
    }

    /**
     * Inserts one row by wrapping the values in a single-element list for bulkInsertRows. A true
     * result only means that no exception reached this method.
     */
    protected boolean insertRow(String tableName, ContentValues contentValues) {
        boolean flag = false;
        ArrayList list = new ArrayList();
        try {
            list.add(contentValues);
            boolean retValue = bulkInsertRows(tableName, list);
            return retValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Runs an update and returns true unless it throws. The affected-row count is discarded, so
     * true is returned even when nothing matched, and a null where updates every row.
     */
    protected boolean updateRows(String tableName, ContentValues contentValues, String where, String[] args) {
        try {
            connection.update(tableName, contentValues, where, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes matching rows, or all rows when where is null, and returns true unless an exception
     * is thrown.
     */
    protected boolean deleteRows(String tableName, String where, String[] args) {
        try {
            connection.delete(tableName, where, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts each element in order and returns true if none threw. An exception stops the loop,
     * and the rows inserted before it stay. Every element must be a ContentValues, or the cast
     * throws.
     */
    protected boolean bulkInsertRows(String tableName, ArrayList data) {
        try {
            for (Object o : data){
                ContentValues contentValues = (ContentValues) o;
                connection.insert(tableName, null, contentValues);
                // Each values object is emptied after its insert, so a caller cannot reuse that
                // ContentValues after passing it in.
                contentValues.clear();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Queries for rows matching whereClause before choosing the write. Returns the updated-row
     * count or the new row id, and 0 when contentValues is null, the cursor is null or any step
     * throws.
     */
    protected long insertOrUpdateRow(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        long row = 0;
        if (contentValues != null) {
            Cursor cursor = null;
            try {
                cursor = connection.query(tableName, null, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    // 已有匹配的行则更新，否则插入
                    if (cursor.getCount() > 0) {
                        row = connection.update(tableName, contentValues, whereClause, whereArgs);
                    } else {
                        row = connection.insert(tableName, null, contentValues);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return row;
    }


    /**
     * Returns the first T_USERINFO row as a UserInfo, or null when the table is empty or the query
     * fails. Columns are read with the pairing saveUserInfo wrote: token to avatar, score to city,
     * type to userId, level to age and accountType to balance. headimg is not read back.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = connection.query("T_USERINFO", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                userInfo = new UserInfo();
                // sex holds the name() of the gender that saveUserInfo wrote, and setGender
                // receives that string.
                userInfo.setGender(cursor.getString(cursor.getColumnIndex("sex")));
                userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
                userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("token")));
                userInfo.setCity(cursor.getString(cursor.getColumnIndex("score")));
                userInfo.setUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
                userInfo.setAge((cursor.getInt(cursor.getColumnIndex("level"))));
                userInfo.setBalance(cursor.getInt(cursor.getColumnIndex("accountType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Sets type, which saveUserInfo fills from getUserId, on every T_USERINFO row.
     */
    public void updateUserType(int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        this.updateRows("T_USERINFO", values, null, null);
    }


    /**
     * Replaces one group of history addresses. The delete uses the first element's receiver
     * address as type and its sender address as city, so only that group's old rows are cleared.
     * Fields map to the columns getHistoryAddresses reads, plus remark into postcode. An exception
     * ends the loop silently and keeps the rows inserted before it. A null or empty list does
     * nothing.
     */
    public void saveHistoryAddresses(ArrayList list) {
        if (list!=null&&list.size()!=0){
            deleteRows("T_HISTORY_ADDRESS", "type=? and city=?",
                    new String[]{String.valueOf(((ShipmentDetail) list.get(0)).getReceiverAddress()),
                            String.valueOf(((ShipmentDetail) list.get(0)).getSenderAddress())});
            try {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues contentValues = new ContentValues();
                    ShipmentDetail shipmentDetail = (ShipmentDetail) list.get(i);
                    contentValues.put("address", shipmentDetail.getReceiverName());
                    contentValues.put("address_detail", shipmentDetail.getReceiverPhone());
                    contentValues.put("city", shipmentDetail.getSenderAddress());
                    contentValues.put("latitiude", shipmentDetail.getVolume());
                    contentValues.put("longitude", shipmentDetail.getWeight());
                    contentValues.put("mobile", shipmentDetail.getSenderPhone());
                    contentValues.put("name", shipmentDetail.getSenderName());
                    contentValues.put("postcode", shipmentDetail.getRemark());
                    contentValues.put("type", shipmentDetail.getReceiverAddress());
                    this.insertRow("T_HISTORY_ADDRESS", contentValues);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 缓存在地址页搜索选中的地址(type 为 "00")，同城同名的旧记录先删除。
     */
    public void saveAddress(AddressDetail address) {
        // Deleting on type "00", city and address text first keeps one row per picked address. The
        // new insert gets a higher _id, so it sorts first in getRecentAddresses.
        deleteRows("T_HISTORY_ADDRESS", "type=? and city=? and address=?",
                new String[]{"00", String.valueOf(address.getCity()), String.valueOf(address.getDetail())});
        ContentValues contentValues = new ContentValues();
        contentValues.put("address", address.getDetail());
        contentValues.put("address_detail", address.getDistrict());
        contentValues.put("city", address.getCity());
        contentValues.put("latitiude", address.getLatitude());
        contentValues.put("longitude", address.getLongitude());
        contentValues.put("type", "00");
        this.insertRow("T_HISTORY_ADDRESS", contentValues);
    }

    /**
     * 最近选中的地址，新的在前；城市按前缀互相匹配("北京" 与 "北京市" 相同)。
     */
    public ArrayList getRecentAddresses(String city) {
        // Scans every "00" row newest first by _id and filters by city in Java rather than in SQL.
        // Rows whose city is null are skipped. The city argument must not be null, since
        // startsWith is called with it.
        ArrayList addresses = new ArrayList();
        Cursor cursor = connection.query("T_HISTORY_ADDRESS", null, "type=?",
                new String[]{"00"}, null, null, "_id desc");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String addrCity = cursor.getString(cursor.getColumnIndex("city"));
                if (addrCity != null && (addrCity.startsWith(city) || city.startsWith(addrCity))) {
                    AddressDetail address = new AddressDetail();
                    address.setCity(addrCity);
                    address.setDetail(cursor.getString(cursor.getColumnIndex("address")));
                    address.setDistrict(cursor.getString(cursor.getColumnIndex("address_detail")));
                    address.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitiude")));
                    address.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    addresses.add(address);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return addresses;
    }

    /**
     * Returns the ads whose ad_spaceid list contains spaceId. For example, "3_7" splits into "3"
     * and "7", so spaceId 7 matches. A value of exactly "null" is skipped before parsing. Any
     * other part that is not an integer throws NumberFormatException, which ends the scan and
     * returns the ads found so far.
     */
    public ArrayList getAdsBySpaceId(int spaceId) {
        Cursor cursor = null;
        ArrayList linkInfos = new ArrayList();
        try {
            cursor = connection.query("T_ad", null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    String spaceids = cursor.getString(cursor.getColumnIndex("ad_spaceid"));
                    if (!StringUtils.isBlank(spaceids)) {
                        // ad_spaceid 以下划线分隔多个广告位
                        String[] spaceArry = spaceids.split("_");
                        // Set when any part equals spaceId. The loop still checks and parses the
                        // remaining parts.
                        boolean symbol = false;
                        for (int j = 0; j < spaceArry.length; j++) {
                            if (!StringUtils.isBlank(spaceArry[j]) && !spaceids.equals("null") && Integer.valueOf(spaceArry[j]).intValue() == spaceId) {
                                symbol = true;
                            }
                        }
                        if (symbol) {
                            ContactInfo ad = new ContactInfo();
                            ad.name = cursor.getString(cursor.getColumnIndex("ad_imgurl"));
                            ad.phone = cursor.getString(cursor.getColumnIndex("ad_link"));
                            ad.address = cursor.getString(cursor.getColumnIndex("ad_reftext"));
                            ad.zipCode = cursor.getString(cursor.getColumnIndex("ad_spaceid"));
                            linkInfos.add(ad);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return linkInfos;
    }

    /**
     * Clears the history address, user and notification tables and resets the rank count to 0; the
     * city list, ads and rating labels are kept. deleteRows catches its own errors, so a failed
     * delete does not stop the later steps.
     */
    public void clearAllTables() {
        try {
            deleteRows("T_HISTORY_ADDRESS", null, null);
            deleteRows("T_USERINFO", null, null);
            deleteRows("T_NOTIFY", null, null);
            PersonalPreference.getInstance(RootApplication.getInstance().getApplicationContext()).setRankCount(0);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces all rating labels, storing each Notice's content in id and its title in name. A
     * null or empty list leaves the table as it is, and an exception stops the inserts silently.
     */
    public void saveRatingLabels(ArrayList notices){
        if (notices!=null&&notices.size()!=0){
            deleteRows("T_ratinglable", null, null);
            try {
                for (int i = 0; i < notices.size(); i++) {
                    ContentValues contentValues = new ContentValues();
                    Notice notice = (Notice) notices.get(i);
                    contentValues.put("id", notice.content);
                    contentValues.put("name", notice.title);
                    this.insertRow("T_ratinglable", contentValues);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Reads the whole city list back into LinkInfo objects, cityCode to title and cityName to url,
     * as saveCityList stored them. An empty table or a query error yields an empty list.
     */
    public ArrayList getCityList() {
        Cursor cursor = null;
        ArrayList arrayList = new ArrayList();
        try {
            cursor = connection.query("T_CITYLIST", null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
            } else {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    LinkInfo linkInfo = new LinkInfo();
                    linkInfo.url = cursor.getString(cursor.getColumnIndex("cityName"));
                    linkInfo.title = cursor.getString(cursor.getColumnIndex("cityCode"));
                    arrayList.add(linkInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arrayList;
    }

    /**
     * Replaces all ads with the given ContactInfo items. ad_spaceid receives zipCode, which
     * getAdsBySpaceId later splits on underscores. Empty or null input keeps the old ads.
     */
    public void saveAds(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            deleteRows("T_ad", null, null);
            for (int i = 0; i < arrayList.size(); i++) {
                ContentValues values = new ContentValues();
                ContactInfo ad = (ContactInfo) arrayList.get(i);
                values.put("ad_imgurl", ad.name);
                values.put("ad_link", ad.phone);
                values.put("ad_reftext", ad.address);
                values.put("ad_spaceid", ad.zipCode);
                try {
                    this.insertRow("T_ad", values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads every rating label as a Notice built from name, id and false, the reverse of
     * saveRatingLabels. A query error is not caught here and reaches the caller.
     */
    public ArrayList getRatingLabels(){
        ArrayList notices = new ArrayList();
        Cursor cursor = connection.query("T_ratinglable", null, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                notices.add(new Notice(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("id")), false));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return notices;
    }
}

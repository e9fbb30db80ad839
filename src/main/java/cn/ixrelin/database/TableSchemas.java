/*
 * Builds the CREATE TABLE statements for the app's local SQLite tables, with one package-private
 * static method per table, each returning its SQL as a string. Every table gets an INTEGER PRIMARY
 * KEY AUTOINCREMENT _id, so each new row receives a larger id than any before it, and
 * getRecentAddresses relies on that for newest-first order. IF NOT EXISTS makes each statement
 * harmless to run again. It also means a column added here never reaches a table that already
 * exists. Column names must match the string literals used in AppDataDao exactly, spelling
 * included.
 */
package cn.ixrelin.database;

public class TableSchemas {

    /**
     * 用户信息表
     * type 用户类型
     * score 用户积分
     * level 用户等级
     */
    static String createUserInfoTableSql() {
        // Each builder appends a column name, then its type with a trailing comma; the last column
        // omits the comma before the closing parenthesis. Keep that pattern when adding or moving
        // a column, or the statement will not parse. type, level and accountType default to 0,
        // while score is TEXT, matching the string that updateLevelAndScore writes.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_USERINFO");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("name");
        sb.append(" TEXT ,");
        sb.append("sex");
        sb.append(" TEXT ,");
        sb.append("token");
        sb.append(" TEXT ,");
        sb.append("score");
        sb.append(" TEXT ,");
        sb.append("type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("level");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("accountType");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("headimg");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }

    /**
     * 消息表
     */
    static String createMsgTableSql() {
        // Has the same columns as T_NOTIFY, except that number is not UNIQUE here, so duplicate
        // numbers are accepted.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_MSG");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("id");
        sb.append(" TEXT ,");
        sb.append("title");
        sb.append(" TEXT ,");
        sb.append("number");
        sb.append(" TEXT ,");
        sb.append("message");
        sb.append(" TEXT ,");
        sb.append("created_date");
        sb.append(" REAL ,");
        sb.append("end_time");
        sb.append(" REAL ,");
        sb.append("type");
        sb.append(" TEXT ,");
        sb.append("level");
        sb.append(" TEXT ,");
        sb.append("readed");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("cityid");
        sb.append(" INTEGER DEFAULT 0, ");
        sb.append("sslink");
        sb.append(" TEXT");
        sb.append(")");
        return sb.toString();
    }


    /**
     * 通知表，number 唯一
     */
    static String createNotifyTableSql() {
        // created_date and end_time are REAL and receive millisecond longs, and
        // deleteExpiredNotifies compares end_time against the current time. number is UNIQUE,
        // matching the key saveNotifyMessage looks up, so a second plain insert with the same
        // non-null number fails.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_NOTIFY");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("id");
        sb.append(" TEXT ,");
        sb.append("title");
        sb.append(" TEXT ,");
        sb.append("number");
        sb.append(" TEXT UNIQUE,");
        sb.append("message");
        sb.append(" TEXT ,");
        sb.append("created_date");
        sb.append(" REAL ,");
        sb.append("end_time");
        sb.append(" REAL ,");
        sb.append("type");
        sb.append(" TEXT ,");
        sb.append("level");
        sb.append(" TEXT ,");
        sb.append("readed");
        // readed holds the urgent flag as an integer, and cursorToNotifyMessage reads any value
        // above 0 as true.
        sb.append(" INTEGER DEFAULT 0, ");
        sb.append("cityid");
        sb.append(" INTEGER DEFAULT 0, ");
        sb.append("sslink");
        sb.append(" TEXT");
        sb.append(")");
        return sb.toString();
    }


    /**
     * Description: 任务数据表
     */
    static String createTaskTableSql() {
        // Defines the task table with one column per task field. number is UNIQUE, so each
        // non-null task number can appear only once. amount, balance and the other Amount and
        // coupon value columns are REAL, and the minute counters are INTEGER defaulting to 0.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_task");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("id");
        sb.append(" TEXT ,");
        sb.append("number");
        sb.append(" TEXT UNIQUE,");
        sb.append("tipInfo");
        sb.append(" TEXT ,");
        sb.append("createdBy");
        sb.append(" TEXT ,");
        sb.append("from_city");
        sb.append(" TEXT ,");
        sb.append("from_address");
        sb.append(" TEXT ,");
        sb.append("from_business");
        sb.append(" TEXT ,");
        sb.append("from_name");
        sb.append(" TEXT ,");
        sb.append("from_mobile");
        sb.append(" TEXT ,");
        sb.append("from_latitiude");
        sb.append(" TEXT ,");
        sb.append("from_longitude");
        sb.append(" REAL ,");
        sb.append("to_city");
        sb.append(" TEXT ,");
        sb.append("to_address");
        sb.append(" TEXT ,");
        sb.append("to_business");
        sb.append(" TEXT ,");
        sb.append("to_name");
        sb.append(" TEXT ,");
        sb.append("to_mobile");
        sb.append(" TEXT ,");
        sb.append("to_latitiude");
        sb.append(" REAL ,");
        sb.append("to_longitude");
        sb.append(" REAL ,");
        sb.append("amount");
        sb.append(" REAL ,");
        sb.append("balance");
        sb.append(" REAL ,");
        sb.append("discountAmount");
        sb.append(" REAL ,");
        sb.append("couponValue");
        sb.append(" REAL ,");
        sb.append("couponCode");
        sb.append(" TEXT ,");
        sb.append("cashAmount");
        sb.append(" REAL ,");
        sb.append("onlineAmount");
        sb.append(" REAL ,");
        sb.append("distance");
        sb.append(" TEXT ,");
        sb.append("weight");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("created_date");
        sb.append(" TEXT ,");
        sb.append("grab_date");
        sb.append(" TEXT ,");
        sb.append("pick_up_date");
        sb.append(" TEXT ,");
        sb.append("delivery_date");
        sb.append(" TEXT ,");
        sb.append("status");
        sb.append(" TEXT ,");
        sb.append("demo");
        sb.append(" TEXT ,");
        sb.append("goodsname");
        sb.append(" TEXT ,");
        sb.append("taked_user_number");
        sb.append(" TEXT ,");
        sb.append("pick_up_pwd");
        sb.append(" TEXT ,");
        sb.append("delivery_pwd");
        sb.append(" TEXT ,");
        sb.append("taked_user_mobile");
        sb.append(" TEXT ,");
        sb.append("taked_user_name");
        sb.append(" TEXT ,");
        sb.append("newsgoodsname");
        sb.append(" TEXT ,");
        sb.append("payment_type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("score");
        sb.append(" TEXT ,");
        sb.append("task_index");
        sb.append(" TEXT ,");
        sb.append("expected_pickup_minutes");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("expected_delivery_minutes");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("real_pick_minutes");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("real_delivery_minutes");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("vehicle");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }


    /**
     * Description: 星级对应评价表
     */
    static String createRatingLabelTableSql(){
        // id is TEXT and receives Notice.content from saveRatingLabels, while name takes the
        // title.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_ratinglable");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("id");
        sb.append(" TEXT ,");
        sb.append("name");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }


    static String createTrailwayTableSql() {
        // Holds three columns: name as TEXT, and type and value as integers that default to 0 when
        // an insert omits them.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_TRAILWAY");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("name");
        sb.append(" TEXT ,");
        sb.append("type");
        sb.append(" INTEGER DEFAULT 0,");
        sb.append("value");
        sb.append(" INTEGER DEFAULT 0 ");
        sb.append(")");
        return sb.toString();
    }

    /**
     * 历史地址表
     */
    static String createHistoryAddressTableSql() {
        // Written both by saveHistoryAddresses and by saveAddress, which marks its rows with type
        // "00". The latitude column is named latitiude, and AppDataDao's reads and writes use that
        // exact name. postcode is filled only by saveHistoryAddresses.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_HISTORY_ADDRESS");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("city");
        sb.append(" TEXT ,");
        sb.append("address");
        sb.append(" TEXT ,");
        sb.append("address_detail");
        sb.append(" TEXT ,");
        sb.append("name");
        sb.append(" TEXT ,");
        sb.append("mobile");
        sb.append(" TEXT ,");
        sb.append("latitiude");
        sb.append(" REAL ,");
        sb.append("longitude");
        sb.append(" REAL ,");
        sb.append("type");
        sb.append(" TEXT ,");
        sb.append("postcode");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }

    static String createCityListTableSql() {
        // cityName and cityCode are both TEXT, and saveCityList replaces the whole table on each
        // save.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_CITYLIST");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("cityName");
        sb.append(" TEXT ,");
        sb.append("cityCode");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }

    static String createAdTableSql() {
        // ad_spaceid is TEXT holding underscore-separated space ids such as "3_7", which
        // getAdsBySpaceId splits and parses as integers.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_ad");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("ad_imgurl");
        sb.append(" TEXT ,");
        sb.append("ad_link");
        sb.append(" TEXT ,");
        sb.append("ad_reftext");
        sb.append(" TEXT ,");
        sb.append("ad_spaceid");
        sb.append(" TEXT ");
        sb.append(")");
        return sb.toString();
    }

    static String createSharedTableSql() {
        // share_flag is INTEGER with no default, so a row inserted without it stores NULL.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("T_share");
        sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("share_number");
        sb.append(" TEXT ,");
        sb.append("share_flag");
        sb.append(" INTEGER ");
        sb.append(")");
        return sb.toString();
    }

}

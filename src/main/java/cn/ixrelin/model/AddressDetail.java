/*
 * Serializable address record with region names, coordinates, a detail line, contact name and
 * phone, a label, a date string, a type and a distance. Only the province, city and district
 * getters turn null into an empty string; every other getter returns its field as stored.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class AddressDetail implements Serializable {
    private String province;
    private String city;
    private String district;
    /**
     * Both coordinates stay 0.0 until they are set.
     */
    private double latitude;
    private double longitude;
    private String label;
    private String detail;
    private String contactPhone;
    private String contactName;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String date;
    /**
     * Stays 1 unless setType is called.
     */
    private int type = 1;

    public String getLabel() {
        return label;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDistrict() {
        // Null becomes "" so region names can be joined without null checks; province and city
        // behave the same way.
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDetail() {
        // Unlike the region getters, returns null when the field is unset.
        return detail;
    }

    public String getContactName() {
        return contactName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /** 与地图中心点的距离(米)，只用于附近地址排序 */
    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}

/*
 * Serializable holder for a courier's name, phone, avatar, service count and star grade, filled by
 * OrderParser from the couriers objects of an order and of its schedule entries.
 */
package cn.ixrelin.common.business.order.model;

import java.io.Serializable;

public class Courier implements Serializable {
    private String user;
    private String mobile;
    private String headImg;
    /**
     * These defaults stay when the parser finds no matching key: zero services and a five-star
     * grade.
     */
    private int serviceCount = 0;
    private int starGrade = 5;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setStarGrade(int starGrade) {
        this.starGrade = starGrade;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public int getStarGrade() {
        return starGrade;
    }
}

/*
 * Public-field record of one order progress step, filled by OrderParser from each orderSchedules
 * entry.
 */
package cn.ixrelin.common.business.order.model;

import java.io.Serializable;

public class OrderSchedule implements Serializable {

    public Courier courier;

    public String title;
    public String description;
    public int status;
    public boolean call = false;
    public String time;
    public int icon;

}

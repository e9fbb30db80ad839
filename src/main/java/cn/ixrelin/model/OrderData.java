package cn.ixrelin.model;

import cn.ixrelin.common.business.order.model.FeeInfo;

import java.util.List;

/**
 * 费用计算结果, filled by PriceParser. Fields the reply does not carry keep 0, false or null.
 */
public class OrderData {
    public String taskNumber;
    public int totalAmount;
    public String distance;
    public int balance;
    public int discountAmount;
    public int couponType;
    public int couponAmount;
    public String couponNumber;
    public int nightFee;
    public boolean openAddition;
    public int premium;
    public String premiumReason;
    public String note;
    public String urlLink;
    public List<PageInfo> travelWays;
    public List<FeeInfo> feeInfos;
}

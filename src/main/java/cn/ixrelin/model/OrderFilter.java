/*
 * Seven order-list filters with codes 1 through 7 in declaration order; getCode exposes the code,
 * and the label has no accessor.
 */
package cn.ixrelin.model;

public enum  OrderFilter {
    ALL(1, "全部"),
    PEND(2, "待抢单"),
    PICKUP(3, "待取件"),
    PICKUPED(4, "待飞递"),
    RATING(5, "待评价"),
    ABORTED(6, "取消单"),
    SEARCH(7, "搜索单");

    private int code;
    private String label;

    private OrderFilter(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}

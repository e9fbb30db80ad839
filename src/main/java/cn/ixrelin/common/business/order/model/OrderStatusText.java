/*
 * Turns an order status code into its Chinese display text through a chain of conditional
 * expressions.
 */
package cn.ixrelin.common.business.order.model;

public class OrderStatusText {
    /**
     * Known codes are 0, 15, 20, 21, 30, 44, 60, 62 and 64; any other value, negative ones
     * included, gets 异常, so 50 yields 异常.
     */
    public static String getStatusText(int status) {
        return ((status == 0) ? "已关闭" : (
                (status == 15) ? "待支付" : (
                        (status == 20) ? "待抢单" : (

                                (status == 21) ? "重新派单" : (

                                        (status == 30) ? "已抢单" : (
                                                (status == 44) ? "已取件" : (
                                                        (status == 60) ? "已完成" : (
                                                                (status == 62) ? "部分完成" : (
                                                                        (status == 64) ? "已取消" : (
                                                                                "异常")

                                                                ))))
                                )
                        ))));
    }
}

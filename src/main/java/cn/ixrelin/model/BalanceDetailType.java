/*
 * Three balance-detail categories, each pairing a code from 0 to 2 with a display label.
 */
package cn.ixrelin.model;

public enum BalanceDetailType {
    CONSUME(0, "消费明细"),
    RECHARGE(1, "充值明细"),
    REFUND(2, "退款明细");

    private int code;
    private String label;

    private BalanceDetailType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}

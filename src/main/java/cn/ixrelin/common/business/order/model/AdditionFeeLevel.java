/*
 * Fixed surcharge steps, each pairing an integer amount with a display label.
 */
package cn.ixrelin.common.business.order.model;

public enum AdditionFeeLevel {
    /**
     * Each amount is 100 times the figure in its label, so 500 pairs with +5元 and 2000 with +20元.
     */
    ONLEVEL_ADDION(500, "+5元"), TWOEVEL_ADDION(1000, "+10元"), THREVEL_ADDION(1500, "+15元"), FOUREVEL_ADDION(2000, "+20元");

    private String label;
    private int amount;

    private AdditionFeeLevel(int amount, String label) {
        this.label = label;
        this.amount = amount;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getLabel() {
        return this.label;
    }
}

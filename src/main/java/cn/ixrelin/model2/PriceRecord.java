/*
 * Same shape as AmountRecord: a BigDecimal amount with getter and setter, plus a note that can
 * only be set.
 */
package cn.ixrelin.model2;

import java.math.BigDecimal;

public class PriceRecord extends BaseRecord {
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    private String note;

    public void setNote(String note) {
        this.note = note;
    }
}

/*
 * Holds a BigDecimal amount and a note that can only be set, on top of the code and name inherited
 * from BaseRecord.
 */
package cn.ixrelin.model2;

import java.math.BigDecimal;

public class AmountRecord extends BaseRecord {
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

/*
 * Keeps a label and two bounds stored as strings, and converts each bound to an int only when it
 * is read.
 */
package cn.ixrelin.model2;

import java.math.BigDecimal;

public class RangeRecord extends BaseRecord {

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    private String lowerBound;

    /**
     * Parsed through BigDecimal on every read, so "12.9" returns 12; a null or non-numeric bound
     * throws.
     */
    public int getLowerBound() {
        return new BigDecimal(lowerBound).intValue();
    }

    public void setLowerBound(String lowerBound) {
        this.lowerBound = lowerBound;
    }

    private String upperBound;

    public int getUpperBound() {
        return new BigDecimal(upperBound).intValue();
    }

    public void setUpperBound(String upperBound) {
        this.upperBound = upperBound;
    }

}

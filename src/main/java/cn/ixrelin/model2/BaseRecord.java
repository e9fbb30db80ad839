/*
 * Plain holder of an integer code and a name, which AmountRecord, PriceRecord and RangeRecord
 * extend.
 */
package cn.ixrelin.model2;

public class BaseRecord {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

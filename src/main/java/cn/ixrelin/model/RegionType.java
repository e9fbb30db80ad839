/*
 * Three region levels (province, city and district), with codes 0, 1 and 2 exposed through
 * getCode.
 */
package cn.ixrelin.model;

public enum RegionType {
    PROVINVCE_TYPE(0, "省"),
    CITY_TYPE(1, "市"),
    DISTRICT_TYPE(2, "区");

    private int code;
    private String label;

    private RegionType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Two image categories with boxed Integer codes 0 and 1; only the code has a getter.
 */
package cn.ixrelin.model;

public enum ImageType {
    MERCHENT(0, "商户图片"),
    COMPLAIN(1, "投诉图片");

    private Integer code;
    private String label;

    private ImageType(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }
}

package cn.ixrelin.constant.enums;

/**
 * Share targets, each with a code equal to its declaration position from 0 and a label; only the
 * code has a getter.
 */
public enum ShareChannel {
    QQ(0,"qq"),
    QQZONE(1,"QQ空间"),
    WX(2,"微信"),
    WX_CIRCLE(3,"朋友圈"),
    SINA(4,"新浪"),
    TXWB(5,"腾讯微博");

    private int code;

    public int getCode() {
        return code;
    }

    private String label;

    ShareChannel(int code,String label) {
        this.code = code;
        this.label = label;
    }

}

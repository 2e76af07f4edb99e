/*
 * Lists the payment backends that are passed to transaction callbacks and analytics, each carrying
 * a string value.
 */
package mobi.zendanix.sdk.billing;

/**
 * 计费方式的枚举类
 */
public enum PaymentMethod {
    CHINA_MOBILE("CHINA_MOBILE"),

    CHINA_UNICOM_WO_STORE("CHINA_UNICOM_WO_STORE"),

    CHINA_TELECOM_EGAME("CHINA_TELECOM_EGAME"),

    CHINA_TELECOM("CHINA_TELECOM"),

    CHINA_TELECOM_EWING("CHINA_TELECOM_EWING"),

    CHINA_MOBILE_CMGAME("CHINA_MOBILE_CMGAME"),

    CHINA_TELECOM_21CN("CHINA_TELECOM_21CN"),

    BAIDU("BAIDU"),

    TV_ZENDANIX("TV_ZENDANIX"),

    TV_CHINA_UNICOM_WO_STORE("TV_CHINA_UNICOM_WO_STORE"),

    TV_XIAOMI("TV_XIAOMI"),

    TV_PUTAO("TV_PUTAO"),

    TV_LETV("TV_LETV"),

    TV_HITV("TV_HITV"),

    TV_ALITV("TV_ALITV"),

    TV_KUKAI("TV_KUKAI"),

    TV_WOQIN("TV_WOQIN"),

    TV_VCHENG("TV_VCHENG"),

    TV_CYBERCLOUD("TV_CYBERCLOUD"),

    TV_DANGBEI("TV_DANGBEI"),

    TV_TCL("TV_TCL"),

    TV_EGAME("TV_EGAME"),

    TV_WANGSU("TV_WANGSU"),

    TV_YST("TV_YST"),

    WECHAT("WECHAT"),

    GOOGLEPLAY("GOOGLEPLAY"),

    UC("UC"),

    QIHOO("QIHOO"),

    OPPO("OPPO"),

    MILI("MILI"),

    ANZHI("ANZHI"),

    XIAOMI("XIAOMI"),

    TEST("TEST");

    /**
     * Each constant's value equals its own name, so toString() returns the same text as name() and
     * valueOf(toString()) gives the constant back; a new constant whose value differed from its
     * name would break that round trip.
     */
    private String value;

    PaymentMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

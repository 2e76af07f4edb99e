/*
 * Pairs a numeric payment index with a billing code string, as read from one indexCode element by
 * IndexCodes.
 */
package mobi.zendanix.sdk.billing.code.index;

/**
 * 支付索引与计费代码的对应关系。
 */
public class IndexCode {

    private int index;
    private String code;

    public IndexCode(int index, String code) {
        this.index = index;
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }
}

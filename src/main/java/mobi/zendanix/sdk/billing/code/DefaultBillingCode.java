/*
 * Value for one billing point, built by DefaultBillingCodes from one XML element; fee is a double
 * in yuan, e.g. fee="2.0" gives 2.0.
 */
package mobi.zendanix.sdk.billing.code;

/**
 * 计费点：计费代码、道具名称和价格（元）。
 */
public class DefaultBillingCode {

    private String billingCode;
    private String name;
    private double fee;

    public DefaultBillingCode(String billingCode, String name, double fee) {
        this.billingCode = billingCode;
        this.name = name;
        this.fee = fee;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getName() {
        return name;
    }

    public double getFee() {
        return fee;
    }
}

package mobi.zendanix.sdk.billing;

/**
 * 支付结果监听器
 */
public interface BillingSDKListener {

    /**
     * 支付成功
     */
    void onTransactionFinished(PaymentMethod method, String payCode, double price);

    /**
     * 支付失败，错误代码见{@link BillingSDKErrors}。
     */
    void onTransactionError(int code, String message);
}

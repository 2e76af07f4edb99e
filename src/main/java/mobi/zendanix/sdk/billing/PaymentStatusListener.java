/*
 * Adds two query callbacks to the transaction callbacks of BillingSDKListener; BillingSDK's
 * unsubscribe and query wrap it so its callbacks reach the caller on the UI thread.
 */
package mobi.zendanix.sdk.billing;

import java.util.Map;

/**
 * 支付状态监听器
 * <p>
 * 这个监听器被用于取消包月和查询包月接口
 * </p>
 */
public interface PaymentStatusListener extends BillingSDKListener {
    void onQueryFinishedWithResult(final PaymentMethod method, final String payIndexCode,
                                   final int subscriptionStatus, final Map<String, String> params);

    void onQueryFinished(final PaymentMethod method, final String payIndexCode);
}

/*
 * Records a payment in analytics at three points and forwards each outcome to the wrapped
 * listener: the start when the object is built, then success or failure when the result arrives.
 * The analytics calls happen even when the wrapped listener is null.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;

import mobi.zendanix.sdk.billing.analytics.PaymentAnalytics;

public class LoggingTransactionListener implements BillingSDKListener {

    private Activity activity;
    private BillingSDKListener listener;
    private String billingCode;
    private PaymentMethod paymentMethod;

    public LoggingTransactionListener(Activity activity, PaymentMethod method, String billingCode, BillingSDKListener listener) {
        this.activity = activity;
        this.paymentMethod = method;
        this.billingCode = billingCode;
        this.listener = listener;
        PaymentAnalytics.recordStart(activity, billingCode, method);
    }

    @Override
    public void onTransactionFinished(PaymentMethod method, String payCode, double price) {
        // Success is recorded with the method given in the callback, while failure below uses the
        // one given to the constructor.
        PaymentAnalytics.recordSuccess(activity, billingCode, method);
        if (listener != null) {
            listener.onTransactionFinished(method, payCode, price);
        }
    }

    @Override
    public void onTransactionError(int code, String message) {
        PaymentAnalytics.recordFailure(activity, billingCode, paymentMethod, code, message);
        if (listener != null) {
            listener.onTransactionError(code, message);
        }
    }
}

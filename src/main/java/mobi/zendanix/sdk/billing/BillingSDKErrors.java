/*
 * Turns each known failure into one onTransactionError call with a fixed code and message, so
 * callers report the same code for the same case. The codes are -100 for no backend, -105 for an
 * unsupported backend, 2 for a user cancel, -200 for a network error, -300 for a custom message, 4
 * for an unknown billing code, and 21 to 24 for subscription cases.
 */
package mobi.zendanix.sdk.billing;

public class BillingSDKErrors {

    /**
     * The listener is called directly on the current thread and must not be null; BillingSDK
     * passes its UI-thread wrapper here.
     */
    public static void noPaymentMethod(BillingSDKListener listener) {
        listener.onTransactionError(-100, "无可用的支付方式");
    }

    public static void unsupportedPaymentMethod(BillingSDKListener listener) {
        listener.onTransactionError(-105, "不支持的支付方式");
    }

    public static void userCancelled(BillingSDKListener listener) {
        listener.onTransactionError(2, "用户取消支付");
    }

    public static void networkError(BillingSDKListener listener) {
        listener.onTransactionError(-200, "网络错误");
    }

    public static void failWithMessage(String message, BillingSDKListener listener) {
        listener.onTransactionError(-300, message);
    }

    public static void noSuchBillingCode(BillingSDKListener listener, String code) {
        listener.onTransactionError(4, "无此计费代码：" + code);
    }

    public static void notSubscribable(BillingSDKListener listener, String code) {
        listener.onTransactionError(21, "计费代码不支持订阅：" + code);
    }

    public static void notSubscribed(BillingSDKListener listener, String code) {
        listener.onTransactionError(24, "未订阅：" + code);
    }

    public static void subscribeFailed(BillingSDKListener listener) {
        listener.onTransactionError(22, "订阅失败");
    }

    /**
     * Shares code 22 with subscribeFailed, so callers can tell the two apart only by the message.
     */
    public static void subscribeFailedWithMessage(BillingSDKListener listener, String message) {
        listener.onTransactionError(22, message);
    }

    public static void unsubscribeFailed(BillingSDKListener listener) {
        listener.onTransactionError(23, "取消订阅失败");
    }

    public static void unsubscribeFailedWithMessage(BillingSDKListener listener, String message) {
        listener.onTransactionError(23, message);
    }
}

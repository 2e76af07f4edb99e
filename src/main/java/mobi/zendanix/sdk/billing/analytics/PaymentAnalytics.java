/*
 * Records payment start, success and failure as debug log lines through Logger. Each line is built
 * from the billing code, the method's string form and, on failure, the error code and message.
 */
package mobi.zendanix.sdk.billing.analytics;

import android.app.Activity;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.PaymentMethod;

/**
 * 支付统计，每次记录写一行日志。
 */
public class PaymentAnalytics {

    public static void recordStart(Activity activity, String billingCode, PaymentMethod method) {
        Logger.d("支付开始：计费代码=" + billingCode + "，支付方式=" + method);
    }

    public static void recordSuccess(Activity activity, String billingCode, PaymentMethod method) {
        Logger.d("支付成功：计费代码=" + billingCode + "，支付方式=" + method);
    }

    public static void recordFailure(Activity activity, String billingCode, PaymentMethod method, int code, String message) {
        Logger.d("支付失败：计费代码=" + billingCode + "，支付方式=" + method + "，错误=" + code + " " + message);
    }
}

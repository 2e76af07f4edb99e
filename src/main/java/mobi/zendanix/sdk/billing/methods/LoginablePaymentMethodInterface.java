/*
 * Extends the payment method contract with login: whether login exists, whether payment needs it,
 * and the call that starts it.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKLoginListener;

/**
 * 支持用户登录的支付方式
 */
public interface LoginablePaymentMethodInterface extends PaymentMethodInterface {

	boolean isUserLoginSupported();

	/**
	 * 支付、取消订阅和查询前是否须先登录
	 */
	boolean isPaymentLoginRequired();

	void doLogin(Activity activity, BillingSDKLoginListener listener);
}

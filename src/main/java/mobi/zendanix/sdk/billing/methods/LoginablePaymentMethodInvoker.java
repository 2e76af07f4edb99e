/*
 * Wraps a method that supports login. PaymentMethodInvoker gets the method for the base calls, and
 * the same object is kept here under its login type, so the three login calls go straight to it.
 * Both references point to the one object passed in.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKLoginListener;

/**
 * 支持登录的支付方式的调用者，另外转发登录的三个调用。
 */
public class LoginablePaymentMethodInvoker extends PaymentMethodInvoker implements LoginablePaymentMethodInterface {

	private LoginablePaymentMethodInterface loginableMethod;

	public LoginablePaymentMethodInvoker(LoginablePaymentMethodInterface method) {
		super(method);
		this.loginableMethod = method;
	}

	@Override
	public boolean isUserLoginSupported() {
		return loginableMethod.isUserLoginSupported();
	}

	@Override
	public boolean isPaymentLoginRequired() {
		return loginableMethod.isPaymentLoginRequired();
	}

	@Override
	public void doLogin(Activity activity, BillingSDKLoginListener listener) {
		loginableMethod.doLogin(activity, listener);
	}
}

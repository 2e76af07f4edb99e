/*
 * Wraps another PaymentMethodInterface and forwards every call to it with the same arguments,
 * returning whatever it returns, so it can take the wrapped method's place anywhere. Only startPay
 * changes what is passed on: the caller's listener is first wrapped in a
 * LoggingTransactionListener built from the activity, a null payment method and the billing code.
 * unsubscribe and query hand the caller's PaymentStatusListener over as it is, so their answers
 * are not logged here. The wrapped method is set once by the constructor and never replaced in
 * this class.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.LoggingTransactionListener;
import mobi.zendanix.sdk.billing.PaymentStatusListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;

/**
 * 把所有调用交给被包装的支付方式；支付结果经{@link LoggingTransactionListener}记录。
 */
public class PaymentMethodInvoker implements PaymentMethodInterface {

	/**
	 * Protected and not final, so a subclass can reach or replace the wrapped method.
	 */
	protected PaymentMethodInterface method;

	public PaymentMethodInvoker(PaymentMethodInterface method) {
		this.method = method;
	}

	@Override
	public String getName() {
		return method.getName();
	}

	@Override
	public String getVersion() {
		return method.getVersion();
	}

	@Override
	public String getClassName() {
		return method.getClassName();
	}

	@Override
	public Operator getType() {
		return method.getType();
	}

	@Override
	public void init(Activity activity) {
		method.init(activity);
	}

	@Override
	public boolean isPayCodeAvaliable(String billingCode) {
		return method.isPayCodeAvaliable(billingCode);
	}

	@Override
	public boolean isSoundEnabled() {
		return method.isSoundEnabled();
	}

	/**
	 * 支付开始前计费通道还未给出{@link mobi.zendanix.sdk.billing.PaymentMethod}，因此记录的支付方式为null。
	 */
	@Override
	public void startPay(Activity activity, String originCode, String billingCode, BillingSDKListener listener) {
		// The wrapped method only ever sees the logging listener, and the caller's listener is
		// reachable only through it.
		method.startPay(activity, originCode, billingCode,
				new LoggingTransactionListener(activity, null, billingCode, listener));
	}

	@Override
	public void unsubscribe(Activity activity, String originCode, String billingCode, PaymentStatusListener listener) {
		method.unsubscribe(activity, originCode, billingCode, listener);
	}

	@Override
	public void query(Activity activity, String originCode, String billingCode, PaymentStatusListener listener) {
		method.query(activity, originCode, billingCode, listener);
	}

	@Override
	public void onResume(Activity activity) {
		method.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		method.onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		method.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onEvent(Activity activity, String event) {
		method.onEvent(activity, event);
	}

	@Override
	public void onExit(Activity activity, ExitDialog exitDialog, ExitListener exitListener) {
		method.onExit(activity, exitDialog, exitListener);
	}

	/**
	 * This method takes an Activity, so it overloads rather than overrides Object.finalize() and
	 * is never called by the garbage collector.
	 */
	@Override
	public void finalize(Activity activity) {
		method.finalize(activity);
	}

	@Override
	public void viewMoreGames(Activity activity) {
		method.viewMoreGames(activity);
	}

	@Override
	public boolean useSDKExitDialog() {
		return method.useSDKExitDialog();
	}
}

/*
 * Base for payment methods with login. It gives defaults for sound, exit, subscription, event and
 * more-games calls, plus two guard checks to run before paying. The guards read transactionFinish,
 * which starts true and changes only through setTransactionFinish, and currentUser, which starts
 * null.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.BillingSDKErrors;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentStatusListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.user.UserInfo;

/**
 * 支持登录的支付方式的基类，提供默认实现以及支付和登录状态的检查。
 */
public abstract class DefaultLoginablePaymentMethod implements LoginablePaymentMethodInterface {

	protected boolean billingCodesLoaded = false;
	protected UserInfo currentUser;
	private boolean transactionFinish = true;

	public void setTransactionFinish(boolean transactionFinish) {
		this.transactionFinish = transactionFinish;
	}

	/**
	 * 上一次支付已开始但未结束时，通知listener并返回true。
	 */
	protected boolean isTransactionPending(BillingSDKListener listener) {
		// After setTransactionFinish(false), every call here reports the failure to the listener
		// and returns true until it is set back to true.
		if (!transactionFinish) {
			BillingSDKErrors.failWithMessage("上一次支付尚未完成！", listener);
			return true;
		}
		return false;
	}

	/**
	 * 支付须先登录而用户未登录时，通知listener并返回true。
	 */
	protected boolean isLoginPending(BillingSDKListener listener) {
		// Blocks only when this method requires login and no user is stored; when login is not
		// required, a null currentUser passes.
		if (isPaymentLoginRequired() && currentUser == null) {
			BillingSDKErrors.failWithMessage("请先登录！", listener);
			return true;
		}
		return false;
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	@Override
	public boolean isSoundEnabled() {
		return true;
	}

	@Override
	public boolean useSDKExitDialog() {
		return false;
	}

	@Override
	public void onExit(Activity activity, ExitDialog exitDialog, ExitListener exitListener) {
		// exitListener is not used; confirm and cancel reach the game only through the listener
		// the dialog was built with.
		exitDialog.show();
	}

	@Override
	public void unsubscribe(Activity activity, String originCode, String billingCode, PaymentStatusListener listener) {
		// By default no code can be unsubscribed and query below reports not subscribed, so
		// methods without subscriptions need not override either.
		BillingSDKErrors.notSubscribable(listener, billingCode);
	}

	@Override
	public void query(Activity activity, String originCode, String billingCode, PaymentStatusListener listener) {
		BillingSDKErrors.notSubscribed(listener, billingCode);
	}

	@Override
	public void viewMoreGames(Activity activity) {
		// Only shows a toast through the core SDK singleton.
		ZendaNixSDK.getInstance(activity).makeToast("暂无更多游戏");
	}

	@Override
	public void onEvent(Activity activity, String event) {
		Logger.d(getName() + "事件：" + event);
	}

	@Override
	public void finalize(Activity activity) {
		// 没有需要释放的资源
	}
}

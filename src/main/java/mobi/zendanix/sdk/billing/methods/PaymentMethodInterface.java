/*
 * Contract every payment channel implements: identity, payment and subscription calls, forwarding
 * of activity lifecycle events, and exit handling.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentStatusListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;

/**
 * 支付方式接口，每种计费通道实现此接口，由{@link PaymentMethodLoader}加载。
 */
public interface PaymentMethodInterface {

	String getName();

	String getVersion();

	String getClassName();

	/**
	 * 计费通道所属的运营商
	 */
	Operator getType();

	void init(Activity activity);

	boolean isPayCodeAvaliable(String billingCode);

	boolean isSoundEnabled();

	/**
	 * @param originCode  游戏传入的支付索引
	 * @param billingCode 索引对应的计费代码
	 */
	void startPay(Activity activity, String originCode, String billingCode, BillingSDKListener listener);

	void unsubscribe(Activity activity, String originCode, String billingCode, PaymentStatusListener listener);

	void query(Activity activity, String originCode, String billingCode, PaymentStatusListener listener);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onEvent(Activity activity, String event);

	/**
	 * Receives a ready dialog and the listener; useSDKExitDialog tells callers whether the channel
	 * shows its own prompt instead.
	 */
	void onExit(Activity activity, ExitDialog exitDialog, ExitListener exitListener);

	/**
	 * 退出游戏时释放资源
	 */
	void finalize(Activity activity);

	void viewMoreGames(Activity activity);

	/**
	 * 是否使用计费通道自己的退出对话框
	 */
	boolean useSDKExitDialog();
}

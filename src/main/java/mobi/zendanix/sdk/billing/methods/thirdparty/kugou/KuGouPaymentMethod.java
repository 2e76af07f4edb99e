/*
 * Wraps another payment method and adds KuGou login, exit and release on top of it, forwarding
 * payment and most lifecycle calls to underlyingMethod unchanged. initApplication must run first
 * to configure KGPlatform and register a KuGouEventListener. init then initializes the wrapped
 * method and starts a guest login. Login runs through doLogin, which registers a
 * KuGouLoginReceiver and calls enterGameByGuest; platform event 1 makes KuGouEventListener send a
 * broadcast that the receiver turns into a listener callback.
 */
package mobi.zendanix.sdk.billing.methods.thirdparty.kugou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.single.KGPlatform;
import com.kugou.game.sdk.api.single.SingleConfig;

import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.BillingSDKLoginListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.methods.DefaultLoginablePaymentMethod;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.user.UserInfo;

public class KuGouPaymentMethod extends DefaultLoginablePaymentMethod implements
		LoginablePaymentMethodInterface {

	private PaymentMethodInterface underlyingMethod;
	/**
	 * Shared by the sender in KuGouEventListener and the IntentFilter in doLogin; both must use
	 * this constant for the receiver to match.
	 */
	public static final String ACTION_LOGIN_SDK_SUCCESS = "com.kugou.platform.single.demo.ACTION_LOGIN_SDK_SUCCESS";

	public KuGouPaymentMethod(PaymentMethodInterface underlyingMethod) {
		// Rejecting null here lets every forwarding method dereference underlyingMethod without a
		// check.
		if (underlyingMethod == null) {
			throw new IllegalArgumentException("underlyingMethod is null");
		}
		this.underlyingMethod = underlyingMethod;
	}

	@Override
	public boolean isUserLoginSupported() {
		return true;
	}

	@Override
	public boolean isPaymentLoginRequired() {
		return false;
	}

	@Override
	public Operator getType() {
		return this.underlyingMethod.getType();
	}

	@Override
	public String getName() {
		return this.underlyingMethod.getName();
	}

	@Override
	public String getClassName() {
		return this.underlyingMethod.getClassName();
	}

	@Override
	public String getVersion() {
		return this.underlyingMethod.getVersion();
	}

	@Override
	public void init(Activity activity) {
		this.underlyingMethod.init(activity);
		// Completes asynchronously; success stores the user in the inherited currentUser, and
		// failure is only logged.
		this.doLogin(activity, new BillingSDKLoginListener() {

			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				KuGouPaymentMethod.this.currentUser = userInfo;
				Logger.d(userInfo.toString());
			}

			@Override
			public void onLoginFail(int code, String message) {
				Logger.d("登录失败！");
			}
		});
	}

	@Override
	public void doLogin(Activity activity,
			final BillingSDKLoginListener listener) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(activity);
		// A new receiver is added on each call and removes itself after one broadcast, so two
		// calls before a login event leave two receivers that the same broadcast notifies.
		broadcastManager.registerReceiver(new KuGouLoginReceiver(activity,
				listener), new IntentFilter(ACTION_LOGIN_SDK_SUCCESS));
		try {
			// If this throws, the error is only logged, the listener is not called and the
			// receiver stays registered.
			KGPlatform.enterGameByGuest();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public boolean isPayCodeAvaliable(String billingCode) {
		return this.underlyingMethod.isPayCodeAvaliable(billingCode);
	}

	@Override
	public boolean isSoundEnabled() {
		return this.underlyingMethod.isSoundEnabled();
	}

	@Override
	public void viewMoreGames(Activity activity) {
		this.underlyingMethod.viewMoreGames(activity);
	}

	@Override
	public void startPay(Activity activity, String originCode,
			String billingCode, BillingSDKListener listener) {
		this.underlyingMethod.startPay(activity, originCode, billingCode,
				listener);
	}

	/**
	 * 酷狗支付方式使用SDK的退出对话框，因此返回值为true。
	 */
	@Override
	public boolean useSDKExitDialog() {
		return true;
	}

	@Override
	public void onResume(Activity activity) {
		this.underlyingMethod.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		this.underlyingMethod.onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		this.underlyingMethod.onActivityResult(activity, requestCode,
				resultCode, data);
	}

	@Override
	public void finalize(Activity activity) {
		// The wrapped method is finalized first, then the platform is released.
		this.underlyingMethod.finalize(activity);
		try {
			KGPlatform.release(false);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onExit(Activity activity, ExitDialog exitDialog,
			ExitListener exitListener) {
		try {
			// exitDialog is not used; KuGou's exit flow reaches exitListener through
			// KuGouExitListener, and if exitGame throws, exitListener is never called.
			KGPlatform.exitGame(activity, new KuGouExitListener(exitListener));
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onEvent(Activity activity, String event) {
		this.underlyingMethod.onEvent(activity, event);
	}

	/**
	 * Reads the ids as ints and the key and code as strings from manifest meta-data. Orientation
	 * defaults to landscape and only "portrait", in any case, switches it: "Portrait" gives
	 * portrait, while "reverse" stays landscape.
	 */
	public static void initApplication(Context context) {
		int merchantId = MetaData.getInt(context, "KUGOU_MERCHANT_ID");
		int appId = MetaData.getInt(context, "KUGOU_APP_ID");
		int gameId = MetaData.getInt(context, "KUGOU_GAME_ID");
		String appKey = MetaData.getString(context, "KUGOU_APP_KEY");
		String code = MetaData.getString(context, "KUGOU_CODE");
		String orientationName = MetaData.getString(context, "KUGOU_ORIENTATION", "landscape");
		int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if("portrait".equalsIgnoreCase(orientationName)){
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
        // 关闭调试日志输出
        KGPlatform.setDebugMode(false);
        //配置参数
        SingleConfig sdkConfig = new SingleConfig();
        sdkConfig.setMerchantId(merchantId);
        sdkConfig.setAppId(appId);
        sdkConfig.setAppKey(appKey);
        sdkConfig.setGameId(gameId);
        sdkConfig.setSupportForceUpdate(true);//强制更新
        sdkConfig.setCode(code);
        sdkConfig.setActivityOrientation(orientation);
        
        // 监听登录事件的回调
        OnPlatformEventListener sdkEventListener = new KuGouEventListener(context);
		KGPlatform.init(context, sdkConfig, sdkEventListener);
	}

}

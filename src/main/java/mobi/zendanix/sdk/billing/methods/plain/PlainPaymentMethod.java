/*
 * A test payment method that checks the host app's integration before it shows a simulated pay
 * dialog. The lifecycle hooks only set flags. init checks the Application class, loads billing
 * codes and starts an asynchronous server time check. startPay tests the flags in a fixed order
 * and shows a self-check error dialog at the first one that is missing. It then checks the time
 * result, any pending transaction or login, and the billing code, and finally opens PayDialog,
 * whose buttons end the transaction. Login uses the device IMEI as the user id.
 */
package mobi.zendanix.sdk.billing.methods.plain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.android.device.DeviceInfo;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.server.ServerCallback;
import mobi.zendanix.sdk.android.server.ServerResponse;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.BillingSDKLoginListener;
import mobi.zendanix.sdk.billing.BillingSDKErrors;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.request.ServerRequestFactory;
import mobi.zendanix.sdk.billing.code.DefaultBillingCode;
import mobi.zendanix.sdk.billing.code.DefaultBillingCodes;
import mobi.zendanix.sdk.billing.methods.DefaultLoginablePaymentMethod;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.ui.PayDialog;
import mobi.zendanix.sdk.billing.user.UserInfo;

/**
 * 测试版本计费包，请勿用于商用版本！
 */
public class PlainPaymentMethod extends DefaultLoginablePaymentMethod implements
		LoginablePaymentMethodInterface {
	/**
	 * Keyed by billing code; filled in init, read in startPay.
	 */
	private Map<String, DefaultBillingCode> billingCodes = new HashMap<String, DefaultBillingCode>();
	/**
	 * Set only at the end of a successful init; each flag below is set by its hook and read by
	 * startPay.
	 */
	private boolean initialized = false;
	private boolean soundChecked = false;
	private boolean resumed = false;
	private boolean paused = false;
	private boolean activityResultChecked = false;
	/**
	 * Static and set from outside through setApplicationStatus; 0 makes init stop with an error
	 * dialog.
	 */
	private static int applicationStatus = 0;
	/**
	 * Set only by the time-verify callback and stays false until an OK response with status 1
	 * arrives.
	 */
	private boolean timeValid = false;

	public static void setApplicationStatus(int status) {
		PlainPaymentMethod.applicationStatus = status;
	}

	@Override
	public String getName() {
		return "计费包白包";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public Operator getType() {
		return Operator.UNKNOWN;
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
	public boolean isSoundEnabled() {
		// Records the call so that startPay's sound check passes.
		soundChecked = true;
		return super.isSoundEnabled();
	}

	@Override
	public void doLogin(Activity activity,
			final BillingSDKLoginListener listener) {
		BillingSDK sdk = BillingSDK.getInstance(activity);
		DeviceInfo deviceInfo = sdk.getCoreSDK().getDeviceInfo();
		// If the device info or the IMEI is null, login fails with code 20.
		if (deviceInfo != null) {
			String imei = deviceInfo.getImei();
			if (imei != null) {
				UserInfo userInfo = new UserInfo();
				userInfo.setId(imei);
				userInfo.setName("测试用户");
				listener.onLoginSuccess(userInfo);
				return;
			}
		}

		listener.onLoginFail(20, "无法获取用户ID！");
	}

	@Override
	public void onResume(Activity activity) {
		resumed = true;
	}

	@Override
	public void onPause(Activity activity) {
		paused = true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		activityResultChecked = true;
	}

	@Override
	public void init(final Activity activity) {
		// Returning here leaves initialized false, so every later startPay stops at the init
		// check.
		if (applicationStatus == 0) {
			showErrorDialog(activity, "BillingApplication未在AndroidManifest.xml配置！");
			return;
		} else {
			String appName = activity.getApplicationContext().getClass()
					.getSimpleName();
			// For example, package com.example.game with an application class GameApp expects
			// com.example.game.GameApp; the same class declared in com.example fails.
			String standardAppName = activity.getPackageName() + "." + appName;
			if (!standardAppName.equals(activity.getApplicationContext()
					.getClass().getName())) {
				showErrorDialog(activity, "Application类名错误，根据移动基地规范应为："
						+ standardAppName);
				return;
			}
		}
		// If parse returns null, the map stays empty and every startPay ends in noSuchBillingCode;
		// a repeated code replaces the earlier entry.
		DefaultBillingCodes parsedCodes = DefaultBillingCodes
				.parse(activity);
		if (null != parsedCodes) {
			for (DefaultBillingCode parsedCode : parsedCodes.getCodes()) {
				billingCodes.put(parsedCode.getBillingCode(),
						parsedCode);
			}
			billingCodesLoaded = true;
			Logger.d(getName() + "加载" + billingCodes.size() + "个计费点");
		}
		BillingSDK sdk = BillingSDK.getInstance(activity);
		// The request is asynchronous and initialized is set before any reply, so a startPay made
		// right after init can still see timeValid false.
		sdk.getCoreSDK().makeServerRequest(ServerRequestFactory.createTimeVerifyRequest(activity),
				new ServerCallback() {

					public void onTimeVerified(
							TimeVerifyResponse timeVerifyResponse) {
						// A non-OK response leaves timeValid unchanged.
						if (ServerResponse.isOK(timeVerifyResponse)) {
							timeValid = (timeVerifyResponse.getStatus() == 1);
						}
					}

					@Override
					public void onResponse(ServerResponse response) {
						onTimeVerified((TimeVerifyResponse) response);
					}

				});
		initialized = true;
	}

	@Override
	public boolean isPayCodeAvaliable(String payIndex) {
		// Every index except "0" is reported available, null included.
		return !"0".equals(payIndex);
	}

	@Override
	public void startPay(Activity activity, final String originCode,
			String billingCode, final BillingSDKListener listener) {
		if (!initialized) {
			showErrorDialog(activity, "SDK的init方法未调用！");
			return;
		}

		if (!soundChecked) {
			showErrorDialog(activity, "SDK的isSoundEnabled方法未调用！");
			return;
		}

		if (!resumed) {
			showErrorDialog(activity, "SDK的onResume方法未调用！");
			return;
		}

		// Calls the activity's own onPause and then onResume so that the flag gets set if they
		// forward to the SDK. getDeclaredMethod finds only methods declared on the activity's
		// class, and a lookup failure is just logged, so the check passes with no dialog.
		if (!paused) {
			// 主动调用Activity的onPause和onResume，检查SDK的onPause是否被转发
			try {
				Method method = activity.getClass().getDeclaredMethod(
						"onPause");
				method.setAccessible(true);
				method.invoke(activity);
				method = activity.getClass().getDeclaredMethod("onResume");
				method.setAccessible(true);
				method.invoke(activity);

				if (!paused) {
					showErrorDialog(activity, "SDK的onPause方法未调用！");
					return;
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}

		if (!activityResultChecked) {
			try {
				// Same probe, with request code 0, result code 0 and an empty Intent.
				Method method = activity.getClass().getDeclaredMethod(
						"onActivityResult", int.class, int.class, Intent.class);
				method.setAccessible(true);
				method.invoke(activity, 0, 0, new Intent());

				if (!activityResultChecked) {
					showErrorDialog(activity, "SDK的onActivityResult方法未调用！");
					return;
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}

		// Unlike the self-checks, this failure goes to the listener and not to a dialog.
		if (!timeValid) {
			BillingSDKErrors.failWithMessage("本计费包已过期，请检查网络连接或重新申请！", listener);
			return;
		}

		if (isTransactionPending(listener)) {
			return;
		}

		if (isLoginPending(listener)) {
			return;
		}

		final DefaultBillingCode code = this.billingCodes.get(billingCode);
		if (code == null) {
			BillingSDKErrors.noSuchBillingCode(listener, billingCode);
			return;
		}

		BillingSDK sdk = BillingSDK.getInstance(activity);
		String gameName = sdk.getGameName();

		// Marked unfinished before the dialog appears; each button marks it finished again before
		// it reports to the listener.
		this.setTransactionFinish(false);

		PayDialog dialog = new PayDialog(activity, gameName, code);
		dialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlainPaymentMethod.this.setTransactionFinish(true);
				BillingSDKErrors.userCancelled(listener);
			}
		}).setOnConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlainPaymentMethod.this.setTransactionFinish(true);
				// Reports success with PaymentMethod.TEST, the caller's originCode and the fee of
				// the code.
				listener.onTransactionFinished(PaymentMethod.TEST, originCode,
						code.getFee());
			}
		});
		dialog.show();
	}

	/**
	 * Shows an alert titled "自检错误" with no buttons; callers return right after, so startPay stops
	 * at the first failed check.
	 */
	private void showErrorDialog(Activity activity, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("自检错误").setMessage(msg);
		builder.show();
	}
}

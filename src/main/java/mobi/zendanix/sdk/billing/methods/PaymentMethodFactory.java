/*
 * Builds the payment method the SDK uses. The loader picks it from configuration, and when the
 * manifest has KUGOU_APP_ID the platform is initialised and the result is wrapped in
 * KuGouPaymentMethod.
 */
package mobi.zendanix.sdk.billing.methods;

import android.content.Context;

import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.methods.thirdparty.kugou.KuGouPaymentMethod;

/**
 * 创建支付方式
 */
public class PaymentMethodFactory {

	/**
	 * sdk_config.xml配置的支付方式，没有可用的支付方式时返回null。
	 * AndroidManifest.xml中配置了酷狗参数（KUGOU_APP_ID）时，初始化酷狗平台并用{@link KuGouPaymentMethod}包装。
	 */
	public static PaymentMethodInterface create(Context context) {
		PaymentMethodInterface method = PaymentMethodLoader.loadPaymentMethod(context);
		// Wrapping needs a loaded method, so a null from the loader stays null even when the key
		// is present.
		if (method != null && MetaData.getString(context, "KUGOU_APP_ID") != null) {
			KuGouPaymentMethod.initApplication(context);
			method = new KuGouPaymentMethod(method);
		}
		return method;
	}

	/**
	 * 通过反射创建类名对应的支付方式，失败时返回null。
	 */
	public static PaymentMethodInterface create(String className) {
		try {
			return createPaymentMethod(className);
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}

	public static PaymentMethodInterface createPaymentMethod(String className) throws Exception {
		// Needs a public no-argument constructor and a class that implements
		// PaymentMethodInterface; otherwise it throws, which create(String) turns into null.
		return (PaymentMethodInterface) Class.forName(className).newInstance();
	}
}

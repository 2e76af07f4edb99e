/*
 * Runs once per process before any activity is created and passes 1 to
 * PlainPaymentMethod.setApplicationStatus, so that value is set before the game's first screen.
 */
package mobi.zendanix.sdk.billing;

import android.app.Application;

import mobi.zendanix.sdk.billing.methods.plain.PlainPaymentMethod;

/**
 * 计费SDK的Application，游戏的Application须继承此类并在AndroidManifest.xml中配置。
 */
public class BillingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlainPaymentMethod.setApplicationStatus(1);
    }
}

/*
 * Delivers payment results to the wrapped listener on the UI thread, calling it directly when
 * already there and otherwise posting through the activity. BillingSDK wraps every caller's
 * listener in it, and the status wrapper subclasses it, reusing its protected fields and
 * isMainThread.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.os.Looper;

public class MainThreadTransactionListener implements BillingSDKListener {

    protected Activity activity;
    protected BillingSDKListener listener;

    public MainThreadTransactionListener(Activity activity, BillingSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onTransactionFinished(final PaymentMethod method, final String payCode, final double price) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onTransactionFinished(method, payCode, price);
            }
        } else {
            // The posted task calls this same method, which now runs on the main thread and takes
            // the direct branch; the activity must be non-null here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTransactionFinished(method, payCode, price);
                }
            });
        }
    }

    @Override
    public void onTransactionError(final int code, final String message) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onTransactionError(code, message);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTransactionError(code, message);
                }
            });
        }
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

/*
 * Extends the UI-thread transaction wrapper with the two query callbacks, reusing the inherited
 * activity, listener and main-thread test. The error and finish callbacks come unchanged from the
 * parent.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;

import java.util.Map;

/**
 * 在主线程中回调的计费状态监听器
 */
public class MainThreadPaymentStatusListener extends MainThreadTransactionListener implements PaymentStatusListener {

    public MainThreadPaymentStatusListener(Activity activity, PaymentStatusListener listener) {
        super(activity, listener);
    }

    @Override
    public void onQueryFinishedWithResult(final PaymentMethod method, final String code,
                                          final int status, final Map<String, String> params) {
        // The cast holds because the constructor accepts only a PaymentStatusListener; a null one
        // passes the cast and is skipped below.
        PaymentStatusListener l = (PaymentStatusListener) listener;
        if (isMainThread()) {
            if (l != null) {
                l.onQueryFinishedWithResult(method, code, status, params);
            }
        } else {
            // The posted task re-enters this method on the main thread, where the direct branch
            // delivers the result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onQueryFinishedWithResult(method, code, status, params);
                }
            });
        }
    }

    @Override
    public void onQueryFinished(final PaymentMethod method, final String code) {
        PaymentStatusListener l = (PaymentStatusListener) listener;
        if (isMainThread()) {
            if (l != null) {
                l.onQueryFinished(method, code);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onQueryFinished(method, code);
                }
            });
        }
    }
}

/*
 * Makes login results reach the wrapped listener on the UI thread. On the main thread it calls
 * through at once; otherwise it posts to the activity, and the posted task calls the same method
 * again, which then takes the direct branch. A null wrapped listener drops results silently.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.os.Looper;

import mobi.zendanix.sdk.billing.user.UserInfo;

public class MainThreadLoginListener implements BillingSDKLoginListener {

    private Activity activity;
    private BillingSDKLoginListener listener;

    public MainThreadLoginListener(Activity activity, BillingSDKLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onLoginSuccess(userInfo);
            }
        } else {
            // The activity must be non-null on this path; since runOnUiThread runs the task on the
            // main thread, the re-entry makes at most one hop.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoginSuccess(userInfo);
                }
            });
        }
    }

    @Override
    public void onLoginFail(final int errorCode, final String errorMessage) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onLoginFail(errorCode, errorMessage);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoginFail(errorCode, errorMessage);
                }
            });
        }
    }

    protected boolean isMainThread() {
        // Threads without a Looper get null from myLooper, so they count as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

/*
 * Holds a login failure so that run() can deliver it later to the held MainThreadLoginListener,
 * which moves the call onto the UI thread when needed.
 */
package mobi.zendanix.sdk.billing;

class LoginFailRunnable implements Runnable {

    final MainThreadLoginListener loginListener;
    final int errorCode;
    final String errorMessage;

    LoginFailRunnable(MainThreadLoginListener listener, int errorCode, String errorMessage) {
        this.loginListener = listener;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        loginListener.onLoginFail(errorCode, errorMessage);
    }
}

/*
 * Holds a logged-in user so that run() can pass it later to the held MainThreadLoginListener's
 * onLoginSuccess.
 */
package mobi.zendanix.sdk.billing;

import mobi.zendanix.sdk.billing.user.UserInfo;

class LoginSuccessRunnable implements Runnable {

    final MainThreadLoginListener loginListener;
    final UserInfo userInfo;

    LoginSuccessRunnable(MainThreadLoginListener listener, UserInfo userInfo) {
        this.loginListener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        loginListener.onLoginSuccess(userInfo);
    }
}

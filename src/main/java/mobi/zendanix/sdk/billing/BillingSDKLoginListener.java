/*
 * Callback pair for a login attempt: success carries the user, failure carries an error code and
 * message.
 */
package mobi.zendanix.sdk.billing;

import mobi.zendanix.sdk.billing.user.UserInfo;

/**
 * 用户登录结果监听器
 */
public interface BillingSDKLoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(int code, String message);
}

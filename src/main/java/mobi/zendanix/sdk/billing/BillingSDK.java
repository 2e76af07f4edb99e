/*
 * Acts as the single entry point through which a game drives one payment backend. The constructor
 * picks a backend from PaymentMethodFactory, wraps it in an invoker, and loads a table that maps
 * payment indexes to the backend's codes. Pay, unsubscribe and query share one path: wrap the
 * caller's listener so callbacks land on the UI thread, translate the index, and then forward the
 * call. When the backend supports and requires login and no user is cached yet, they log in first
 * and forward only after that succeeds. A successful login caches the user in userInfo, so later
 * calls skip that step. Lifecycle and exit hooks forward to the backend and do nothing when there
 * is none.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.app.AppInfo;
import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.code.index.IndexCode;
import mobi.zendanix.sdk.billing.code.index.IndexCodes;
import mobi.zendanix.sdk.billing.exit.DefaultExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.LoginablePaymentMethodInvoker;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.methods.PaymentMethodFactory;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInvoker;
import mobi.zendanix.sdk.billing.user.UserInfo;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 计费SDK集成入口
 */
public class BillingSDK {

    /**
     * Created lazily by getInstance(Context) and never reassigned afterwards, so it lives for the
     * rest of the process.
     */
    private static BillingSDK instance;
    /**
     * Guards both singleton creation and the lazy channel lookup in getChannelId.
     */
    private static final Object lock = new Object();

    /**
     * Always the application context, so holding it in the singleton does not keep an Activity
     * alive.
     */
    private Context context;
    /**
     * Null when the factory found no backend, and each public method that uses it checks for null
     * first; otherwise it holds an invoker wrapping the backend, not the backend itself.
     */
    private PaymentMethodInterface paymentMethod;
    /**
     * Keys are the decimal string of IndexCode.getIndex() and values are the backend's own codes;
     * an index missing here is passed to the backend unchanged.
     */
    private Map<String, String> indexCodes = new HashMap<String, String>();
    private String servicePhone;
    private ZendaNixSDK coreSDK;
    private String gameName;
    private String channelId;
    /**
     * Set only by UserCachingLoginListener after a successful login; while it is null, payment
     * calls may first trigger a login.
     */
    private UserInfo userInfo;

    private BillingSDK(Context context) {
        this.context = context.getApplicationContext();
        coreSDK = ZendaNixSDK.getInstance(context);
        this.paymentMethod = PaymentMethodFactory.create(context);
        if (paymentMethod != null) {
            // The loginable test is made on the raw backend before wrapping, so login support
            // decides which invoker type is built.
            if (paymentMethod instanceof LoginablePaymentMethodInterface) {
                this.paymentMethod = new LoginablePaymentMethodInvoker((LoginablePaymentMethodInterface) paymentMethod);
            } else {
                this.paymentMethod = new PaymentMethodInvoker(paymentMethod);
            }
            Logger.d("使用计费方式：" + this.paymentMethod.getName() + "，版本：" + this.paymentMethod.getVersion());
        } else {
            Logger.d("无可使用的计费方式！");
        }
        // Duplicate indexes keep the last code, since each put overwrites the earlier one; a null
        // result from parse leaves the table empty.
        IndexCodes codes = IndexCodes.parse(this);
        if (codes != null) {
            for (IndexCode ic : codes.getCodes()) {
                indexCodes.put(String.valueOf(ic.getIndex()), ic.getCode());
            }
            Logger.d("加载" + indexCodes.size() + "个计费点索引");
        }
        // grab application name
        try {
            // If the package lookup throws, gameName stays null, and getGameName then reports an
            // empty string.
            if (gameName == null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
                    gameName = applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "";
                } catch (PackageManager.NameNotFoundException nnfe) {
                    Logger.e(nnfe);
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * 获得{@link mobi.zendanix.sdk.billing.BillingSDK}的操作对象。
     */
    public static BillingSDK getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        synchronized (lock) {
            if (instance == null) {
                instance = new BillingSDK(context);
            }
            return instance;
        }
    }

    /**
     * 获得{@link mobi.zendanix.sdk.billing.BillingSDK}的操作对象。如果未初始化，抛出{@link java.lang.IllegalArgumentException}。
     */
    public static BillingSDK getInstance() {
        // Reads the field without the lock, so it works only after getInstance(Context) has run;
        // it throws rather than returning null.
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
        }
        return instance;
    }

    public ZendaNixSDK getCoreSDK() {
        return coreSDK;
    }

    /**
     * 获得游戏的名称
     */
    public String getGameName() {
        return gameName == null ? "" : gameName;
    }

    /**
     * 设置游戏的名称
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * 获得游戏的客服电话
     *
     * @return 客服电话
     */
    public String getServicePhone() {
        return this.servicePhone;
    }

    /**
     * 设置游戏的客服电话
     *
     * @param servicePhone 客服电话
     */
    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public String getChannelId() {
        synchronized (lock) {
            // Resolved once and then cached. The order is the core SDK's app info, then manifest
            // meta-data ZENDANIX_CHANNEL_ID, then UMENG_CHANNEL.
            if (this.channelId == null) {
                AppInfo appInfo = coreSDK.getAppInfo();
                if (appInfo != null && !StringUtil.isEmpty(appInfo.getChannelId())) {
                    this.channelId = appInfo.getChannelId();
                } else {
                    channelId = MetaData.getString(context, "ZENDANIX_CHANNEL_ID", "");
                    // 兼容UMENG_CHANNEL
                    if (StringUtil.isEmpty(channelId)) {
                        channelId = MetaData.getString(context, "UMENG_CHANNEL", "");
                    }
                }
                // Ensures a non-null value is cached, so a lookup that found nothing is not
                // repeated on later calls.
                if (this.channelId == null) {
                    this.channelId = "";
                }
            }
            return this.channelId;
        }
    }

    public void init(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.init(activity);
        }
    }

    /**
     * 判断该计费代码是否可用，可以通过此方法来判断当前计费方式是否可用，以及计费代码在目前是否为可计费状态。
     *
     * @param payIndexCode 计费代码
     * @return 判断结果
     */
    public boolean isPayCodeAvaliable(String payIndexCode) {
        boolean result = false;
        if (paymentMethod == null) {
            result = false;
        } else {
            // Example: an IndexCode with index 3 is stored under "3", so passing "3" checks its
            // mapped code, while an unmapped string is checked exactly as given.
            String code = indexCodes.get(payIndexCode);
            if (code == null) {
                code = payIndexCode;
            }
            result = paymentMethod.isPayCodeAvaliable(code);
        }
        return result;
    }

    /**
     * 执行支付。
     *
     * @param activity       执行支付的当前Activity
     * @param payIndexCode   支付索引码
     * @param billingSDKListener 支付结果监控器
     */
    public void startPay(final Activity activity, final String payIndexCode, BillingSDKListener billingSDKListener) {
        // Wrapping first means even the immediate no-backend error, code -100, reaches the caller
        // through the UI-thread wrapper.
        BillingSDKListener listener = new MainThreadTransactionListener(activity, billingSDKListener);
        if (paymentMethod == null) {
            BillingSDKErrors.noPaymentMethod(listener);
        } else {
            String code = indexCodes.get(payIndexCode);
            final String finalCode;
            if (code == null) {
                finalCode = payIndexCode;
            } else {
                finalCode = code;
            }
            // Login runs only when all three hold: the backend supports login, it requires login
            // for payment, and no user is cached yet.
            if (isUserLoginSupported() && isPaymentLoginRequired() && userInfo == null) {
                final BillingSDKListener finalListener = listener;
                BillingSDKLoginListener loginListener = new BillingSDKLoginListener() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        // Runs after UserCachingLoginListener has cached the user, and passes both
                        // the original index and the resolved code to the backend.
                        paymentMethod.startPay(activity, payIndexCode, finalCode, finalListener);
                    }

                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {
                        // A login failure ends the payment: its error code and message go to the
                        // transaction listener in place of a payment result.
                        finalListener.onTransactionError(errorCode, errorMessage);
                    }
                };
                doLogin(activity, loginListener);
            } else {
                paymentMethod.startPay(activity, payIndexCode, finalCode, listener);
            }
        }
    }

    /**
     * 取消订阅
     *
     * @param activity       取消订阅的当前Activity
     * @param payIndexCode   支付索引码
     * @param paymentStatusListener 支付结果监控器
     */
    public void unsubscribe(final Activity activity, final String payIndexCode,
                            PaymentStatusListener paymentStatusListener) {
        // Same flow as startPay; the status wrapper is still a BillingSDKListener, so the shared
        // error helpers accept it.
        PaymentStatusListener listener = new MainThreadPaymentStatusListener(activity, paymentStatusListener);
        if (paymentMethod == null) {
            BillingSDKErrors.noPaymentMethod(listener);
        } else {
            String code = indexCodes.get(payIndexCode);
            final String finalCode;
            if (code == null) {
                finalCode = payIndexCode;
            } else {
                finalCode = code;
            }
            if(isUserLoginSupported() && isPaymentLoginRequired() && userInfo == null) {
                final PaymentStatusListener finalListener = listener;
                doLogin(activity, new BillingSDKLoginListener() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        paymentMethod.unsubscribe(activity, payIndexCode, finalCode, finalListener);
                    }

                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {
                        finalListener.onTransactionError(errorCode, errorMessage);
                    }
                });
            } else {
                paymentMethod.unsubscribe(activity, payIndexCode, finalCode, listener);
            }
        }
    }

    /**
     * 查询订阅
     *
     * @param activity       发起查询的当前Activity
     * @param payIndexCode   支付索引码
     * @param paymentStatusListener 支付状态监控器
     */
    public void query(final Activity activity, final String payIndexCode,
                      PaymentStatusListener paymentStatusListener) {
        // Same login-gated flow as startPay; any query result the backend reports passes through
        // the wrapper onto the UI thread.
        PaymentStatusListener listener = new MainThreadPaymentStatusListener(activity, paymentStatusListener);
        if (paymentMethod == null) {
            BillingSDKErrors.noPaymentMethod(listener);
        } else {
            String code = indexCodes.get(payIndexCode);
            final String finalCode;
            if (code == null) {
                finalCode = payIndexCode;
            } else {
                finalCode = code;
            }
            if(isUserLoginSupported() && isPaymentLoginRequired() && userInfo == null) {
                final PaymentStatusListener finalListener = listener;
                doLogin(activity, new BillingSDKLoginListener() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        paymentMethod.query(activity, payIndexCode, finalCode, finalListener);
                    }

                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {
                        finalListener.onTransactionError(errorCode, errorMessage);
                    }
                });
            } else {
                paymentMethod.query(activity, payIndexCode, finalCode, listener);
            }
        }
    }

    public void makeToast(String message) {
        coreSDK.makeToast(message);
    }

    public boolean isSoundEnabled() {
        // With no backend, sound is reported as enabled.
        return paymentMethod == null || paymentMethod.isSoundEnabled();
    }

    public boolean isUserLoginSupported() {
        // The instanceof test looks at the stored invoker, not the raw backend, so the result
        // depends on which invoker type the constructor or switchPaymentMethod chose.
        return paymentMethod != null && paymentMethod instanceof LoginablePaymentMethodInterface
                && ((LoginablePaymentMethodInterface) paymentMethod).isUserLoginSupported();
    }

    public boolean isPaymentLoginRequired() {
        return paymentMethod != null && paymentMethod instanceof LoginablePaymentMethodInterface
                && ((LoginablePaymentMethodInterface) paymentMethod).isPaymentLoginRequired();
    }

    /**
     * 登录操作
     */
    public void doLogin(Activity activity, BillingSDKLoginListener listener) {
        // Listener chain: the backend reports to UserCachingLoginListener, which caches the user
        // and then passes the result to the UI-thread wrapper and from there to the caller's
        // listener.
        BillingSDKLoginListener l = new MainThreadLoginListener(activity, listener);
        if (isUserLoginSupported()) {
            LoginablePaymentMethodInterface method = (LoginablePaymentMethodInterface) paymentMethod;
            method.doLogin(activity, new UserCachingLoginListener(l));
        } else {
            // Code 16 means the active backend offers no login; it is also delivered through the
            // UI-thread wrapper.
            l.onLoginFail(16, "底层SDK不支持用户登录");
        }
    }

    /**
     * 获取当前运营商
     */
    public Operator getOperator(Activity activity) {
        return Operator.get(activity);
    }

    public void onResume(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.onPause(activity);
        }
    }

    public void onEvent(Activity activity, String eventId) {
        if (paymentMethod != null) {
            paymentMethod.onEvent(activity, eventId);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (paymentMethod != null) {
            paymentMethod.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Without a backend, the given dialog is shown directly; a null dialog means nothing happens
     * and exitListener is not called here.
     */
    public void onExit(Activity activity, ExitDialog exitDialog, ExitListener exitListener) {
        if (paymentMethod != null) {
            paymentMethod.onExit(activity, exitDialog, exitListener);
        } else {
            if (exitDialog != null) {
                exitDialog.show();
            }
        }
    }

    public void onExit(Activity activity, ExitListener exitListener) {
        // Builds the default confirmation, whose prompt includes getGameName() and so has an empty
        // name when none is known.
        ExitDialog exitDialog = new DefaultExitDialog(
                "确定要退出" + getGameName() + "吗？", activity, exitListener);
        onExit(activity, exitDialog, exitListener);
    }

    public void exit(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.finalize(activity);
        }
    }

    public void moreGames(Activity activity) {
        if (paymentMethod != null) {
            paymentMethod.viewMoreGames(activity);
        }
    }

    /**
     * 切换计费方式
     */
    private void switchPaymentMethod(Activity activity, String paymentMethod) {
        // Does nothing for a null activity or an empty name, and keeps the current backend when
        // the factory returns null for that name.
        if (activity == null) {
            return;
        }

        if (StringUtil.isEmpty(paymentMethod)) {
            // 不切计费方式
            return;
        }

        PaymentMethodInterface method = PaymentMethodFactory.create(paymentMethod);
        if (method != null) {
            this.paymentMethod = method;
            if (this.paymentMethod instanceof LoginablePaymentMethodInterface) {
                this.paymentMethod = new LoginablePaymentMethodInvoker((LoginablePaymentMethodInterface) this.paymentMethod);
            } else {
                this.paymentMethod = new PaymentMethodInvoker(this.paymentMethod);
            }
            Logger.d("切换至计费方式：" + this.paymentMethod.getName() + "，版本：" + this.paymentMethod.getVersion());

            // The new backend is initialised right away with the given activity; the index table
            // and any cached user are kept.
            this.paymentMethod.init(activity);
        }
    }

    /**
     * Only success changes state: the user is stored on the singleton before the next listener
     * runs, so a payment started from that callback already sees it. A failure leaves any earlier
     * cached user in place.
     */
    private class UserCachingLoginListener implements BillingSDKLoginListener {
        private BillingSDKLoginListener listener;

        public UserCachingLoginListener(BillingSDKLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            BillingSDK.instance.userInfo = userInfo;
            if (listener != null) {
                listener.onLoginSuccess(userInfo);
            }
        }

        @Override
        public void onLoginFail(int errorCode, String errorMessage) {
            if (listener != null) {
                listener.onLoginFail(errorCode, errorMessage);
            }
        }
    }
}

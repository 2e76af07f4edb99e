/*
 * Each test runs with the time check server listening on its fixed port, started before and
 * stopped after, so the SDK's time check always gets an answer. That answer says the time is not
 * valid, so every payment that reaches the plain method is refused with code -300 and the expired
 * message. Some tests build the example game; others use a bare Activity or a different
 * Application through Config. These reach the self-check dialogs the SDK shows when the game's
 * setup or call forwarding is incomplete.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.example.ExampleActivity;
import mobi.zendanix.sdk.billing.methods.plain.PlainPaymentMethod;
import mobi.zendanix.server.TimeCheckServer;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init, pay, exit, more games, lifecycle and main-thread answers in the example game, with the server stand-in running. */
public class ExampleGameTest extends SdkTestBase {

    private static final String EXPIRED = "本计费包已过期，请检查网络连接或重新申请！";

    /** An Application that extends BillingApplication but lies outside the app's package. */
    public static class OutsideApplication extends BillingApplication {
    }

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TimeCheckServer.start(TimeCheckServer.PORT);
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void initLoadsTheBillingCodesAndSendsTheTimeCheck() throws Exception {
        // The server's counter is read first so the test counts only the check that this activity
        // causes.
        int checks = TimeCheckServer.checks();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        awaitTimeCheck();
        assertTrue(logged("计费包白包加载2个计费点"));
        assertEquals(checks + 1, TimeCheckServer.checks());
    }

    @Test
    @Config(application = Application.class)
    public void initWithoutBillingApplicationShowsASelfCheckError() {
        PlainPaymentMethod.setApplicationStatus(0); // as in a new process: no BillingApplication has started
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingSDK.getInstance(activity).init(activity);
        assertEquals("自检错误", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("BillingApplication未在AndroidManifest.xml配置！", latestDialogMessage());
    }

    @Test
    @Config(application = OutsideApplication.class)
    public void initNamesTheApplicationClassThatTheAppsPackageExpects() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingSDK.getInstance(activity).init(activity);
        assertEquals("Application类名错误，根据移动基地规范应为：mobi.zendanix.example.OutsideApplication",
                latestDialogMessage());
    }

    @Test
    public void payIsRefusedAsExpiredAndLogged() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        awaitTimeCheck();
        // The button pays through the game's own listener, whose refusal is shown on screen. The
        // direct call pays index 2 with the recorder, so each listener gets exactly one refusal.
        press(activity, "支付");
        BillingSDK.getInstance().startPay(activity, "2", recorder);
        assertEquals("错误：-300 " + EXPIRED + "\n", shownResults(activity));
        assertEquals(singletonList("-300 " + EXPIRED), answers);
        assertTrue(logged("支付开始：计费代码=001，支付方式=null"));
        assertTrue(logged("支付失败：计费代码=002，支付方式=null，错误=-300 " + EXPIRED));
    }

    @Test
    public void payRunsTheSelfChecksInOrderUntilTheGameForwardsEachCall() {
        // a bare Activity forwards nothing: each call the SDK needs is made by hand, one at a time
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingSDK sdk = BillingSDK.getInstance(activity);
        // The calls are in the order the SDK checks them. Each startPay shows a dialog naming the
        // first call still missing, and the loop then makes that call, so the next startPay names
        // the next one.
        Runnable[] calls = {() -> sdk.init(activity), sdk::isSoundEnabled, () -> sdk.onResume(activity),
                () -> sdk.onPause(activity), () -> sdk.onActivityResult(activity, 0, 0, new Intent())};
        String[] missing = {"init", "isSoundEnabled", "onResume", "onPause", "onActivityResult"};
        for (int i = 0; i < calls.length; i++) {
            sdk.startPay(activity, "1", recorder);
            assertEquals("SDK的" + missing[i] + "方法未调用！", latestDialogMessage());
            calls[i].run();
        }
        sdk.onEvent(activity, "level_up");
        assertTrue(logged("计费包白包事件：level_up"));
        // The self-check dialogs gave the recorder no answer, so answers holds only this last
        // refusal.
        sdk.startPay(activity, "1", recorder);
        assertEquals(singletonList("-300 " + EXPIRED), answers);
    }

    @Test
    public void exitAsksWithTheGameNameAndFinishesOnConfirm() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertEquals("确定要退出示例游戏吗？", cancelThenConfirmExit(activity));
    }

    @Test
    public void moreGamesShowsAToast() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        press(activity, "更多游戏");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无更多游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersFromAWorkerThreadReachTheListenerOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread worker = new Thread(() -> {
            new MainThreadTransactionListener(activity, recorder).onTransactionError(-200, "网络错误");
            new MainThreadPaymentStatusListener(activity, recorder).onQueryFinished(PaymentMethod.TEST, "001");
            new MainThreadLoginListener(activity, recorder).onLoginFail(20, "登录错误");
        });
        worker.start();
        worker.join();
        // Each wrapper was called on the worker, and the empty list after join shows that none of
        // them called the recorder there. After idling, all three arrive in order with no
        // off-main-thread suffix.
        assertEquals(emptyList(), answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("-200 网络错误", "queried 001", "login failed 20 登录错误"), answers);
    }
}

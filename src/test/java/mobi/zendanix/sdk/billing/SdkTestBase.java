/*
 * Besides the reset, it gives helpers that read the example game by position. Its layout is the
 * first child of the content view, the results text view is that layout's first child, and buttons
 * are found by their text among its direct children. The wait helpers poll the main looper,
 * because answers from the server and from worker threads are posted there. The log checks read
 * Robolectric's ShadowLog, which holds every message logged during the test.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.user.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs as a new process of the example game: Robolectric keeps static fields from test to test,
 * so the singletons are dropped first. Answers from the SDK are recorded as lines in {@link #answers}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * JUnit builds a new instance for each test, so this list starts empty each time.
     */
    protected final List<String> answers = new ArrayList<>();
    protected final Recorder recorder = new Recorder();

    @Before
    public void newProcess() throws Exception {
        // Each class must keep a static field named instance; renaming one makes every test fail
        // with NoSuchFieldException.
        for (Class<?> type : new Class<?>[] {BillingSDK.class, ZendaNixSDK.class, LocalBroadcastManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Passing null as the target works because the field is static.
            instance.set(null, null);
        }
    }

    /** Runs what other threads post to the main thread until done, for at most ten seconds. */
    protected static void awaitMainThread(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the ten seconds. On timeout it returns quietly and leaves the
        // failure to the assertion that follows.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping lets the other thread post its work, and idling then runs that work on the
            // main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the server's answer to the time check to reach the main thread. */
    protected static void awaitTimeCheck() throws InterruptedException {
        awaitMainThread(() -> loggedStartingWith("服务器应答：TimeVerifyResponse"));
    }

    protected static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when there is no dialog; a dialog without a message gives the string "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses the button with this text on the activity's screen (the example game's buttons). */
    protected static void press(Activity activity, String text) {
        ViewGroup screen = screen(activity);
        // Only direct children are searched, so a button nested inside another group is not found.
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    /**
     * Presses the example game's exit button, cancels the dialog, presses it again and confirms: the game shows
     * that the exit was cancelled, then finishes. Gives the dialog's message.
     */
    protected static String cancelThenConfirmExit(Activity activity) {
        press(activity, "退出");
        String message = latestDialogMessage();
        // The negative button cancels, and idling runs the game's cancel handling so its line is
        // on screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check is exact equality, so the results view must be empty before the exit or this
        // fails.
        assertEquals("取消退出\n", shownResults(activity));
        press(activity, "退出");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return message;
    }

    /** The example game's result lines, the first view on its screen. */
    protected static String shownResults(Activity activity) {
        return ((TextView) screen(activity).getChildAt(0)).getText().toString();
    }

    /** The example game's layout, set as the activity's content view. */
    private static ViewGroup screen(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static boolean logged(String message) {
        // Matches whole messages, unlike loggedStartingWith.
        return ShadowLog.getLogs().stream().anyMatch(item -> message.equals(item.msg));
    }

    protected static boolean loggedStartingWith(String start) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith(start));
    }

    /**
     * Not static, so it can add to the enclosing test's answers.
     */
    protected class Recorder implements PaymentStatusListener, BillingSDKLoginListener, ExitListener {

        private void record(String answer) {
            // The suffix makes any answer delivered off the main thread fail the tests' equality
            // checks.
            answers.add(answer + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off the main thread)"));
        }

        @Override
        public void onTransactionFinished(PaymentMethod method, String payCode, double price) {
            // The price is a double, so it prints with a decimal part, such as 2.0.
            record("paid " + payCode + " " + price);
        }

        @Override
        public void onTransactionError(int code, String message) {
            record(code + " " + message);
        }

        @Override
        public void onQueryFinishedWithResult(PaymentMethod method, String code, int status, Map<String, String> params) {
            record("status " + code + " " + status);
        }

        @Override
        public void onQueryFinished(PaymentMethod method, String code) {
            record("queried " + code);
        }

        @Override
        public void onLoginSuccess(UserInfo user) {
            record("login " + user.getId() + " " + user.getName() + " " + user.getSessionId());
        }

        @Override
        public void onLoginFail(int code, String message) {
            record("login failed " + code + " " + message);
        }

        @Override
        public void onConfirmExit() {
            record("confirm exit");
        }

        @Override
        public void onCancelExit() {
            record("cancel exit");
        }
    }
}

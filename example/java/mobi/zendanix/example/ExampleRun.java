/*
 * Drives the example game end to end under Robolectric. It starts the local time-check HTTP
 * server, gives the device an IMEI and the phone-state permission, builds the activity, then
 * presses each button in turn and prints what appeared. report keeps the text, dialog and toast it
 * has already printed, so each step prints only what is new. The final positive-button click
 * relies on the exit button having left its dialog in seenDialog.
 */
package mobi.zendanix.example;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.sdk.billing.SdkTestBase;
import mobi.zendanix.server.TimeCheckServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game with Robolectric as the host, the server stand-in on this machine, presses each
 * button in turn and prints what the game saw. A run, not a test: it asserts nothing.
 * Start: mvn -q test -Dtest=ExampleRun
 */
public class ExampleRun extends SdkTestBase {

    private String seenResults = "";
    private AlertDialog seenDialog;
    private Toast seenToast;

    @Test
    public void run() throws Exception {
        HttpServer server = TimeCheckServer.start(TimeCheckServer.PORT);
        try {
            // the device: it has an IMEI, and the permissions the manifest asks for are granted
            Application app = RuntimeEnvironment.getApplication();
            // The permission and device ID are set before the activity is built, because
            // DeviceInfo.getImei returns null without the permission.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            awaitTimeCheck();
            report(activity, "启动");
            for (String button : new String[] {"支付", "登录", "查询订阅", "取消订阅", "更多游戏", "退出"}) {
                press(activity, button);
                report(activity, button);
            }
            // seenDialog is the latest new dialog, expected to be the exit prompt from the last
            // button; if no step showed a dialog it is null and this line throws.
            seenDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            report(activity, "确定");
            System.out.println("[确定] " + (activity.isFinishing() ? "游戏已退出" : "游戏未退出"));
        } finally {
            // Stopped in finally so the port is freed even when a step throws; a delay of 0 means
            // no wait for open exchanges.
            server.stop(0);
        }
    }

    private void report(ExampleActivity activity, String step) {
        // Runs tasks posted to the main looper first, so toasts, dialogs and Handler-posted
        // callbacks have happened before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        String results = shownResults(activity);
        // Only the text after what was already printed is shown. For example, if the seen text is
        // "a\n" and the view now holds "a\nb\n", only "b" prints. Empty pieces from trailing
        // newlines are skipped.
        for (String line : results.substring(seenResults.length()).split("\n")) {
            if (!line.isEmpty()) {
                System.out.println("[" + step + "] " + line);
            }
        }
        seenResults = results;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != seenDialog) {
            seenDialog = dialog;
            System.out.println("[" + step + "] 对话框：" + latestDialogMessage());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != seenToast) {
            seenToast = toast;
            System.out.println("[" + step + "] Toast：" + ShadowToast.getTextOfLatestToast());
        }
    }
}

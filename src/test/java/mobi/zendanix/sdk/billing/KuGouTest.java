/*
 * Adds KuGou merchant, app, game, key and code entries to the app's manifest metadata before
 * building the example game, which makes the SDK run with the KuGou platform around the plain
 * method. Init then logs a guest user, and login answers with the platform's current user. Payment
 * still ends in the plain method's expired refusal.
 */
package mobi.zendanix.sdk.billing;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.single.KGPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import mobi.zendanix.example.ExampleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KuGou wrapper: the example game with KuGou's settings added to its manifest for these tests. */
public class KuGouTest extends SdkTestBase {

    private ExampleActivity activity;
    private BillingSDK sdk;

    @Before
    public void startWithKuGouSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package info is edited before the activity is built, so the game starts with these
        // entries.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putInt("KUGOU_MERCHANT_ID", 1);
        metaData.putInt("KUGOU_APP_ID", 10001);
        metaData.putInt("KUGOU_GAME_ID", 20001);
        metaData.putString("KUGOU_APP_KEY", "key");
        metaData.putString("KUGOU_CODE", "code");
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        sdk = BillingSDK.getInstance();
        awaitTimeCheck();
    }

    @Test
    public void initLogsInAsGuestLoginAnswersWithThePlatformUserAndPayReachesTheWrappedMethod() {
        assertTrue(loggedStartingWith("UserInfo{id=guest-"));
        sdk.doLogin(activity, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        User user = KGPlatform.getCurrentUser();
        assertEquals(Arrays.asList("login " + user.getOpenId() + " " + user.getUserName() + " " + user.getToken()), answers);
        assertEquals(user.getOpenId(), sdk.getUserInfo().getId());
        sdk.startPay(activity, "1", recorder);
        // Index 0 holds the login answer, so the payment's refusal is the second entry.
        assertEquals("-300 本计费包已过期，请检查网络连接或重新申请！", answers.get(1));
    }

    @Test
    public void loginFailsWhenThePlatformHasNoUser() {
        sdk.doLogin(activity, recorder);
        sdk.exit(activity); // releases the platform before its login is delivered
        shadowOf(Looper.getMainLooper()).idle();
        // Once the platform is released it has no user, so the delayed login fails with code 20.
        assertEquals(Arrays.asList("login failed 20 登录错误"), answers);
    }

    @Test
    public void exitGoesThroughThePlatformsDialogAndReleasesIt() {
        assertEquals("确定退出游戏吗？", cancelThenConfirmExit(activity));
        // Confirming the exit releases the platform, leaving it without a current user.
        assertNull(KGPlatform.getCurrentUser());
    }
}

/*
 * Each test gets the BillingSDK singleton from a freshly built activity, relying on SdkTestBase
 * having cleared it. It then checks results through the shared recorder, Robolectric's log, and
 * the telephony and toast shadows. The expected method name, version, index count, game name and
 * channel all come from the example app's configuration and manifest, so editing those files
 * changes these assertions. Only the loader test supplies its own configuration, packed into a
 * temporary APK.
 */
package mobi.zendanix.sdk.billing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentMethodLoader;
import mobi.zendanix.sdk.billing.methods.plain.PlainPaymentMethod;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Set-up, pay codes, subscriptions, login, channel, operator and toast, through BillingSDK as a game calls it. */
public class BillingSDKTest extends SdkTestBase {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void setUpLoadsTheConfiguredMethodTheIndexesAndTheGameName() {
        try {
            // This throws only because newProcess cleared the singleton; the no-argument
            // getInstance cannot create it.
            BillingSDK.getInstance();
            fail("getInstance() before getInstance(Context)");
        } catch (IllegalArgumentException expected) {
        }
        BillingSDK sdk = BillingSDK.getInstance(activity);
        assertSame(sdk, BillingSDK.getInstance());
        // logged compares whole messages, so these texts must match the log lines exactly.
        assertTrue(logged("使用计费方式：计费包白包，版本：1.0"));
        assertTrue(logged("加载2个计费点索引"));
        assertEquals("示例游戏", sdk.getGameName());
    }

    @Test
    public void payCodeAvailability() {
        BillingSDK sdk = BillingSDK.getInstance(activity);
        assertTrue(sdk.isPayCodeAvaliable("1"));
        assertFalse(sdk.isPayCodeAvaliable("0"));
    }

    @Test
    public void unsubscribeAndQueryReportTheCodeThatTheIndexMapsTo() {
        BillingSDK sdk = BillingSDK.getInstance(activity);
        // The expected answers show index 1 mapping to code 001 and index 2 to 002. The configured
        // method refuses to unsubscribe 001 with code 21 and reports 002 as not subscribed with
        // code 24.
        sdk.unsubscribe(activity, "1", recorder);
        sdk.query(activity, "2", recorder);
        // an index without an entry is passed on as the code
        sdk.query(activity, "9", recorder);
        assertEquals(asList("21 计费代码不支持订阅：001", "24 未订阅：002", "24 未订阅：9"), answers);
    }

    @Test
    public void loginTakesTheImeiAsUserId() {
        BillingSDK sdk = BillingSDK.getInstance(activity);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is granted but no device id is set yet, so this login fails with code 20.
        // After the shadow gets an IMEI, the second login uses it as the id, with a null session.
        sdk.doLogin(activity, recorder);
        shadowOf(telephony).setDeviceId("860000000000001");
        sdk.doLogin(activity, recorder);
        assertEquals(asList("login failed 20 无法获取用户ID！", "login 860000000000001 测试用户 null"), answers);
        assertEquals("860000000000001", sdk.getUserInfo().getId());
    }

    @Test
    public void theLoaderTakesTheFirstClassTagOnly() throws Exception {
        // The loader stops at the first class tag. A class that exists there wins even if a later
        // one is missing, and a missing first class gives null without trying the second.
        assertTrue(loadMethod("<class>" + PlainPaymentMethod.class.getName() + "</class><class>no.Such</class>")
                instanceof PlainPaymentMethod);
        assertNull(loadMethod("<class>no.Such</class><class>" + PlainPaymentMethod.class.getName() + "</class>"));
    }

    /** Loads the method from an sdk_config.xml with these tags, in an APK of its own. */
    private PaymentMethodInterface loadMethod(String tags) throws Exception {
        File apk = File.createTempFile("config", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + PaymentMethodLoader.CONFIG_FILE));
            zip.write(("<config>" + tags + "</config>").getBytes(StandardCharsets.UTF_8));
        }
        // An AssetManager over only the temporary APK, so the loader reads this config rather than
        // the app's own.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is replaced; every other call the loader makes goes to the real
        // application.
        return PaymentMethodLoader.loadPaymentMethod(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void channelComesFromTheAppInfoFile() {
        assertEquals("example", BillingSDK.getInstance(activity).getChannelId());
    }

    @Test
    public void metaDataReadsNumbersAsStringsAndGivesDefaults() {
        // A number in the manifest metadata comes back as its string. A missing key gives the
        // supplied default, null when none is supplied, and 0 from getInt.
        assertEquals("1001", MetaData.getString(app, "ZENDANIX_CHANNEL_ID"));
        assertEquals("", MetaData.getString(app, "UMENG_CHANNEL", ""));
        assertNull(MetaData.getString(app, "UMENG_CHANNEL"));
        assertEquals(0, MetaData.getInt(app, "KUGOU_APP_ID"));
    }

    @Test
    public void operatorFromTheSimOperatorCode() {
        BillingSDK sdk = BillingSDK.getInstance(activity);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a SIM operator string and the name of the Operator constant expected for
        // it. The last two show that an unlisted code and an empty string both give UNKNOWN.
        String[][] cases = {{"46000", "CHINA_MOBILE"}, {"46002", "CHINA_MOBILE"}, {"46004", "CHINA_MOBILE"},
                {"46007", "CHINA_MOBILE"}, {"46008", "CHINA_MOBILE"}, {"46001", "CHINA_UNICOM"},
                {"46006", "CHINA_UNICOM"}, {"46009", "CHINA_UNICOM"}, {"46003", "CHINA_TELECOM"},
                {"46005", "CHINA_TELECOM"}, {"46011", "CHINA_TELECOM"}, {"31026", "UNKNOWN"}, {"", "UNKNOWN"}};
        for (String[] c : cases) {
            shadowOf(telephony).setSimOperator(c[0]);
            assertEquals(c[0], Operator.valueOf(c[1]), sdk.getOperator(activity));
        }
    }

    @Test
    public void toastIsShownOnTheMainThread() {
        BillingSDK.getInstance(activity).makeToast("你好");
        // Idling the main looper runs what makeToast posted to it before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}

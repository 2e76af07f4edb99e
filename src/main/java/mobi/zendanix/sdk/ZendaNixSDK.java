/*
 * Process-wide core of the billing code. It holds the application context, reads the channel from
 * a properties asset once at construction, exposes device data, shows toasts and runs HTTP
 * requests against the server URL set in the manifest. getInstance creates the single instance
 * from the first context it gets, and later contexts are ignored. Toasts and server callbacks are
 * both posted to one main-thread Handler, while each request runs on its own new thread.
 */
package mobi.zendanix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import mobi.zendanix.sdk.android.app.AppInfo;
import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.device.DeviceInfo;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.server.ServerCallback;
import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.android.server.ServerResponse;

/**
 * 核心SDK：应用与设备信息、Toast以及与ZendaNix服务器的通信。每个进程一个实例，只保存应用上下文。
 */
public class ZendaNixSDK {

    public static final String APP_INFO_FILE = "zendanix.properties";
    /**
     * AndroidManifest.xml中服务器地址的meta-data名称。
     */
    public static final String SERVER_URL = "ZENDANIX_SERVER_URL";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase of a request
     * gives up after 10 s.
     */
    private static final int TIMEOUT = 10000;

    private static ZendaNixSDK instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppInfo appInfo;
    private final DeviceInfo deviceInfo;

    private ZendaNixSDK(Context context) {
        // Always the application context (see getInstance), so keeping it in the static singleton
        // does not hold an activity.
        this.context = context;
        this.appInfo = loadAppInfo(context);
        this.deviceInfo = new DeviceInfo(context);
    }

    /**
     * synchronized so threads racing on first use still create one instance; the context argument
     * matters only on that first call.
     */
    public static synchronized ZendaNixSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZendaNixSDK(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 没有配置文件时返回null。
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 在主线程中显示一个短时间的Toast。
     */
    public void makeToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 在后台线程中通过HTTP发送请求，把JSON应答读入请求的应答类型，再在主线程中回调一次。
     * 服务器无法连接或应答有误时，应答带有失败代码，{@link ServerResponse#isOK}为false。
     */
    public void makeServerRequest(final ServerRequest request, final ServerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created before the try so the callback always gets an object; if anything below
                // throws, the response keeps CODE_FAILED.
                final ServerResponse response = request.newResponse();
                try {
                    URL url = new URL(MetaData.getString(context, SERVER_URL) + request.getPathWithQuery());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // A body that is not JSON, or one without code, throws here and leaves the
                    // response failed.
                    response.read(new JSONObject(read(connection.getInputStream())));
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.e(e);
                }
                // Posted on success and on failure alike, so the callback runs once and on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("服务器应答：" + response.getClass().getSimpleName() + "，code=" + response.getCode());
                        callback.onResponse(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the whole stream in 4 KB chunks and decodes it as UTF-8 only at the end, so
     * multi-byte characters split across chunks decode correctly.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Any failure, including a missing asset, is logged and gives null, which getAppInfo then
     * returns. A file without channelId gives an AppInfo whose channel is null.
     */
    private static AppInfo loadAppInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(APP_INFO_FILE);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            return new AppInfo(properties.getProperty("channelId"));
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
